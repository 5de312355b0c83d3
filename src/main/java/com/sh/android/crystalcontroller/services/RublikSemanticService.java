/*
 * Runs the crystal device's voice semantic service on top of a shared base service, and exposes a
 * Binder so client apps can register one callback per package name and forward speech, weather,
 * call, SMS and batched commands into it. Broadcasts bring in customer-service answers (passed
 * through mHandler), voice stops, weather refreshes and wake-up toggles. Unity3d updates are
 * handled in place for the incoming-call dialog (207/208) and otherwise fanned out to every
 * registered callback. Video play, pause and stop become 204/205 JSON commands sent through
 * updateUnity3d. A one-second timer detects foreground-to-background transitions.
 */
package com.sh.android.crystalcontroller.services;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.beans.Unity3dModel;
import com.sh.android.crystalcontroller.dialog.MyDialog;
import com.sh.android.crystalcontroller.longSocket.DelayTimeBean;
import com.sh.android.crystalcontroller.longSocket.IDelayChange;
import com.sh.android.crystalcontroller.longSocket.SocketMain;
import com.sh.android.crystalcontroller.packets.UnknowMessagPacket;
import com.sh.android.crystalcontroller.utils.CommunicationUtils;
import com.sh.android.crystalcontroller.utils.MyWindowManager;
import com.sh.android.crystalcontroller.utils.ShUtil;
import com.sh.android.macgicrubik.beans.UnknowMessage;
import com.sh.android.macgicrubik.beans.UnknowMessageRespond;
import com.sh.android.macgicrubik.beans.solrsearch.SolrQA;
import com.sh.android.macgicrubik.map.CommonModel;
import com.sh.android.macgicrubik.services.SemanticService_not_continue;
import com.sh.android.macgicrubik.unity3d.UnityCommond;
import com.sh.android.macgicrubik.unity3d.UnityPhoneMessage;
import com.sh.android.macgicrubik.unity3d.UnityState;
import com.sh.android.macgicrubik.unity3d.UntiyPlayVideo;
import com.sh.android.macgicrubik.unity3d.UntiyVoiceState;
import com.dranero.general.utils.BaseConfig;
import com.dranero.general.utils.BaseLog;
import com.dranero.general.utils.ShTimeUtils;
import com.dranero.general.utils.UpdateWeatherUtil;
import com.dranero.semantic.beans.slots.ext.SEPhoneInfo;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class RublikSemanticService extends SemanticService_not_continue {

	/**
	 * Incoming-call dialog shown for mode 207. It is replaced on the next 207 and closed by 208,
	 * by 202 with cleanui 0, or by the 301 timeout; isDeal records why (1 for timeout, 2 for
	 * hidden by the device).
	 */
	MyDialog dialog;
	/** 动画是否继续 true是继续 false-暂停 */
	private volatile boolean isVoicePause = true;
	/** 已注册的客户端回调 */
	private Map<String, IRublikSemanticServiceCallBack> mMap = new ConcurrentHashMap<String, IRublikSemanticServiceCallBack>();
	/**
	 * 对外提供的Binder接口
	 */
	IRublikSemanticService service = new IRublikSemanticService.Stub() {

		@Override
		public void removeCallBack(String packageName) throws RemoteException {
			BaseLog.i(TAG, "removeCallBack:" + packageName);
			// Removing a package that never registered is a no-op.
			mMap.remove(packageName);
		}

		@Override
		public void addCallBack(String packageName,
				IRublikSemanticServiceCallBack clb) throws RemoteException {
			BaseLog.i(TAG, "addCallBack:" + packageName);
			// put replaces any earlier callback from the same package, so each package holds at
			// most one. The concurrent map lets dispatch loops iterate while binder threads add or
			// remove entries.
			mMap.put(packageName, clb);
		}

		@Override
		public void stopAudio() throws RemoteException {
			RublikSemanticService.this.stopAudio();
		}

		@Override
		public void getLocationWeather(String curData, boolean alarm,
				int messageID) throws RemoteException {
			RublikSemanticService.this.getLocationWeather(curData, alarm,
					messageID);
		}

		@Override
		public void startUnderstander() throws RemoteException {
			// Acts as if the wake word had been heard.
			RublikSemanticService.this.doSomeThingBywakeUp();
		}

		@Override
		public void unity3dVoiceSpeak(String message, int waveMode)
				throws RemoteException {
			RublikSemanticService.this.unity3dVoiceSpeak(message, waveMode);
		}

		@Override
		public void callTelephone(String phone) throws RemoteException {
			RublikSemanticService.this.callTelephone(phone);
		}

		@Override
		public void sendMessage(String phone, String message)
				throws RemoteException {
			RublikSemanticService.this.sendMessage(phone, message);
		}

		@Override
		public void batchedAction(int code, String data)
				throws RemoteException {
			RublikSemanticService.this.batchedAction(code, data);
		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		// Every bind receives the same stub instance.
		return service.asBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * 注册广播接收消息
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ZQ.SONG.BROADCAST.CUSTOMER.SERVICE.RESPOND");
		filter.addAction("ZQ.SONG.BROADCAST.XUNFEI.VICOE.STOP");
		filter.addAction("ZQ.SONG.BROADCAST.XUNFEI.WAKE.STATE");
		filter.addAction("com.sh.android.rublik.receivers.UpdateWeatherUtil");
		// Registered here and unregistered in onDestroy, so broadcasts arrive only while the
		// service lives.
		registerReceiver(mReceiver, filter);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		mTimer=new Timer();
		// The first check runs after 10 seconds, then repeats every second on the Timer's own
		// thread.
		mTimer.schedule(task, 10*1000, 1000);
	}
	
	private Timer mTimer;
	/**
	 * Example trace: ticks reading foreground, foreground, background, background set true, true,
	 * false, false, and batchedAction(4) fires only on the third tick.
	 */
	private boolean mBoolean;   //上次检测时是否在前台
	TimerTask task=new TimerTask() {
		@Override
		public void run() {
			if (ShUtil.isForeground(RublikSemanticService.this)) {
				mBoolean=true;
			}else {
				// Fires once per transition from foreground to background; staying in the
				// background does not repeat it.
				if (mBoolean) {
					batchedAction(4, null);
				}
				mBoolean=false;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
		// Stops the weather alarm chain that the update broadcast otherwise reschedules.
		UpdateWeatherUtil.cancleUpdateWeatherAlarm(this);
	}

	/**
	 * 处理客服回复、语音停止、天气更新和唤醒状态广播
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("ZQ.SONG.BROADCAST.CUSTOMER.SERVICE.RESPOND".equals(action)) {
				// 客服回复信息,播放客服答案语音
				UnknowMessageRespond unKnowMessage = (UnknowMessageRespond) intent
						.getSerializableExtra("UnknowMessageRespond");
				// Handed to mHandler so the answer is handled on the looper of the thread that
				// created the service, not inside onReceive.
				Message msg = Message.obtain();
				msg.getData().putSerializable("unKnowMessage", unKnowMessage);
				msg.what = 102;
				mHandler.sendMessage(msg);
			} else if ("ZQ.SONG.BROADCAST.XUNFEI.VICOE.STOP".equals(action)) {
				// Silences speech and audio, then removes the floating small window.
				stopTts();
				pauseAudio();
				MyWindowManager.removeSmallWindow(context);
			} else if("com.sh.android.rublik.receivers.UpdateWeatherUtil".equals(action)){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				// Fetches weather for today's date formatted as yyyyMMdd, with no location
				// arguments and no alarm.
				getWeatherInfoByIp(null, null, sdf.format(new Date()), false, 0);
				// Schedules the next alarm so periodic weather updates continue.
				UpdateWeatherUtil.setNextUpdateAlarmToSystem(RublikSemanticService.this);
			}else if ("ZQ.SONG.BROADCAST.XUNFEI.WAKE.STATE".equals(action)) {
				// Wake-up listening follows the global config flag, and the floating view is
				// redrawn to match.
				if (BaseConfig.OPEN_VOICE_WAKE_UP) {
					startWakeup();
				} else {
					stopWakeup();
				}
				MyWindowManager.updateView();
			} 

		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102: {
				UnknowMessageRespond unKnowMessage = (UnknowMessageRespond) msg
						.getData().getSerializable("unKnowMessage");
				// Plays the customer-service answer carried in the broadcast extra.
				doSomeThingByCustomerService(unKnowMessage.result);
				break;
			}
			case 301: {
				// Reached 60 seconds after a call dialog is shown unless disDialog removed the
				// message; isDeal 1 marks a timeout, meaning reject by default.
				if (dialog!=null&&dialog.isShowing()) {
					dialog.isDeal = 1;
					dialog.dismiss();
				}
				break;
			}
			default: {
				break;
			}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void remoteByname(String appName, String content) {
		// The content is ignored; any remote-by-name request is reported as unsupported.
		appNoSupportRemote(appName);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("tag", "RublikSemanticService --->onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean isSupportSchedule() {
		// Schedules are not supported in this app.
		return false;
	}

	@Override
	public void updateUnity3d(int wavesMode, String message) {
		// 207 carries nested JSON: an outer Unity3dModel whose Message string parses as
		// UnityPhoneMessage. Any dialog already showing is closed first so only one stays open.
		if (wavesMode == 207) {
			// 来电弹窗
			if (dialog!=null&&dialog.isShowing()) {
				dialog.dismiss();
			}
			Unity3dModel uc = JSON.parseObject(message, Unity3dModel.class);
			UnityPhoneMessage upm = JSON.parseObject(uc.Message, UnityPhoneMessage.class);
			dialog = new MyDialog(this, upm);
			// After showing, a 301 message is queued for one minute later to auto-close the
			// dialog.
			dialog.show();
			//开始倒计时1分钟 1分钟不操作默认拒接
			mHandler.sendEmptyMessageDelayed(301, 1000*60);
		}else if (wavesMode == 208) {
			//隐藏来电弹窗
			if (dialog!=null&&dialog.isShowing()) {
				// 2 marks the dialog as hidden by the device rather than timed out.
				dialog.isDeal = 2;
				dialog.dismiss();
			}
		}else {
			// 分发给已注册的客户端回调
			Iterator<IRublikSemanticServiceCallBack> iterator = mMap.values()
					.iterator();
			// Modes other than 207 and 208 go to every client; a RemoteException from one callback
			// is printed and the loop continues with the rest.
			while (iterator.hasNext()) {
				IRublikSemanticServiceCallBack clb = iterator.next();
				try {
					clb.updateUnity3d(wavesMode, message);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		// 202 has already been forwarded above; here it also closes the call dialog when cleanui
		// is 0.
		if (wavesMode == 202) {
			Unity3dModel uc = JSON.parseObject(message, Unity3dModel.class);
			UntiyVoiceState us = JSON.parseObject(uc.Message,UntiyVoiceState.class);
			if (us.cleanui == 0
					&& dialog != null && dialog.isShowing()) {
				dialog.isDeal = 2;
				dialog.dismiss();
			}
		}
	}

	/**
	 * 取消自动关闭弹窗的倒计时
	 * */
	public void disDialog()
	{
		// Cancels only the pending timeout; the dialog stays open until 208, 202 or the user
		// closes it.
		mHandler.removeMessages(301);
	}

	@Override
	public void autoCamera(int cameraNum) {
		// Fans the camera number out to every registered callback, skipping any that throw
		// RemoteException.
		Iterator<IRublikSemanticServiceCallBack> iterator = mMap.values()
				.iterator();
		while (iterator.hasNext()) {
			IRublikSemanticServiceCallBack clb = iterator.next();
			try {
				clb.autoCamera(cameraNum);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void setVoicePauseByVideo(boolean isVideoPause) {
		// Read by continuePalyVideo; while false, resume commands are suppressed.
		isVoicePause = isVideoPause;
	}

	@Override
	public void initSemantivParse(List<String> name,
			List<Integer> types) {

	}

	@Override
	protected void doSomeThingBywakeUp() {
		// Wake-up listening and TTS stop before understanding starts, then the semantic parse
		// state is reset.
		stopWakeup();
		stopTts();
		startSpeechUnderstander(mRecognizerListener);
		// 重置语义解析状态
		arr = 0;
	}

	@Override
	public void endSpeek(String word) {
		// Only the exact string "答：" turns wake-up listening back on.
		if ("答：".equals(word)) {
			startWakeup();
		}
	}

	@Override
	public void sendUnknowMessageToCustomerService(String content,
			String keyWords, String unkownVoiceUri) {
		final String mySelf = getUserId_2();
		// The same msgId tags the outgoing packet and the delay entry, so the two refer to one
		// question.
		final String msgId = ShTimeUtils.getDelayMsgId();
		final String keywords = keyWords;
		UnknowMessage message = new UnknowMessage();
		message.innerId = mySelf;
		message.lastContent = content;
		message.messageType = "text";
		message.type = "SHUIJING";
		message.keywords = keywords;
		message.voiceUrl = unkownVoiceUri;
		message.msgId = msgId;
		// 存入链接对列进行发送
		SocketMain.addOutQ(new UnknowMessagPacket(message, mySelf));
		// 包装一个延时消息,发送给延时队列
		DelayTimeBean delayBean = new DelayTimeBean(new IDelayChange() {

			@Override
			public void endDelay(Context ctx) {
				BaseLog.i(TAG, "延时消息超时：msgid = " + msgId);
				doSomeThingByCustomerService(new SolrQA("text", keywords,
						"您的语音无法理解"));
			}
		});
		delayBean.setId(msgId);
		SocketMain.addDelayQ(delayBean);
	}

	@Override
	protected String getAppOtherName() {
		return "ShCrystal";
	}

	@Override
	protected String getUserId_2() {
		// The user id comes from the application's login result.
		return ((CrystalAppliction) getApplication()).getLoginRes().userId;
	}

	@Override
	protected boolean startPalyVideoByUrl(String uri) {
		// Current audio stops before the 204 play command is sent; the method always reports
		// success.
		stopAudio();
		updateUnity3d(204, JSON.toJSONString(new UnityCommond(204,
				new UntiyPlayVideo(uri))));
		return true;
	}

	@Override
	protected void pausePalyVideo() {
		// State 0 means pause.
		updateUnity3d(205, JSON.toJSONString(new UnityCommond(205,
				new UnityState(0))));
	}

	@Override
	protected void continuePalyVideo() {
		// Resume (state 1) is sent only while isVoicePause is true.
		if (isVoicePause) {
			updateUnity3d(205, JSON.toJSONString(new UnityCommond(205,
					new UnityState(1))));
		}
	}

	@Override
	protected void stopAndPalyDefault() {
		// State 2 stops the video and returns to the default animation.
		updateUnity3d(205, JSON.toJSONString(new UnityCommond(205,
				new UnityState(2))));
	}
	@Override
	public List<SEPhoneInfo> getTelephoneByName(String name) {
		// Looks up device contacts that match the spoken name.
		List<SEPhoneInfo>list=CommunicationUtils.getContacts(this, name);
		return list;
	}
	/**
	 * 下面是拨打电话和发短信功能
	 *      */
	@Override
	public void callTelephone(String phone) {
		// A check result of 0 means a valid number; any other code is only logged and no call is
		// placed.
		int checkNumber=CommunicationUtils.checkNumber(phone);
		if (checkNumber==0) {
			Log.i(TAG, "phone-------->开始拨打电话");
			CommunicationUtils.callNumber(this,phone);
		}else{
			Log.i(TAG, "phone--------号码不合法>"+checkNumber);
		}
	}

	@Override
	public void sendMessage(String phone, String message) {
		// Same number check as callTelephone; the SMS is sent only when the result is 0.
		int checkNumber=CommunicationUtils.checkNumber(phone);
		if (checkNumber==0) {
			Log.i(TAG, "phone-------->开始拨发短信");
			CommunicationUtils.doSendSMSTo(this, phone, message);
		}else{
			Log.i(TAG, "phone--------号码不合法>"+checkNumber);
		}
	}

	@Override
	public void showSelectDialog(CommonModel cm, int type) {
		// sum encodes which results need a choice. Traces for two results: both single-geocode
		// gives 1+0-1=0 and navigates directly; single then multiple gives 1+0+2=3; multiple then
		// single gives 1+1-1=1; both multiple gives 1+1+2=4. Lists of three or more do nothing.
		int sum = 1;
		if (cm.list.size() == 0) {
			cm.bm.openNavigation(cm.activity, type, cm);
		} else if (cm.list.size() == 1) {
			if (cm.list.get(0).geocodes.size() == 1) {
				cm.bm.openNavigation(cm.activity, type, cm);
			} else {
				// This local dialog shadows the field, so it does not touch the incoming-call
				// dialog.
				MyDialog dialog = new MyDialog(cm, type, sum);
				dialog.show();
			}
		} else if (cm.list.size() == 2) {
			sum += cm.list.get(0).geocodes.size() == 1 ? 0 : 1;
			if (cm.list.get(1).geocodes.size() == 1) {
				sum -= 1;
			} else {
				sum += 2;
			}
			if (sum != 0) {
				MyDialog dialog = new MyDialog(cm, type, sum);
				dialog.show();
			} else {
				cm.bm.openNavigation(cm.activity, type, cm);
			}
		}
	}

}
