/*
 * Splash screen that decides where the app goes next. When mTool.getFirst() is true it opens
 * GuidanceActivity after one second; otherwise it starts a 3-second timer, an update check and a
 * background login in parallel. Each of these sets one of three ready flags and then calls
 * enterNext. Only when all three flags are set does enterNext either send the main start broadcast
 * (the login succeeded) or open LoginActivity, and then finish. The flags and hasLogined are
 * shared by the Handler, the network callbacks and the update dialog.
 */
package com.sh.android.crystalcontroller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.base.BasicActivity;
import com.sh.android.crystalcontroller.beans.request.RegisterApply;
import com.sh.android.crystalcontroller.beans.response.LoginRes;
import com.sh.android.crystalcontroller.utils.ConfirmUpdateDialog;
import com.sh.android.crystalcontroller.utils.ShCcBaseSP;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.sh.android.crystalcontroller.utils.ZqTool;
import com.sh.android.macgicrubik.beans.GetServerUrl;
import com.sh.android.macgicrubik.beans.ResServerUrl;
import com.sh.android.macgicrubik.beans.UserServerDistributionRes;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.beans.Update;
import com.dranero.general.net.voley.ShVolley;
import com.dranero.general.utils.BaseLog;

import java.util.TimeZone;

public class WelcomeActivity extends BasicActivity {
	
	/**
	 * Minimum splash time in ms. If login and the update check finish at 800 ms, navigation still
	 * waits for the timer at 3000 ms.
	 */
	private static final int ENTER_TIME = 3000;
	private static final int MSG_TIME_OVER = 1;
	private static final int MSG_SKIP = 2;
	/**
	 * Ready flags for the login step, the minimum display time and the update check. enterNext
	 * acts only when all three are true, whatever order they arrive in.
	 */
	private boolean okLoginStep;
	private boolean okTimeOver;
	private boolean okVersion;
	/**
	 * Set to 1 only after the full login chain succeeds. Every other outcome leaves 0, which
	 * routes to LoginActivity.
	 */
	private int hasLogined;
	
	/**
	 * Created while the activity is constructed on the main thread, so it binds to the main looper
	 * and its timer messages run on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHander = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TIME_OVER:
				okTimeOver = true;
				enterNext();
				break;
			// Path taken when getFirst() is true: no login or update check runs, and the ready
			// flags are never consulted.
			case MSG_SKIP:
				startActivity(new Intent(WelcomeActivity.this,GuidanceActivity.class));
				finish();
				break;
			default:
				break;
			}
		};
	}; 
	
	/**
	 * Called after every flag change, so the last of the three to arrive does the navigation. For
	 * example, if login ends at 5 s, the timer has already set its flag at 3 s, and the login
	 * callback navigates.
	 */
	private synchronized void  enterNext(){
		if (okLoginStep && okTimeOver && okVersion) {
			if (hasLogined == 1){
				sendBroadcast(new Intent("ZQ.SONG.BROADCAST.MAIN.BASE.START.INIT"));
			}else {
				startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
			}
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLa("activity_welcome"));
		if (mTool.getFirst()){
			mHander.sendEmptyMessageDelayed(MSG_SKIP, 1000);
		}else {
			// Explicitly cleared before the three parallel tasks start.
			okLoginStep = false;
			okTimeOver = false;
			okVersion = false;
			hasLogined = 0;
			mHander.sendEmptyMessageDelayed(MSG_TIME_OVER, ENTER_TIME);
			checkVersion();
			loginInBackground();
		}
		ZqTool.getPid(this);
		// Writes the default time zone's short name and ID to standard output. Nothing here reads
		// the result.
		TimeZone tz = TimeZone.getDefault();  
		 String timeZoneInfo = "TimeZone   " + tz.getDisplayName(false, TimeZone.SHORT)    
		           +" Timezon id :: " + tz.getID();  
		  System .out.println(timeZoneInfo);
	}
	
	public void loginInBackground() {
		// A stored exit flag or a missing user name or password skips the network entirely. The
		// login step then counts as done but not logged in.
		boolean isExit = ShCcBaseSP.getBoolean(WelcomeActivity.this, "sh_is_exit");
		if (isExit) {
			okLoginStep = true;
			hasLogined = 0;
			enterNext();
		} else {
			String userName = ShCcBaseSP.getString(this, "sh_user_name");
			String passWord = ShCcBaseSP.getString(this, "sh_pass_word");
			if (!(TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord))){
				load(userName, passWord);
			} else {
				okLoginStep = true;
				hasLogined = 0;
				enterNext();
			}
		}
	}
	private void checkVersion() {
		int currentVersion;
		String apkPath;
		try {
			// The version code and APK path come from this package's own info. If the lookup
			// fails, the update step is treated as done so startup is not blocked.
			currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			apkPath = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			okVersion = true;
			enterNext();
			return;
		}
		final int finalCurrentVersion = currentVersion;
		final String finalApkPath = apkPath;
		ShCcRequestUtils.queryUpdate(getApplication(), finalCurrentVersion, new ShVolley.IVolleyRequestlistener() {

			@Override
			public void okDate(Object date) {
				Update update = null;
				if (((ShBaseBean)date).getBody()!=null){
					update = JSON.parseObject(((ShBaseBean)date).getBody().toString(),Update.class);
				}
				// Only a strictly greater server version opens the dialog, e.g. server 12 against
				// installed 11. An equal version or a null body counts as up to date.
				if (update!=null && update.getVersion()>finalCurrentVersion) {
					BaseLog.i(TAG, "版本更新-----update.getVersion() > "+update.getVersion() +"  versionCode > "+finalCurrentVersion);
					// okVersion is not set here. Progress continues only when the dialog reports
					// OnUpdateCancel.
					updateProgram(update,finalApkPath, true);
				}else {
					BaseLog.i(TAG, "没有版本更新....");
					okVersion = true;
					enterNext();
				}
				
			}

			@Override
			public void errDate(int errCode, String errMessage) {
				okVersion = true;
				enterNext();
			}
		});
	}
	
	private void updateProgram(Update update, String finalApkPath, boolean isFirst) {
		ConfirmUpdateDialog dialog = new ConfirmUpdateDialog(this);
		dialog =  dialog.createConfirmDialog(this, getString(getSt("download_title")), 
				getString(getSt("confirm")), 
				getString(getSt("cancel")), 
				isFirst,finalApkPath,update);
		dialog.setOnChangeActivityListner(new ConfirmUpdateDialog.OnChangeActivity() {
			
			@Override
			public void OnUpdateCancel() {
				okVersion = true;
				enterNext();
			}
		});
		dialog.show();
	}
	
	/**
	 * Sends two requests in sequence. getRootUrl first resolves the server hosts and user ID for
	 * this user name, then the login request uses that ID. A failure or null result at either step
	 * ends with hasLogined 0.
	 */
	private void load(final String userName, final String pass) {
		ShCcRequestUtils.getRootUrl(getApplication(),new GetServerUrl(userName, 1),new ShVolley.IVolleyRequestlistener() {
			
			@Override
			public void okDate(Object date) {
				Object body = ((ShBaseBean)date).getBody();
				ResServerUrl resServier = body == null ? null : JSON.parseObject(body.toString(),ResServerUrl.class);
				UserServerDistributionRes res = resServier == null ? null : resServier.userServerDistributionRes;
				if (res == null) {
					okLoginStep = true;
					hasLogined = 0;
					enterNext();
					return;
				}
				BaseLog.i(TAG, "res = " + res);
				((CrystalAppliction)getApplication()).setAllRootUrl(res.serverHost,resServier.solrServerHost,resServier.semanticServerHost);
				ShCcRequestUtils.load(getApplication(),new RegisterApply(userName, res.userId,pass),new ShVolley.IVolleyRequestlistener() {
					@Override
					public void okDate(Object date) {
						// On success the credentials are saved again, the exit flag is cleared and
						// the parsed LoginRes is kept on the application.
						ShCcBaseSP.setString(WelcomeActivity.this, "sh_user_name", userName);
						ShCcBaseSP.setString(WelcomeActivity.this, "sh_pass_word", pass);
						
						BaseLog.i(TAG,"tostring = "+ ((ShBaseBean)date).getBody().toString());
						LoginRes loginRes = JSON.parseObject(((ShBaseBean)date).getBody().toString(),LoginRes.class);
						BaseLog.i(TAG, "loginRes = " + loginRes);
						ShCcBaseSP.setBoolean(WelcomeActivity.this, "sh_is_exit", false);
						((CrystalAppliction)getApplication()).setLoginRes(loginRes);
						okLoginStep = true;
						hasLogined = 1;
						enterNext();
					}
					
					@Override
					public void errDate(int errCode, String errMessage) {
						okLoginStep = true;
						hasLogined = 0;
						enterNext();
						
					}
				});
			}

			@Override
			public void errDate(int errCode, String errMessage) {
				okLoginStep = true;
				hasLogined = 0;
				enterNext();
			}
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
				// Drops any pending timer or skip message so neither can navigate after back is
				// pressed. The finish broadcast and finish() then end the splash.
				mHander.removeCallbacksAndMessages(null);
				sendBroadcast(new Intent("ZQ.SONG.BROADCAST.MAIN.BASE.FINISH.INIT"));
				finish();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
