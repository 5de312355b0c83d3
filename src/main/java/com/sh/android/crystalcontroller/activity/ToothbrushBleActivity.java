/*
 * Binds the AIDL SyncBleService, registers bleCb, and asks it to connect to the address placed in
 * Global.DEVICE_ARR. Connection-state and data callbacks from the service are converted into
 * numbered JSON commands for updateUnity3d. Subclasses call startBleConnection or
 * reStartBleConnection; onDestroy always calls stopBleConnection.
 */
package com.sh.android.crystalcontroller.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.services.ISyncService;
import com.sh.android.crystalcontroller.services.SyncBleService;
import com.sh.android.crystalcontroller.services.bean.Global;
import com.sh.android.crystalcontroller.services.callback;
import com.sh.android.crystalcontroller.utils.BoothbrushUtils;
import com.sh.android.macgicrubik.unity3d.UnityCommond;
import com.sh.android.macgicrubik.unity3d.UnityState;

public class ToothbrushBleActivity extends SemanticTwoActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onInit() {

	}

	@Override
	public void onClick(View v) {
	}

	boolean checked = false;
	private ISyncService iservice = null;

	/**
	 * On connect, the callback is registered before connect() is called, so state changes from the
	 * connection attempt reach bleCb.
	 */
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

	/**
	 * 启动连蓝牙连接
	 */
	protected void startBleConnection(String adress) {
		// The service reads the target address from this global, so it must be set before binding
		// or connecting.
		Global.DEVICE_ARR = adress;
		Intent serviceIntent = new Intent(this, SyncBleService.class);
		bindService(serviceIntent, connection, BIND_AUTO_CREATE);
		Log.i(TAG, "bind  SyncBleService 。。。");
	}

	/**
	 * 重新蓝牙连接
	 */
	protected void reStartBleConnection(String adress) {
		// If a binding already exists, it is reused with the new address instead of binding again.
		if (iservice != null) {
			Global.DEVICE_ARR = adress;
			try {
				iservice.connect();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			startBleConnection(adress);
		}
	}

	/**
	 * 关闭蓝牙连接 ， 注销蓝牙服务
	 */
	protected void stopBleConnection() {
		// Clears the address, detaches bleCb and closes the link, then unbinds. unbindService
		// throws when nothing is bound, which the catch absorbs.
		Global.DEVICE_ARR = "";
		try {
			if (iservice != null) {
				iservice.removeCallback(bleCb);
				iservice.close();
			}
			unbindService(connection);
			iservice = null;
			Log.i(TAG, "devuser================================>stopBleConnection");
		} catch (Exception e) {
			Log.e(TAG, "close service exception");
		}
	}

	@Override
	protected void onDestroy() {
		stopBleConnection();
		super.onDestroy();
	}

	private callback bleCb = new callback() {

		@Override
		public IBinder asBinder() {
			return null;
		}

		@Override
		public void syncSendValuesResult(boolean success) throws RemoteException {
			Log.i(TAG, success ? "数据发送成功" : "数据发送失败");
		}

		@Override
		public void onUpdateState(int state, String bleName) throws RemoteException {
			Log.i(TAG, "onUpdateState:state=" + state);
			// Connection states map to command 209 with value 3 as 1, 2 as 2 and 4 as 0; state 212
			// forwards the device name as command 212.
			if (state == 3) {
				//蓝牙状态变化， 更新unity
				updateUnity3d(209, JSON.toJSONString(new UnityCommond(209, new UnityState(1))));
			} else if (state == 2) {
				//蓝牙状态变化， 更新unity
				updateUnity3d(209, JSON.toJSONString(new UnityCommond(209, new UnityState(2))));
			} else if (state == 4) {
				//蓝牙状态变化， 更新unity
				updateUnity3d(209, JSON.toJSONString(new UnityCommond(209, new UnityState(0))));
			} else if (state == 212) {
				// 获取蓝牙设备数据
				updateUnity3d(212, bleName);
			}
		}

		/**  接受来自蓝牙返回的数据 */
		@Override
		public void onReceiveData(byte[] data, int type) throws RemoteException {
			// Type 8 combines the first two bytes into a usage value sent as command 211; type 13
			// sends the first byte as command 210; other types are ignored.
			switch (type) {
			case 8://获取牙刷的使用次数和时长
				//更新unity，进行下一步操作
				updateUnity3d(211, JSON.toJSONString(new UnityCommond(211, new UnityState(BoothbrushUtils.getLengthByByte(data[0], data[1])))));
				break;
			case 13://获取牙刷电量时间
				//更新unity，进行下一步操作
				updateUnity3d(210, JSON.toJSONString(new UnityCommond(210, new UnityState(data[0]))));
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Formats bytes as hex for logs, for example {0x0A, 0x05} gives "[A, 05]", because only the
	 * first byte is left unpadded.
	 */
	public static String toMyString(byte[] array) {
		if (array == null)
			return "null";
		if (array.length == 0)
			return "[]";
		StringBuilder sb = new StringBuilder(array.length * 6);
		sb.append('[');
		sb.append(String.format("%X", array[0]));
		for (int i = 1; i < array.length; i++) {
			sb.append(", ");
			sb.append(String.format("%02X", array[i]));
		}
		sb.append(']');
		return sb.toString();
	}

}
