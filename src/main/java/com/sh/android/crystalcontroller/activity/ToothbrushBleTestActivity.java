/*
 * Test screen that binds to SyncBleService for the Bluetooth address passed in its starting
 * intent, registers a callback that logs connection states and brushing data as JSON commands, and
 * offers four buttons that close it or open other screens. onCreate stores the address in
 * Global.DEVICE_ARR and binds. Once onServiceConnected arrives, the callback is added and connect
 * is requested. onDestroy reverses this through stopBleConnection, which removes the callback,
 * closes the service and unbinds. The JSON built in the callback is only written to the log.
 */
package com.sh.android.crystalcontroller.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.services.ISyncService;
import com.sh.android.crystalcontroller.services.SyncBleService;
import com.sh.android.crystalcontroller.services.bean.Global;
import com.sh.android.crystalcontroller.services.callback;
import com.sh.android.crystalcontroller.utils.BoothbrushUtils;
import com.sh.android.macgicrubik.unity3d.UnityCommond;
import com.sh.android.macgicrubik.unity3d.UnityState;

public class ToothbrushBleTestActivity extends Activity implements View.OnClickListener {

	public static String TAG = "ToothbrushBleTestActivity";
	boolean checked = false;
	/**
	 * Remote interface of the bound service, set in onServiceConnected and cleared in
	 * onServiceDisconnected, so it is null before binding completes and after the service dies.
	 */
	private ISyncService iservice = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		findViewById(R.id.button3).setOnClickListener(this);
		findViewById(R.id.button4).setOnClickListener(this);
		
		// A missing extra yields null, which is still stored in Global.DEVICE_ARR, and the service
		// is bound anyway.
		String bluetoothAddress = getIntent().getStringExtra("bluetoothAddress");
		startBleConnection(bluetoothAddress);
	}
	
	protected void startBleConnection(String adress) {

		// The address is handed over only through this shared static field, not through the bind
		// intent.
		Global.DEVICE_ARR = adress;

		// 开启蓝牙服务
		Intent intent = new Intent(ToothbrushBleTestActivity.this,
				SyncBleService.class);
		bindService(intent, connection, Context.BIND_AUTO_CREATE);
		Log.i(TAG, "bind  SyncBleService 。。。");
	}
	
	/**
	 * 停止蓝牙连接服务
	 */
	protected void stopBleConnection(){
		
		// Reset to empty so the shared static field no longer holds the address once this screen
		// stops.
		Global.DEVICE_ARR="";

		try {
			// The binder may never have arrived or may have died, so the remote calls are skipped
			// when it is null, but unbinding is still attempted.
			if (iservice!=null) {

				iservice.removeCallback(bleCb);
				iservice.close();
			}

			unbindService(connection);

		} catch (Exception e) {
			Log.e(TAG, "close service exception");
		}
	
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button1:
			finish();
			break;
		case R.id.button2:
			Intent deviceSetIntent = new Intent(ToothbrushBleTestActivity.this,BrushSetActivity.class);
			startActivity(deviceSetIntent);
			break;
		case R.id.button3:
			Intent toothbrushCalendarIntent = new Intent(ToothbrushBleTestActivity.this,ToothBrushCalendarActivity.class);
			startActivity(toothbrushCalendarIntent);
			break;
		case R.id.button4:
			Intent intent_tooth = new Intent(ToothbrushBleTestActivity.this,HarvestActivity.class);
			startActivity(intent_tooth);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		stopBleConnection();
		super.onDestroy();
	}

	/** 连接蓝牙服务 */
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			iservice = null;
			Log.i(TAG, "---->onServiceDisconnected");

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i(TAG, "---->onServiceConnected");
			iservice = ISyncService.Stub.asInterface(service);
			try {
				// The callback is registered before connect so that state changes produced by the
				// connection attempt reach bleCb.
				iservice.addCallback(bleCb);
				try {
					iservice.connect();

				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	/** 连接蓝牙服务后的回调函数 */
	private callback bleCb = new callback() {

		@Override
		public void syncSendValuesResult(boolean result) throws RemoteException {
			Log.i(TAG,result?"数据发送成功":"数据发送失败");
		}
		
		@Override
		public void onUpdateState(int state, String Uuid) throws RemoteException {
			Log.i(TAG, "onUpdateState:state=" + state);
			// Service states map to Unity state values under command 209: 1 stays 1 (connecting),
			// 2 stays 2 (connected), and 4 becomes 0 (disconnected). State 212 only logs the Uuid
			// string, and any other state is ignored.
			if (state == 1) {// 蓝牙正在连接
				Log.i("209", "蓝牙正在连接中："+JSON.toJSONString(new UnityCommond(209,new UnityState(1))));
			}else if (state == 2) {// 蓝牙连接成功
				Log.i("209", "蓝牙连接成功："+JSON.toJSONString(new UnityCommond(209,new UnityState(2))));
			}else if (state == 4) {// 蓝牙断开
				Log.i("209", "蓝牙断开："+JSON.toJSONString(new UnityCommond(209,new UnityState(0))));
			}else if (state == 212) {// 获取奖品
				Log.i("212", "获取奖品："+Uuid);
			}
		}
		
		@Override
		public void onReceiveData(byte[] data, int type) throws RemoteException {
			
			// Type 13 wraps the first byte as the brushing state in command 210. Type 8 combines
			// the first two bytes through BoothbrushUtils.getLengthByByte into command 211, so
			// data must hold at least one or two bytes respectively. Other types are ignored.
			switch(type){
			case 13:// 刷牙状态
				Log.i("tag", "通知刷牙状态："+JSON.toJSONString(new UnityCommond(210,new UnityState(data[0]))));
				break;
			case 8:// 刷牙时长
				Log.i("tag", "通知刷牙时长："+JSON.toJSONString(new UnityCommond(211,new UnityState(BoothbrushUtils.getLengthByByte(data[0], data[1])))));
				break;
			}
		}
		
		@Override
		public IBinder asBinder() {
			return null;
		}
	};
	
	/**
	 * Formats bytes as uppercase hex in brackets. The first byte uses %X without padding while
	 * later bytes are padded to two digits, so {0x0A, 0x05} gives "[A, 05]". Negative bytes print
	 * as their unsigned value, so -1 prints as FF.
	 */
	public static String toMyString(byte[] a) {
		if (a == null) {
			return "null";
		} else if (!(a.length == 0)) {
			// The capacity is only a sizing hint; each later element adds four characters.
			StringBuilder b = new StringBuilder(a.length * 6);
			b.append('[');
			b.append(String.format("%X", a[0]));
			for (int i = 1; i < a.length; i++) {
				b.append(", ");
				b.append(String.format("%02X", a[i]));
			}
			b.append(']');
			return b.toString();
		} else {
			return "[]";
		}
	}
}
