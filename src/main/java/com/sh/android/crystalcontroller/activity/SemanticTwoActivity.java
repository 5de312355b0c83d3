/*
 * Abstract Unity-hosting base activity that connects to RublikSemanticService over its AIDL
 * interface. When connected it registers a callback under TAG, asks for today's weather, and
 * forwards the service's updateUnity3d and autoCamera calls to methods that subclasses override. A
 * broadcast receiver registered in onCreate runs the subclass's onInit, finishes the activity, or
 * unbinds the service and cancels ShContinueRun, depending on the action. It also records Umeng
 * page statistics, requires a second back press within 3 s to exit, and saves camera result
 * images. The protected helpers pass requests to the service, do nothing while it is not
 * connected, and print any RemoteException.
 */
package com.sh.android.crystalcontroller.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.sh.android.crystalcontroller.services.IRublikSemanticService;
import com.sh.android.crystalcontroller.services.IRublikSemanticServiceCallBack;
import com.sh.android.crystalcontroller.services.RublikSemanticService;
import com.sh.android.crystalcontroller.utils.ShContinueRun;
import com.sh.android.crystalcontroller.weiget.CToast;
import com.sh.android.macgicrubik.utils.SystemUtils;
import com.dranero.general.utils.BaseLog;
import com.dranero.general.utils.BaseToast;
import com.dranero.general.utils.UpdateWeatherUtil;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class SemanticTwoActivity extends UnityPlayerActivity {

	public final static boolean isTest = false;

	/**
	 * Also used as the key for addCallBack and removeCallBack, so each subclass registers under
	 * its own simple class name.
	 */
	public String TAG = getClass().getSimpleName();

	private String mPageName = "Main";

	/**
	 * Set in onServiceConnected and cleared on disconnect or unbind; every helper checks it for
	 * null before calling.
	 */
	protected IRublikSemanticService mIRublikSemanticService = null;

	public void bindSemanticService() {
		BaseLog.i(TAG, "开始绑定语义理解服务");
		Intent intent = new Intent(this, RublikSemanticService.class);
		// Keeps bindService's result so that unbindSemanticService calls unbindService only after
		// a successful bind. The service reference itself arrives later, in onServiceConnected.
		mSemanticServiceBound = bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	private boolean mSemanticServiceBound = false;

	public void unbindSemanticService() {
		if (!mSemanticServiceBound) {
			return;
		}
		// The flag is cleared first, so a second call, for example from a repeated stop broadcast,
		// returns early.
		mSemanticServiceBound = false;
		unbindService(connection);
		mIRublikSemanticService = null;
	}

	protected ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			if (mIRublikSemanticService != null) {
				try {
					mIRublikSemanticService.removeCallBack(TAG);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			mIRublikSemanticService = null;
			Log.i(TAG, "---->onServiceDisconnected");
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i(TAG, "---->onServiceConnected");
			// The callback must be registered before any request, so that results of the weather
			// query below can reach updateUnity3d.
			mIRublikSemanticService = IRublikSemanticService.Stub
					.asInterface(service);
			try {
				// 注册CallBack
				mIRublikSemanticService.addCallBack(TAG, callBack);

				// The date is sent as eight digits: year, month, day.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				mIRublikSemanticService.getLocationWeather(sdf.format(new Date()), false, 0);

			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};
	
	CToast toast;

	/**
	 * A local implementation whose methods forward to the activity's updateUnity3d and autoCamera,
	 * so subclasses handle service events by overriding those.
	 */
	private IRublikSemanticServiceCallBack callBack = new IRublikSemanticServiceCallBack() {

		@Override
		public IBinder asBinder() {
			return null;
		}

		@Override
		public void updateUnity3d(int type, String message) throws RemoteException {
			SemanticTwoActivity.this.updateUnity3d(type, message);
		}

		@Override
		public void autoCamera(int cameraType) throws RemoteException {
			SemanticTwoActivity.this.autoCamera(cameraType);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置广播接收者
		IntentFilter filter = new IntentFilter();
		filter.addAction("ZQ.SONG.BROADCAST.MAIN.BASE.START.INIT");
		filter.addAction("ZQ.SONG.BROADCAST.MAIN.BASE.FINISH.INIT");
		filter.addAction("ZQ.SONG.BROADCAST.XUNFEI.VICOE.STOP");
		registerReceiver(mReceiver, filter);

		/** 配置友盟统计 **/
		MobclickAgent.setScenarioType(this,
				MobclickAgent.EScenarioType.E_UM_NORMAL);
	}

	/**
	 * Called when the START.INIT broadcast arrives.
	 */
	public abstract void onInit();

	/**
	 * Does nothing by default; subclasses override it to receive the service's Unity updates.
	 */
	public void updateUnity3d(int type, String message) {

	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The three actions match those added to the filter in onCreate; any other action is
			// ignored.
			if ("ZQ.SONG.BROADCAST.MAIN.BASE.START.INIT".equals(action)) {
				onInit();
			} else if ("ZQ.SONG.BROADCAST.MAIN.BASE.FINISH.INIT".equals(action)) {
				finish();
			} else if ("ZQ.SONG.BROADCAST.XUNFEI.VICOE.STOP".equals(action)) {
				// 解绑语音服务
				unbindSemanticService();
				ShContinueRun.cancleRunToSystem(context);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();

		// Starts Umeng page tracking; onPause ends it with onPageEnd, so the two calls come in
		// pairs.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (toast != null)
			toast.hide();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (toast != null)
			toast.hide();

		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mReceiver != null) {
			// Undoes the registerReceiver from onCreate and cancels the periodic weather update
			// alarm.
			unregisterReceiver(mReceiver);
		}

		// 关闭定时更新
		UpdateWeatherUtil.cancleUpdateWeatherAlarm(this);
	}

	public void autoCamera(int cameraType) {
		// Type 1 opens CameraActivity; type 2 opens the system camera through SystemUtils, and a
		// nonzero return shows a failure toast. Other values do nothing.
		switch (cameraType) {
		case 1:
			Intent intentCamera = new Intent(SemanticTwoActivity.this, CameraActivity.class);
			startActivity(intentCamera);
			break;

		case 2:
			if (SystemUtils.openCamera(this) != 0) {
				BaseToast.toast(this, "打开照相机失败");
			}
			break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 2 saves the thumbnail Bitmap from the "data" extra as a quality-100 JPEG.
		// The file is named from a 14-digit timestamp (year down to seconds) plus ".jpg" and goes
		// under the photo folder on external storage. A media-scan broadcast makes it show in the
		// gallery. Any exception closes the stream and shows a failure toast.
		switch (requestCode) {
		case 2:
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			String imgName = sDateFormat.format(new Date());

			if (data != null) {
				Bitmap bitmap = (Bitmap) data
						.getExtras().get("data");

				FileOutputStream out = null;
				try {
					String path = Environment.getExternalStorageDirectory()
							+ "/dranero/photo/" + imgName + ".jpg";

					File parentFile = new File(Environment
							.getExternalStorageDirectory()
							+ "/dranero/photo");
					// Creates the folder first, because FileOutputStream cannot create missing
					// parent directories.
					if (!parentFile.exists()) {
						parentFile.mkdirs();
					}

					out = new FileOutputStream(path);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();

					// 更新相册
					File file = new File(path);
					Intent intent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.fromFile(file);
					intent.setData(uri);
					SemanticTwoActivity.this.sendBroadcast(intent);

					BaseToast.toastLongTime(
							SemanticTwoActivity.this,
							"图片保存至"
									+ Environment
											.getExternalStorageDirectory()
									+ "/dranero/photo文件夹下");
				} catch (Exception e) {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					BaseToast.toast(SemanticTwoActivity.this, "图片保存失败");
				}

			}

			break;
		}
	}

	private boolean isExit;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here; exit decides whether the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void exit() {
		// The first press sets isExit and schedules handler message 0 to reset it after 3000 ms. A
		// second press before then finishes the activity.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出应用",
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 3000);
		} else {
			finish();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				isExit = false;
				break;
			}
		}
	};

	/**
	 * 唤醒执行任务
	 */
	protected void doSomeThingBywakeUp() {
		// Like the helpers below, does nothing while the service is not connected.
		if (mIRublikSemanticService != null)
			try {
				mIRublikSemanticService.startUnderstander();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	}

	/**
	 * 语音播报
	 * 
	 * @param speak
	 * @param state
	 */
	protected void unity3dVoiceSpeak(String speak, int state) {
		if (mIRublikSemanticService != null)
			try {
				mIRublikSemanticService.unity3dVoiceSpeak(speak, state);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	}

	/**
	 * 拨打电话
	 */
	protected void callTelephone(String CallNumber) {
		if (mIRublikSemanticService != null)
			try {
				mIRublikSemanticService.callTelephone(CallNumber);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	}

	/**
	 * 发送短信
	 */
	protected void sendMessage(String phoneNumber, String message) {
		if (mIRublikSemanticService != null)
			try {
				mIRublikSemanticService.sendMessage(phoneNumber, message);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	}

	/**
	 * 批量执行操作
	 * 
	 * @param type
	 * @param Content
	 */
	protected void batchedAction(int type, String Content) {
		if (mIRublikSemanticService != null)
			try {
				mIRublikSemanticService.batchedAction(type, Content);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	}

}
