/*
 * Signs a user in with a two-step network exchange and keeps the entered credentials for the next
 * visit. onCreate restores the saved name and password, clears the application's circle member
 * list and sets the sh_is_exit flag, which only a successful login turns off again. A login click
 * first asks for the server hosts assigned to the account and stores them on the application; only
 * then does it send the credentials. The shared handler closes the progress dialog on every
 * outcome.
 */
package com.sh.android.crystalcontroller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.base.BasicActivity;
import com.sh.android.crystalcontroller.beans.request.RegisterApply;
import com.sh.android.crystalcontroller.beans.response.LoginRes;
import com.sh.android.crystalcontroller.utils.Business;
import com.sh.android.crystalcontroller.utils.ShCcBaseSP;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.sh.android.macgicrubik.beans.GetServerUrl;
import com.sh.android.macgicrubik.beans.ResServerUrl;
import com.sh.android.macgicrubik.beans.UserServerDistributionRes;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;
import com.dranero.general.utils.BaseLog;
import com.dranero.general.utils.BaseToast;

public class LoginActivity extends BasicActivity implements View.OnClickListener {

	
	private EditText mEtUserName, mEtPassWord;
	private TextView mLable;
	private ImageView mShowPass;
	
	private boolean isShowPass = false;
	private String mUserName, mPassWord;
	/**
	 * Set from outside this class; onRestart refills the user name from preferences once and then
	 * clears it.
	 */
	public static boolean isAuto = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLa("activity_login3"));
		
		mEtUserName = (EditText) findViewById("al_et_user_name");
		mEtPassWord = (EditText) findViewById("al_et_pass_word");
		mShowPass = (ImageView) findViewById("al_is_show_pass");
		mShowPass.setOnClickListener(this);
		mLable = (TextView) findViewById("al_lable");
		
		findViewById("al_bt_login").setOnClickListener(this);
		findViewById("al_bt_regist").setOnClickListener(this);
		findViewById("lg_forgot_pwd").setOnClickListener(this);
		checkShow();
		//获取保存的用户名和密码，并设置在显示控件中
		String userName = ShCcBaseSP.getString(this, "sh_user_name");
		String passWord = ShCcBaseSP.getString(this, "sh_pass_word");
		if (!TextUtils.isEmpty(userName))
			mEtUserName.setText(userName);
		if (!TextUtils.isEmpty(passWord))
			mEtPassWord.setText(passWord);
		
		//清除圈中成员列表
		((CrystalAppliction)getApplication()).clearCircleMember();
		mTool.setFirst();
		
		ShCcBaseSP.setBoolean(this, "sh_is_exit", true);
	}
	
	private void checkShow() {
		if (isShowPass) {
    		mShowPass.setImageResource(getDr("login3_on"));
    		mEtPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示文本框字符
    	} else {
    		mShowPass.setImageResource(getDr("login3_off"));
    		mEtPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏文本框字符
    	}
	}
	
	/**
	 * Built lazily on the first click from getId lookups by name; the order here fixes the indexes
	 * that the onClick switch uses.
	 */
	private int[] arrayClick;
	
	private int dealClick(View v){
		if (arrayClick == null) {
			arrayClick = new int[] {
					getId("al_bt_login"),
					getId("al_bt_regist"),
					getId("lg_forgot_pwd"),
					getId("al_is_show_pass")
			};
		}
		int id = v.getId();
		for (int i = 0; i < arrayClick.length; i++) {
			if (id == arrayClick[i])
				return i;
		}
		// Views not in the array give -1, which no case handles, so the click is ignored.
		return -1;
	}
	
	@Override
	public void onClick(View v) {
		switch (dealClick(v)) {
		case 0 :
		case R.id.al_bt_login :
			mUserName = mEtUserName.getText().toString();
			mPassWord = mEtPassWord.getText().toString();
			BaseLog.i(TAG, "mUserName = "+mUserName);
			// The user name is checked before the password, so only the first empty field is
			// reported; the name is trimmed for the request but the password is sent as typed.
			if (TextUtils.isEmpty(mUserName)) 
				showLable("账号不能为空。");
			else if (TextUtils.isEmpty(mPassWord))
				showLable("密码不能为空。");
			else 
				load(mUserName.trim(), mPassWord);
			break;
		case 1 :
		case R.id.al_bt_regist :
			startActivity(new Intent(this, RegistActivity.class));
			break;
		case 2:
		case R.id.lg_forgot_pwd:
			startActivity(new Intent(this, ForgotPWDActivity.class));
			break;
		case 3:
		case R.id.al_is_show_pass : 
			isShowPass = !isShowPass;
    		checkShow();
			break;
		}
	}
	
	private void load(final String userName, final String pass) {
		showDefaultDialog("正在登入，请稍后。。。");
		ShCcRequestUtils.getRootUrl(getApplication(), new GetServerUrl(userName, 1), new ShVolley.IVolleyRequestlistener() {
			
			@Override
			public void okDate(Object date) {
				// The response carries a userServerDistributionRes whose serverHost and userId,
				// plus the solr and semantic hosts, feed the login request below.
				ResServerUrl resServier = JSON.parseObject(((ShBaseBean)date).getBody().toString(), ResServerUrl.class);
				UserServerDistributionRes res = resServier.userServerDistributionRes;
				BaseLog.i(TAG, "res = "+res);
				((CrystalAppliction)getApplication()).setAllRootUrl(res.serverHost, resServier.solrServerHost, resServier.semanticServerHost);
				// Issued only after setAllRootUrl, so the hosts from the first response are
				// already stored on the application.
				ShCcRequestUtils.load(getApplication(), new RegisterApply(userName, res.userId, pass), new ShVolley.IVolleyRequestlistener() {
					
					@Override
					public void okDate(Object date) {
						BaseToast.toast(LoginActivity.this, "登入成功");
						// Dismissal goes through mHandler, so it runs on the thread that created
						// the handler.
						mHandler.sendEmptyMessage(1);
						
						// Credentials are saved only on success, so a failed attempt leaves the
						// previously stored pair in place.
						ShCcBaseSP.setString(LoginActivity.this, "sh_user_name", userName);
						ShCcBaseSP.setString(LoginActivity.this, "sh_pass_word", pass);
						LoginRes loginRes = JSON.parseObject(((ShBaseBean)date).getBody().toString(), LoginRes.class);
						BaseLog.i(TAG, "loginRes = "+loginRes);
						ShCcBaseSP.setBoolean(LoginActivity.this, "sh_is_exit", false);
						((CrystalAppliction)getApplication()).setLoginRes(loginRes);
						// Sent after sh_is_exit is cleared and the LoginRes is stored on the
						// application; this screen then closes.
						sendBroadcast(new Intent("ZQ.SONG.BROADCAST.MAIN.BASE.START.INIT"));
						finish();
					}
					
					@Override
					public void errDate(int errCode, String errMessage) {
						showLable(Business.getBusiness(errCode, "登录失败。"));
						mHandler.sendEmptyMessage(1);
					}
				});
			}
			
			@Override
			public void errDate(int errCode, String errMessage) {
				// A failure in the host lookup shows the server's message directly, while a failed
				// login maps the code through Business.getBusiness with a default text.
				showLable(errMessage);
				mHandler.sendEmptyMessage(1);
			}
		});
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dismissDefaultDialog();
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back broadcasts a finish request to other open activities before closing this one, and
		// returns true so the default back handling does not also run.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			sendBroadcast(new Intent("ZQ.SONG.BROADCAST.MAIN.BASE.FINISH.INIT"));//发送结束当前已经开启的activity
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (isAuto) {
			mEtUserName.setText(ShCcBaseSP.getString(this, "sh_user_name"));
			isAuto = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	 /**
	  * Puts a warning icon to the left of the label and indents the text by three spaces; every
	  * validation and network error in this screen is shown this way.
	  */
	 public void showLable(String txt) {
		 mLable.setCompoundDrawables(getImage("login3_tan"), null, null, null);
		 mLable.setText("   "+txt);
	 }
}
