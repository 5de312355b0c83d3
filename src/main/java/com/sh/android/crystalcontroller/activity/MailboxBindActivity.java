/*
 * Lets the signed-in user set or change the email on the LoginRes held by the application.
 * initData switches the title to the change wording and shows the current address as a hint when
 * one exists. On commit, the input is checked for emptiness and then for format, and the whole
 * bean is sent with the new address. mHandler receives 1 on success to toast and close, or 0 on
 * failure to show the error in the label.
 */
package com.sh.android.crystalcontroller.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.base.BasicActivity;
import com.sh.android.crystalcontroller.beans.response.LoginRes;
import com.sh.android.crystalcontroller.utils.Business;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.dranero.general.net.voley.ShVolley;
import com.dranero.general.utils.BaseToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * des:邮箱绑定
 */
public class MailboxBindActivity extends BasicActivity {
	
	private TextView mTitle, mLable;
	private EditText mEditText;
	private LoginRes bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLa("maibox_bind_page3"));
		initView();
		initData();
	}

	private void initView() {
		mTitle = (TextView) findViewById("home_title_txt");
		mLable = (TextView) findViewById("mbp_txt1");
		mEditText = (EditText) findViewById("maibox_edit_txt");
		findViewById("home_title_back").setOnClickListener(this);
		findViewById("mbp_commit").setOnClickListener(this);
	}

	private void initData() {
		mTitle.setText("邮箱绑定");
		bean = ((CrystalAppliction)getApplication()).getLoginRes();
		if (!TextUtils.isEmpty(bean.email)) {
			mTitle.setText("邮箱更改");
			mEditText.setHint(bean.email);
		}
		isTxt(true);
	}

	private void isTxt(boolean flag) {
	}
	
	/**
	 * Index order here matches the onClick cases: 0 closes and 1 commits; unknown views give -1.
	 */
	private int[] arrayClick;
	
	//解决点击事件
	private int dealClick(View v){
		if (arrayClick == null) {
			arrayClick = new int[] {
					getId("home_title_back"),
					getId("mbp_commit")
			};
		}
		int id = v.getId();
		for (int i = 0; i < arrayClick.length; i++) {
			if (id == arrayClick[i])
				return i;
		}
		return -1;
	}
	
	private String oldEmail, toastMsg;
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (dealClick(v)) {
		case 0 :
		case R.id.home_title_back :
			finish();
			break;
		case 1 :
		case R.id.mbp_commit : 
			isTxt(true);
			String txt = mEditText.getText().toString();
			if (TextUtils.isEmpty(txt)) {
				showLable("您的邮箱不能为空。");
			} else {
				if (!emailFormat(txt)) {
					showLable("您的邮箱格式不正确，请重新输入。");
					isTxt(false);
				} else {
					showDefaultDialog("正在保存数据，请稍后。。。");
					// The old address is kept so the error callback can put it back; the bean
					// carries the new one while the update request is built.
					oldEmail = bean.email;
					bean.email = txt;
					ShCcRequestUtils.update(getApplication(), bean, new ShVolley.IVolleyRequestlistener() {
						
						@Override
						public void okDate(Object date) {
							toastMsg = "保存成功。";
							mHandler.sendEmptyMessage(1);
						}
						
						@Override
						public void errDate(int errCode, String errMessage) {
							bean.email = oldEmail;
							toastMsg = Business.getBusiness(errCode, "保存失败，请重试。");
							mHandler.sendEmptyMessage(0);
						}
					});
				}
			}
			break;
		}
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0 : 
				showLable(toastMsg);
				dismissDefaultDialog();
				break;
			case 1 : 
				// Rewrites the email from the field as it reads now, which matches the sent
				// address unless the field was edited during the request.
				bean.email = mEditText.getText().toString();
				BaseToast.toast(MailboxBindActivity.this, toastMsg);
				dismissDefaultDialog();
				finish();
				break;
			}
		}
	};

	private boolean emailFormat(String email) {
		boolean tag = true;
		final String pattern1 = "^([a-zA-Z0-9]+[_|_|.])*[a-zA-Z0-9]+@([a-zA-Z0-9]+[_|_|.])*[a-zA-Z0-9]+\\.[a-zA-Z]{2,4}$";
		final Pattern pattern = Pattern.compile(pattern1);
		final Matcher mat = pattern.matcher(email);
		if (!mat.find()) {
			tag = false;
		}
		return tag;
	}

	public void showLable(String txt) {
		mLable.setCompoundDrawables(getImage("maibox_tan"), null, null, null);
		mLable.setText("   "+txt);
	}
}
