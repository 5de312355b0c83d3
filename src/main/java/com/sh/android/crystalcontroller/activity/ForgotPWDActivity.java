/*
 * Sends a password-reset request for an entered user name. Commit checks that the name is not
 * empty and shows a dialog. It then asks getRootUrl which server serves that user, stores the
 * returned hosts on the application, and only then sends forgotPWD. Every outcome is posted to
 * mHandler as code 0–3, which sets the warning label or shows the success dialog, and closes the
 * progress dialog. toastMsg is a shared field that the callbacks write before posting code 0.
 */
package com.sh.android.crystalcontroller.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.base.BasicActivity;
import com.sh.android.crystalcontroller.beans.request.ForgotPasswordBean;
import com.sh.android.crystalcontroller.dialog.MyDialog;
import com.sh.android.crystalcontroller.utils.Business;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.sh.android.macgicrubik.beans.GetServerUrl;
import com.sh.android.macgicrubik.beans.ResServerUrl;
import com.sh.android.macgicrubik.beans.UserServerDistributionRes;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;

/**
 * 忘记密码页面
 */
public class ForgotPWDActivity extends BasicActivity {
	private EditText mEditText2;
	private Button mButton;
	private TextView mLable;
	/**
	 * Built on first use from ids looked up by name: index 0 is back and index 1 is commit.
	 */
	private int[] arrayClick;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLa("forgot_password_page3"));
		initView();
		initData();
	}

	private void initView() {
		mEditText2 = (EditText) findViewById("fp_edit_user");
		mButton = (Button) findViewById("fp_commit");
		mButton.setOnClickListener(this);
		findViewById("fp_back").setOnClickListener(this);
		mLable = (TextView) findViewById("fp_lable");
	}

	private void initData() {

	}

	/**
	 * Maps a clicked view to its index in arrayClick, or returns -1 when the view is not listed.
	 */
	private int dealClick(View v) {
		if (arrayClick == null) {
			arrayClick = new int[] { getId("fp_back"), getId("fp_commit") };
		}
		int id = v.getId();
		for (int i = 0; i < arrayClick.length; i++) {
			if (id == arrayClick[i]) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (dealClick(v)) {
		case 0:
		case R.id.fp_back:
			finish();
			break;
		case 1:
		case R.id.fp_commit:
			final String userName = mEditText2.getText().toString();
			if (TextUtils.isEmpty(userName)) {
				showLable("您输入的用户名不能为空。");
				return;
			}
			showDefaultDialog("正在发送数据，请稍后。。。");
			// Asks for the server assigned to this user name, passing 1 as the second argument.
			GetServerUrl getServerUrl = new GetServerUrl(userName, 1);
			ShCcRequestUtils.getRootUrl(getApplication(), getServerUrl, new ShVolley.IVolleyRequestlistener() {
				@Override
				public void okDate(Object date) {
					ResServerUrl resServier = JSON.parseObject(((ShBaseBean) date).getBody().toString(),
							ResServerUrl.class);
					UserServerDistributionRes res = resServier.userServerDistributionRes;
					// 设置rootUrl全局的
					((CrystalAppliction) getApplication()).setAllRootUrl(res.serverHost, resServier.solrServerHost,
							resServier.semanticServerHost);
					// 2. 服务器分配结束，开始忘记密码

					ForgotPasswordBean bean = new ForgotPasswordBean().auto(userName, "");
					ShCcRequestUtils.forgotPWD(getApplication(), bean, new ShVolley.IVolleyRequestlistener() {

						public void okDate(Object date) {
							mHandler.sendEmptyMessage(1);
						}

						@Override
						public void errDate(int errCode, String errMessage) {
							// toastMsg is set from the error code, with "发送失败。" as the fallback.
							// Code 10011 posts 3 (no email bound), 10005 posts 2 (user not found),
							// and any other code posts 0, which shows toastMsg.
							toastMsg = Business.getBusiness(errCode, "发送失败。");
							if (errCode == 10011) {
								mHandler.sendEmptyMessage(3);
							} else if (errCode == 10005) {
								mHandler.sendEmptyMessage(2);
							} else {
								mHandler.sendEmptyMessage(0);
							}
						}
					});
				}

				@Override
				public void errDate(int errCode, String errMessage) {
					toastMsg = Business.getBusiness(errCode, "发送失败。");
					mHandler.sendEmptyMessage(0);
				}
			});
			break;

		default:
			return;
		}
	}

	/**
	 * Code 0 shows toastMsg, 1 shows the success dialog, 2 reports an unknown user and 3 reports
	 * no bound email. Each case closes the progress dialog.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showLable(toastMsg);
				dismissDefaultDialog();
				break;
			case 1:// 成功
				dismissDefaultDialog();
				// Dialog type 5; pressing ok closes this screen, and no does nothing.
				MyDialog dialog = new MyDialog(ForgotPWDActivity.this, 5) {

					@Override
					public void ok() {
						ForgotPWDActivity.this.finish();
					}

					@Override
					public void no() {

					}
				};
				dialog.show();
				break;
			case 2:
				showLable("您输入的用户名不存在。");
				dismissDefaultDialog();
				break;
			case 3:
				showLable("您输入的用户名没有绑定邮箱。");
				dismissDefaultDialog();
				break;
			}
		}
	};

	public void showLable(String txt) {
		// Puts the warning icon to the left of the text and pads the text with three spaces.
		mLable.setCompoundDrawables(getImage("login3_tan"), null, null, null);
		mLable.setText("   " + txt);
	}
}
