/*
 * Registration screen that checks the user name and password on the device, then registers in two
 * chained requests. getRootUrl first returns the server hosts and a user id for the name; these
 * are stored on the application before register is sent. On success the credentials are saved to
 * shared preferences, LoginActivity.isAuto is set and the screen finishes. Every outcome posts
 * message 1 to mHandler, which closes the progress dialog opened on submit.
 */
package com.sh.android.crystalcontroller.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.base.BaseActivity;
import com.sh.android.crystalcontroller.beans.request.RegisterApply;
import com.sh.android.crystalcontroller.utils.ShCcBaseSP;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.sh.android.macgicrubik.beans.GetServerUrl;
import com.sh.android.macgicrubik.beans.ResServerUrl;
import com.sh.android.macgicrubik.beans.UserServerDistributionRes;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;
import com.dranero.general.utils.BaseLog;
import com.dranero.general.utils.BaseToast;

/**
 * 注册界面
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Lazily filled view ids of submit and back, in that order, for dealClick.
	 */
	private int[] arrayClick;
	private static final String TAG = RegistActivity.class.getSimpleName();

	private EditText mEtUserName, mEtPassWord, mEtRePassWord;

	private String mUserName, mPassWord, mRePassWord;

	private TextView mLable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLa("activity_regist3"));
		mEtUserName = (EditText) findViewById("ar_et_user_name");
		mEtPassWord = (EditText) findViewById("ar_et_pass_word");
		mEtRePassWord = (EditText) findViewById("ar_et_re_pass_word");
		mLable = (TextView) findViewById("ar_lable");

		findViewById("ar_regist_submit").setOnClickListener(this);
		findViewById("ar_regist_back").setOnClickListener(this);

	}

	/**
	 * Maps a clicked view to its index in arrayClick: 0 for submit, 1 for back, -1 for any other
	 * view.
	 */
	private int dealClick(View v) {
		if (arrayClick == null) {
			arrayClick = new int[] { getId("ar_regist_submit"), getId("ar_regist_back") };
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
		switch (v.getId()) {
		case 0:
		case R.id.ar_regist_submit:
			mUserName = mEtUserName.getText().toString();
			// Both checks run before the result is tested, so the label ends up showing whichever
			// failing check ran last, the password one.
			boolean bUserName = userNameIsOk(mUserName);
			mPassWord = mEtPassWord.getText().toString();
			mRePassWord = mEtRePassWord.getText().toString();
			boolean bPassWord = passWrodIsOk(mPassWord, mRePassWord);

			if (bUserName) {
				if (bPassWord) {
					// 进行提交数据
					showDefaultDialog("正在提交数据，请稍后。。。");
					register(mUserName, mPassWord);
				} else {
					BaseLog.i(TAG, "密码有问题。。。。");
				}
			} else {
				BaseLog.i(TAG, "用户名有问题。。。");
			}
			break;
		case 1:
		case R.id.ar_regist_back:
			finishWithOverridePendingTransition();
			break;
		}
	}

	/**
	 * An empty name and a name that fails the pattern each put their own message in the label.
	 */
	private boolean userNameIsOk(String userName) {
		boolean bUserName = false;
		if (!TextUtils.isEmpty(userName)) {
			bUserName = clickUserName(userName);
			BaseLog.i(TAG, bUserName ? "正常" : "错误");
			if (!bUserName) {
				showLable("用户名只能为英文、数字且长度不能超过30位字符。");
			}
		} else {
			showLable("您的用户名不能为空。");
		}
		return bUserName;
	}

	public boolean clickUserName(String str) {
		// One to thirty ASCII letters or digits, so "ab12" passes and "ab_12" or a 31-character
		// name fails.
		String regex = "[a-zA-Z0-9]{1,30}";
		return str.matches(regex);
	}

	public boolean clickPassWord(String str) {
		// One to sixteen characters; '.' does not match line terminators, so a password containing
		// a newline fails.
		String regex = "^.{1,16}$";
		return str.matches(regex);
	}

	/**
	 * Checks run in order: empty, then mismatch with the repeat field, then length; only the first
	 * failure sets the label.
	 */
	private boolean passWrodIsOk(String passWord, String rePassWord) {
		boolean bPassWord = false;
		if (!TextUtils.isEmpty(passWord)) {
			if (passWord.equals(rePassWord)) {
				bPassWord = clickPassWord(passWord);
				if (!bPassWord) {
					showLable("密码长度限制为1~16位");
				} else {
					bPassWord = true;
				}
			} else {
				showLable("您两次输入密码不一样，请检查。");
			}
		} else {
			showLable("您的密码字不能为空。");
		}
		return bPassWord;
	}

	/**
	 * 注册请求
	 * 
	 * @param userName
	 * @param pass
	 */
	private void register(final String userName, final String pass) {

		// The first request must finish before register, because it supplies res.userId and the
		// hosts that setAllRootUrl installs.
		ShCcRequestUtils.getRootUrl(getApplication(), new GetServerUrl(userName, 1), new ShVolley.IVolleyRequestlistener() {

			@Override
			public void okDate(Object date) {
				BaseLog.i(TAG, "注册请求成功。。。");
				mViewSwitchType = ViewSwitchType.FromBottomToTop;
				ResServerUrl resServier = JSON.parseObject(((ShBaseBean) date).getBody().toString(), ResServerUrl.class);
				BaseLog.i(TAG, "resServier = " + resServier);
				UserServerDistributionRes res = resServier.userServerDistributionRes;

				((CrystalAppliction) getApplication()).setAllRootUrl(res.serverHost, resServier.solrServerHost, resServier.semanticServerHost);
				ShCcRequestUtils.register(getApplication(), new RegisterApply(userName, res.userId, pass), new ShVolley.IVolleyRequestlistener() {

					@Override
					public void okDate(Object date) {
						mHandler.sendEmptyMessage(1);
						BaseToast.toast(RegistActivity.this, "注册成功");
						// Saves the new name and password so LoginActivity can log in
						// automatically, because isAuto is set before finish.
						ShCcBaseSP.setString(RegistActivity.this, "sh_user_name", userName);
						ShCcBaseSP.setString(RegistActivity.this, "sh_pass_word", pass);
						mViewSwitchType = ViewSwitchType.FromTopToBottom;
						LoginActivity.isAuto = true;
						finish();
					}

					@Override
					public void errDate(int errCode, String errMessage) {
						mHandler.sendEmptyMessage(1);
						String txt;
						Log.i("zq","............code:"+errCode+" msg:"+errMessage);
						// Known server codes 10001–10004 get specific messages; any other code
						// shows the generic failure text.
						switch (errCode) {
						case EXCEPTION_NULL_USERNAME:
							txt = "您的用户名不能为空。";
							break;
						case EXCEPTION_NULL_USERID:
							txt = "您的user_id为空。";
							break;
						case EXCEPTION_NULL_PASSWORD:
							txt = "您的密码为空。";
							break;
						case EXCEPTION_REPEAT_NAME_OR_ID:
							txt = "该用户名已经存在。";
							break;
						default:
							txt = "注册用户失败。";
							break;
						}
						showLable(txt);
					}
				});
			}

			@Override
			public void errDate(int errCode, String errMessage) {
				mHandler.sendEmptyMessage(1);
				BaseLog.i(TAG, "注册请求失败。。。");
				BaseToast.toast(RegistActivity.this, errMessage);
			}
		});

	}
	
	/**
	 * Error codes the register request can return, matched in the errDate switch above.
	 */
	private final int EXCEPTION_NULL_USERNAME = 10001;
	private final int EXCEPTION_NULL_USERID = 10002;
	private final int EXCEPTION_NULL_PASSWORD = 10003;
	private final int EXCEPTION_REPEAT_NAME_OR_ID = 10004;
	
	/**
	 * Message 1 dismisses the progress dialog; it is posted on success and on both failure paths.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dismissDefaultDialog();
				break;
			}
		}
	};
	
	/**
	 * The warning icon and the message are shown together in the one label, so each call replaces
	 * the previous message.
	 */
	public void showLable(String txt) {
		mLable.setCompoundDrawables(getImage("login3_tan"), null, null, null);
		mLable.setText("   " + txt);
	}
}
