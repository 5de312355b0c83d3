/*
 * Keeps a link to one BLE device, picked by address, passes its readings to bound clients through
 * a binder stub, and uploads brush sessions and history to a server. Control moves through
 * mHandler messages. Bluetooth turning on, or connect(), posts a scan start. Once the device is
 * found, each scan result posts a device-found message, and tryConnectDevice then stops the scan
 * and opens GATT under a timeout. Service discovery starts a setup sequence on a background
 * thread. State is shared through the static mGatt and mState, the volatile session fields written
 * by the GATT callbacks, and isSaveDate, which guards against uploading one session twice.
 */
package com.sh.android.crystalcontroller.services;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.beans.response.SaveToothBrushRes;
import com.sh.android.crystalcontroller.beans.response.ToothBrushHistory;
import com.sh.android.crystalcontroller.services.bean.Global;
import com.sh.android.crystalcontroller.utils.BoothbrushUtils;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.sh.android.crystalcontroller.utils.ZqTool;
import com.sh.android.macgicrubik.unity3d.UnityCommond;
import com.sh.android.macgicrubik.unity3d.UnityPrizeBtain;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;
import com.dranero.general.utils.BaseToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Inherits writeByCharacteristic, readCharacteristic and getProfileCharacteristic from
 * BaseBleService, which take the numeric characteristic indices used throughout.
 */
public class SyncBleService extends BaseBleService {
	/**
	 * Milliseconds. Serves as the connect timeout before MSG_CONNECTION_FAILED, as the delay
	 * before reconnecting after a disconnect, and as the pause before a rescan.
	 */
	public static final int CONNECTION_TIMEOUT = 5000;

	/**
	 * Message codes handled by mHandler. Every scan and connect step runs there one at a time
	 * rather than inside the Bluetooth callbacks.
	 */
	private static final int MSG_DEVICE_FOUND = 1001;
	private static final int MSG_DEVICE_STOPSCAN = 1002;
	private static final int MSG_DEVICE_STARTSCAN = 1003;
	private static final int MSG_GATT_DISSERVICES = 1100;
	private static final int MSG_CONNECTION_FAILED = 1101;
	
	private static final int MSG_DEVICE_CLOSE = 1500;

	private BluetoothAdapter mBluetoothAdapter = null;
	/**
	 * Static, so it is shared across instances. Null means no link is open, and connect(),
	 * sendValues and readvlues test exactly that.
	 */
	private static BluetoothGatt mGatt= null;

	private ScanLeCallback scanCallback;
	private GattConnectCallback gattCallback;

	private final String TAG = "SyncService";
	/**
	 * Last value passed to updateState, returned by getConnectionState. The shown code sets 0 on
	 * failure or disconnect, 1 while connecting, 2 after discovery, 3 while scanning and 4 on
	 * close or scan-window expiry. A successful upload also stores 212 here.
	 */
	private static int mState = 0;
	private BluetoothDevice mDevice;
	/**
	 * Latches the first matching device so later results don't replace mDevice. Only close()
	 * resets it.
	 */
	private boolean found = false;

	private BluetoothManager btMgr = null;
	private BTReceiver bReceiver = null;
	
	
	/**
	 * Session fields written by GATT callbacks on Bluetooth threads and read by
	 * saveToothBrushDate. volatile makes each write visible across those threads.
	 */
	public volatile String mBoothBrushStartTime ;
	public volatile int mBoothBrushTimeLength ;
	public volatile int mBoothBrushState ;
	
	/**
	 * Set once an upload for the current session has started. Cleared by a nonzero state
	 * notification, a state read, or a failed upload.
	 */
	public volatile boolean isSaveDate;
	
	/**
	 * Collects history chunks read from characteristic 10. Cleared before each history read and
	 * after a batch upload.
	 */
	private List<byte[]> mListHistoryValue = new ArrayList<byte[]>();
	/**
	 * Only prepares callbacks and listens for adapter on/off. No scan starts until the adapter
	 * reports STATE_ON or a client calls connect().
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		btMgr = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = btMgr.getAdapter();
		scanCallback = new ScanLeCallback();
		gattCallback = new GattConnectCallback();

		bReceiver = new BTReceiver();

		IntentFilter filter = new IntentFilter(
				BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(bReceiver, filter);

	}

	/**
	 * Clients get the ISyncService stub below, so every call and callback goes through it.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return service.asBinder();
	}

	/**
	 * The receiver is unregistered first so that an adapter change arriving during teardown can't
	 * restart a scan.
	 */
	@Override
	public void onDestroy() {
		unregisterReceiver(bReceiver);
		close();
		super.onDestroy();
	}

	/**
	 * Cancels pending timeout and device-found messages, then reports state 4. The stop-scan
	 * message is posted with arg1 0, so it doesn't report 4 again. Because mState is now 4, that
	 * handler schedules no rescan, and the removeMessages after it drops any scan start already
	 * queued.
	 */
	public void close() {
		Log.i(TAG, "close BLE");
		mHandler.removeMessages(MSG_CONNECTION_FAILED);
		mHandler.removeMessages(MSG_DEVICE_FOUND);
		mHandler.removeMessages(MSG_CONNECTION_FAILED);
		try {
			service.updateState(4, null);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(MSG_DEVICE_STOPSCAN);
		mHandler.removeMessages(MSG_DEVICE_STARTSCAN);
		// Clearing mDevice and found lets the next scan latch the device afresh.
		mDevice = null;
		found = false;
		if (mGatt != null) {
			mGatt.close();
			mGatt = null;
		}
	}

	private class BTReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context cxt, Intent intent) {
			// MIN_VALUE as the default means an intent without the extra matches neither branch.
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
					Integer.MIN_VALUE);
			Log.i("BTReceiver", "onReceive state = " + state);
			if (state == BluetoothAdapter.STATE_ON) {
				mHandler.sendEmptyMessage(MSG_DEVICE_STARTSCAN);
			} else if (state == BluetoothAdapter.STATE_OFF) {
				close();
			}

		}

	}

	@SuppressLint("NewApi")
	private class ScanLeCallback implements BluetoothAdapter.LeScanCallback {

		/**
		 * Called for each advertisement that passes the Global.SERVICE_SCAN filter given to
		 * startLeScan.
		 */
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			StringBuilder sb = new StringBuilder();
			sb.append("onLeScan").append("\n");
			sb.append("deviceName=").append(device.getName()).append("\n");
			sb.append("deviceAddr=").append(device.getAddress()).append("\n");
			sb.append("deviceUUIDS=").append(device.getUuids()).append("\n");
			sb.append("deviceType=").append(device.getType()).append("\n");

			sb.append(" rssi = ").append(rssi).append("\n");
			sb.append("scanRecord = ").append(
					scanRecord == null ? "null" : "length=" + scanRecord.length);
			Log.i(TAG, sb.toString());

			
			// Matching is by hardware address against Global.DEVICE_ARR, not by name.
			boolean isSameDivice = device.getAddress().equals(
					Global.DEVICE_ARR);
			
			if (isSameDivice && !found) {
				mDevice = device;
				found = true;
			}

			// After the latch, every later result posts MSG_DEVICE_FOUND, even from other devices.
			// tryConnectDevice tolerates the repeats because it stops the scan and returns while
			// state is 1.
			if(mDevice!=null){
				mHandler.sendEmptyMessage(MSG_DEVICE_FOUND);
			}
		}

	}

	/**
	 * If the adapter is off, this only asks the user to enable it. BTReceiver then starts the scan
	 * when STATE_ON arrives.
	 */
	private void tryConnectBT() {
		Log.i(TAG, "tryConnectBT()");
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "Bluetooth is not available",
					Toast.LENGTH_LONG).show();
		} else {
			if (!mBluetoothAdapter.isEnabled()) {
				tryOpenBluetooth();
			} else {
				Log.i(TAG, "tryConnectBT() MSG_DEVICE_STARTSCAN");
				mHandler.sendEmptyMessage(MSG_DEVICE_STARTSCAN);
			}
		}
	}

	private void tryOpenBluetooth() {
		Intent enableIntent = new Intent(
				BluetoothAdapter.ACTION_REQUEST_ENABLE);
		// NEW_TASK is required because the activity is started from a Service context, not an
		// Activity.
		enableIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(enableIntent);
	}

	/**
	 * The scan stop is posted before anything else, but state 1 is set synchronously below. So
	 * when the stop runs, mState is 1 and no rescan is scheduled.
	 */
	private void tryConnectDevice() {
		mHandler.sendEmptyMessage(MSG_DEVICE_STOPSCAN);
		if (mDevice == null) {
			Log.i(TAG, "tryConnectDevice device not found");
		} else {
			Log.i(TAG, "tryConnectDevice deviceName=" + mDevice.getName());
			try {
				// State 1 means a connectGatt is already in progress. Returning here avoids
				// opening a second GATT client.
				if (service.getConnectionState() == 1) {
					Log.i(TAG,
							"tryConnectDevice device is connecting, please wait!");
					return;
				}
				service.updateState(1, mDevice.getName());
				
				// If no connection-state callback cancels this within 5000 ms, onConnectionFailed
				// runs.
				mHandler.sendEmptyMessageDelayed(MSG_CONNECTION_FAILED, CONNECTION_TIMEOUT);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// autoConnect false makes a direct attempt that fails on its own rather than waiting
			// indefinitely for the device.
			mGatt = mDevice.connectGatt(this, false, gattCallback);
		}
	}

	/**
	 * Reports state 0 and closes the GATT client, then posts MSG_DEVICE_FOUND so tryConnectDevice
	 * retries at once with the same mDevice.
	 */
	private void onConnectionFailed() {
		Log.i(TAG, "onConnectionFailed() do something when error!");
		try {
			service.updateState(0, mDevice.getName());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (mGatt != null) {
			mGatt.close();
		}
		mHandler.sendEmptyMessage(MSG_DEVICE_FOUND);
	}

	/**
	 * Binder face of the service. updateState, onReceive and notifySendValuesResult fan out to
	 * each registered client. A RemoteException from one client is logged and the loop continues
	 * with the rest.
	 */
	ISyncService service = new ISyncService.Stub() {

		// contains() checks keep each client registered at most once. Removal of an unknown client
		// does nothing.
		ArrayList<callback> callbacks = new ArrayList<callback>();

		@Override
		public void updateState(int state, String bleName)
				throws RemoteException {
			// mState is stored before the fan-out, so a client calling getConnectionState from its
			// callback sees the new value.
			mState = state;
			for (callback c : callbacks) {
				try {
					c.onUpdateState(state, bleName);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void addCallback(callback cb) throws RemoteException {
			if (!callbacks.contains(cb))
				callbacks.add(cb);
		}

		@Override
		public void removeCallback(callback cb) throws RemoteException {
			if (callbacks.contains(cb))
				callbacks.remove(cb);
		}

		@Override
		public void onReceive(byte[] data, int type) throws RemoteException {
			for (callback c : callbacks) {
				try {
					c.onReceiveData(data, type);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void close() throws RemoteException {
			SyncBleService.this.close();
		}

		@Override
		public void connect() throws RemoteException {
			// Only starts the scan path when no GATT client exists. A call while connected does
			// nothing.
			if (null == mGatt) {
				tryConnectBT();
			}
		}

		@Override
		public boolean sendValues(byte[] values, int _CharacterIndex) throws RemoteException {
			// Without a link, tryConnectDevice is tried first. It assigns mGatt only when a device
			// has been found and no attempt is pending, and the link is not yet established when
			// the write follows.
			if(null == mGatt){
				tryConnectDevice();
			}
			return writeByCharacteristic(values, mGatt, _CharacterIndex);
		}

		@Override
		public int getConnectionState() throws RemoteException {
			return mState;
		}

		@Override
		public void notifySendValuesResult(boolean res)
				throws RemoteException {
			for (callback c : callbacks) {
				try {
					c.syncSendValuesResult(res);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public boolean readvlues(int _CharacterIndex) throws RemoteException {
			// Same connect-first pattern as sendValues, then a read by index.
			if(null == mGatt){
				tryConnectDevice();
			}
			return readCharacteristic(mGatt, _CharacterIndex);
		}

	};

	@SuppressLint("NewApi")
	private class GattConnectCallback extends BluetoothGattCallback {

		/**
		 * Any state change cancels the connect timeout. Connected leads to service discovery.
		 * Disconnected reports 0, drops the client and retries through MSG_DEVICE_FOUND after 5000
		 * ms.
		 */
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			mHandler.removeMessages(MSG_CONNECTION_FAILED);
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				Log.i("tag", "连接到蓝牙驱动名字：" + mDevice.getName());
				// Attempts to discover services after successful connection.
				gatt.discoverServices();

			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				Log.i(TAG, "Disconnected from GATT server.");
				try {
					service.updateState(0, mDevice.getName());
					mGatt.close();
					mGatt = null;
					Log.i(TAG, "onConnectionStateChange MSG_DEVICE_FOUND");
					mHandler.sendEmptyMessageDelayed(MSG_DEVICE_FOUND, CONNECTION_TIMEOUT);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * On success, reports state 2 and schedules setup. On failure, it only logs, leaving state
		 * at 1 with no further step.
		 */
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			Log.i(TAG, "onServicesDiscovered");
			if (status == BluetoothGatt.GATT_SUCCESS) {
				Log.i(TAG, "onServicesDiscovered GATT_SUCCESS");
				try {
					service.updateState(2, mDevice.getName());
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				// After 500 ms the setup sequence runs on a thread of its own, where it may sleep.
				mHandler.sendEmptyMessageDelayed(MSG_GATT_DISSERVICES, 500);
			} else {
				Log.i(TAG, "onServicesDiscovered FAILE status =" + status);
			}

		}

		/**
		 * Maps the UUID to its index. The state read chains 13 → 8 → 9 → 14, each next read issued
		 * from here so that only one request is pending. Example: state [01] sets mBoothBrushState
		 * to 1 and reads 8. A two-byte duration then goes through getLengthByByte and is
		 * forwarded, and the start time read is followed by battery. Only 13 and a nonzero-state 8
		 * reach clients.
		 */
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			Log.i(TAG, "onCharacteristicRead UUID = " + characteristic.getUuid()+"；读取值：" );
			int characteristicIndex = -1;
			boolean isNotity=false;
			byte[] value = characteristic.getValue();
			
			if (Global.CONTROL_R_UUID_SWITCH_ONE.equals(characteristic.getUuid())) {
				characteristicIndex = 2;
			} else if (Global.CONTROL_R_UUID_SWITCH_TWO.equals(characteristic.getUuid())) {
				characteristicIndex = 3;

			} else if (Global.CONTROL_RW_UUID_SWITCH.equals(characteristic.getUuid())) { // 1
				characteristicIndex = 1;

			} else if (Global.PROFILE_N_UUID_STATE.equals(characteristic.getUuid())) { // 13
				characteristicIndex = 13;

				if (value == null || value.length < 1) {
					return;
				}
				Log.e("tag", "读取刷牙状态：" + toMyValue(value));
				mBoothBrushState = value[0];
				isNotity = true;
				// A fresh state read clears the save flag, so a session in progress at connect
				// time can still be uploaded when it crosses the threshold or ends.
				isSaveDate = false;
				readCharacteristic(mGatt, 8);
				
			} else if (Global.PROFILE_N_UUID_BRUSH_TIME.equals(characteristic.getUuid())) { // 8 刷牙时长
				characteristicIndex = 8;

				if (value == null) {
					return;
				}
				Log.e("tag", "读取刷牙时长：" + toMyValue(value));
				// State 0 means no session, so the duration is forced to 0 and not forwarded.
				if(mBoothBrushState == 0){
					mBoothBrushTimeLength = 0 ;
				}else{
					if (value.length < 2) {
						return;
					}
					mBoothBrushTimeLength = BoothbrushUtils.getLengthByByte(value[0], value[1]);
					isNotity = true;
				}
				
				readCharacteristic(mGatt, 9);
				
			} else if (Global.PROFILE_N_UUID_START_TIME.equals(characteristic.getUuid())) { // 9 刷牙开始时间，
				characteristicIndex = 9;
				if (value == null) {
					return;
				}
				Log.e("tag", "读取刷牙开始时间：" + toMyValue(value));
				if(mBoothBrushState == 0){
					mBoothBrushStartTime = "";
				}else{
					mBoothBrushStartTime = BoothbrushUtils.getTimeByByteValue(value);	
				}
				
				//电量
				readCharacteristic(gatt, 14);
			}else if(Global.BYTEEY_INFO_UUID.equals(characteristic.getUuid())){//14
				characteristicIndex = 14;	
				Log.e("tag", "读取电量：" + toMyValue(value));
				
			}else if(Global.STATE_N_GET_HISTORY_UUID.equals(characteristic.getUuid())){//10
				characteristicIndex = 10;
				Log.e("tag", "读取历史记录段：" + toMyValue(value));
				// Chunks are appended until addHistoryDate returns 3. The gathered list is then
				// uploaded and cleared.
				int historyCount = BoothbrushUtils.addHistoryDate(mListHistoryValue, value);
				if(historyCount == 3){
					Log.e("tag", "通知历史记录段结束" );
					saveToothBrushHistoryDate();
					mListHistoryValue.clear();
				}
			}

			Log.i(TAG, "" + characteristicIndex+"收到：" +toMyValue(value));
			// tell ultraman the result
			if(isNotity){
				try {
					service.onReceive(value, characteristicIndex);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

		}

		/**
		 * Only writes to the start-time or switch characteristics report back to clients, true
		 * solely on GATT_SUCCESS. Other writes are just logged.
		 */
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			Log.i(TAG, "onCharacteristicWrite sucess :"
					+ characteristic.getUuid().toString() );

			if (Global.TIME_SYNC_UUID.equals(characteristic.getUuid())){
				Log.i(TAG, "请求时间成功");
			}else if(Global.STATE_W_START_GET_HISTORY_UUID.equals(characteristic.getUuid())){
				Log.i(TAG, "请求同步历史数据写入成功");
			}
			boolean res = false;
			if (Global.PROFILE_N_UUID_START_TIME.equals(characteristic.getUuid()) ||
					Global.CONTROL_RW_UUID_SWITCH.equals(characteristic.getUuid())){

				if(status == BluetoothGatt.GATT_SUCCESS){
					res = true;
				}
				try {
					service.notifySendValuesResult(res);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			
		}

		/**
		 * Notifications from the device. Indices 6 and 7 are set but isNotity stays false, so
		 * those counts are only logged. State (13) and duration (8) are forwarded.
		 */
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic){

			Log.i(TAG, "onCharacteristicChanged _UUID = "
					+ characteristic.getUuid() );
			int characteristicIndex = -1;
			boolean isNotity=false;
			
			if(characteristic.getValue() == null){
				return;
			}
			byte[] value = characteristic.getValue();
				
			if (Global.PROFILE_N_UUID_LANDSCAPE_COUNT.equals(characteristic.getUuid())) {
				characteristicIndex = 6;
			} else if (Global.PROFILE_N_UUID_VERTICAL_COUNT.equals(characteristic.getUuid())) {
				characteristicIndex = 7;
			} else if (Global.PROFILE_N_UUID_STATE.equals(characteristic.getUuid())) { // 13
				characteristicIndex = 13;
				
				Log.e("tag", "通知刷牙状态："  + toMyValue(value));
			
				if (value.length < 1) {
					return;
				}
				// value[0] is a signed byte, so the stored state ranges from -128 to 127.
				mBoothBrushState = value[0];
				isNotity = true;//还要通知出去
				
				// State 0 ends a session. A session not saved yet (a failed upload clears the flag)
				// is saved now, whatever its length.
				if(mBoothBrushState == 0){ //刷牙结束了
				
					if(!isSaveDate && mBoothBrushTimeLength > 120){
						Log.e("tag", "向服务器修改数据:时长"+mBoothBrushTimeLength + ";开始时间："+ mBoothBrushStartTime);
						isSaveDate = true;
						saveToothBrushDate();
					}else if(!isSaveDate){//需要存储
						Log.e("tag", "结束时，向保存数据:时长"+mBoothBrushTimeLength + ";开始时间："+ mBoothBrushStartTime);
						isSaveDate = true;
						saveToothBrushDate();
					}else{
						
						Log.e("tag", "结束时，向保存数据:时长"+mBoothBrushTimeLength + ";开始时间："+ mBoothBrushStartTime);
					}
				}else{
					// Any nonzero state starts a new session, clearing the flag so the session can
					// be saved again.
					isSaveDate = false;
				}

			} else if (Global.PROFILE_N_UUID_BRUSH_TIME.equals(characteristic.getUuid())) { // 8 刷牙时长，通知
				characteristicIndex = 8;
				
				Log.e("tag", "通知有效刷牙时长：" + toMyValue(value));
				if (value.length < 2) {
					return;
				}
				mBoothBrushTimeLength = BoothbrushUtils.getLengthByByte(value[0], value[1]);
				isNotity = true;

				// Saves once when the duration first reaches 120. Example: 125 sets the flag and
				// uploads. Later values such as 130 skip the upload, and the closing state 0 finds
				// the flag set, so there is no second upload.
				if(!isSaveDate){
					if(mBoothBrushTimeLength >= 120){//需要存储
						isSaveDate = true;
						
						Log.e("tag", "向保存数据:时长"+mBoothBrushTimeLength + ";开始时间："+ mBoothBrushStartTime);
					
						saveToothBrushDate();
					}
				}
			} else if ( Global.PROFILE_N_UUID_START_TIME.equals(characteristic.getUuid())) { 
				// 9 刷牙开始时间，
				mBoothBrushStartTime = BoothbrushUtils.getTimeByByteValue(value);
				// The start time is stored for the next upload but not forwarded, since isNotity
				// stays false.
				characteristicIndex = 9;

				Log.e("tag", "通知刷牙开始时间：" + toMyValue(value));
				
			}

			Log.i(TAG, "" + characteristicIndex+"；收到：" +toMyValue(value));
			// tell ultraman the result
			if(isNotity){
				try {

					Log.e(TAG, "回调给unity收到："  + toMyValue(value));
					service.onReceive(value, characteristicIndex);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
			Log.i(TAG, "onDescriptorWrite");
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi,
				int status) {
			Log.i(TAG, "onReadRemoteRssi");
		}

	}

	/**
	 * Hex dump for logs. Example: bytes 0x01 and 0xA0 give "[01,A0,]". %X prints a negative byte
	 * unsigned, and each entry keeps its trailing comma.
	 */
	private String toMyValue(byte[] values){
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(byte b:values){
			sb.append(String.format("%02X,",(b)));
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * No Looper is passed, so messages run on the thread that built the service. Scan, connect and
	 * teardown steps are serialized there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DEVICE_FOUND:
				tryConnectDevice();
				break;
			// arg1 100 marks the 10 s scan window expiring and reports state 4. A rescan is
			// scheduled only if the state is still 0 or 3. After an expiry it is 4, and after
			// tryConnectDevice it is 1, so neither case rescans.
			case MSG_DEVICE_STOPSCAN:
				Log.i(TAG, "stopLeScan");
				mHandler.removeMessages(MSG_DEVICE_STOPSCAN);
				mBluetoothAdapter.stopLeScan(scanCallback);
				if (msg.arg1 == 100) {
					try {
						service.updateState(4, "");
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				try {
					if (service.getConnectionState() == 0
							|| service.getConnectionState() == 3) {
						mHandler.removeMessages(MSG_DEVICE_STARTSCAN);
						Log.i(TAG, "Handler MSG_DEVICE_STARTSCAN");
						this.sendEmptyMessageDelayed(MSG_DEVICE_STARTSCAN,CONNECTION_TIMEOUT);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
			case MSG_DEVICE_STARTSCAN:
				try {
					// Scans only from states 0, 3 or 4, which keeps a scan from starting while
					// connecting or connected. A stop with arg1 100 is queued to end the window
					// after 10 s.
					if (service.getConnectionState() == 0
							|| service.getConnectionState() == 3
							|| service.getConnectionState() == 4) {
						service.updateState(3, null);
						Log.i(TAG, "startLeScan");
						mBluetoothAdapter.startLeScan(new UUID[] { Global.SERVICE_SCAN }, scanCallback);
						Message mess = mHandler.obtainMessage();
						mess.what = MSG_DEVICE_STOPSCAN;
						mess.arg1 = 100;
						mHandler.sendMessageDelayed(mess, 10 * 1000);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
			// Setup sleeps between GATT requests, so it runs on its own thread to keep the handler
			// thread free.
			case MSG_GATT_DISSERVICES:
				new Thread(new Runnable() {
					@Override
					public void run() {
						handleDiscoveryServices();
					}
				}).start();
				break;
			case MSG_CONNECTION_FAILED:
				onConnectionFailed();
				break;
			case MSG_DEVICE_CLOSE:
				SyncBleService.this.close();
				break;
			default:
				break;
			}
		}

	};


	/**
	 * Runs on a thread of its own, not the main one. The 500 ms sleeps space out GATT requests,
	 * because Android GATT rejects a new request while one is pending. Order: time sync write (12),
	 * read of 5, notifications for state, brush time and start time, then the history read (10).
	 */
	private void handleDiscoveryServices() {

		// If the link was dropped before setup ran, teardown is posted to the handler thread
		// instead of running here.
		if (null != mGatt) {
			//发送同步时间
			byte[] snycTime = BoothbrushUtils.getSyncTime();
			boolean result=writeByCharacteristic(snycTime, mGatt, 12);
			Log.e("tag","同步命令："+toMyValue(snycTime)+",写入时间结果："+result);
			
			try {
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			readCharacteristic(mGatt, 5);
			try {
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			
			//刷牙状态 通知
			BluetoothGattCharacteristic brushTimeState = getProfileCharacteristic(mGatt, Global.PROFILE_N_UUID_STATE);
			// setCharacteristicNotification only enables delivery locally. Writing
			// ENABLE_NOTIFICATION_VALUE to each descriptor asks the device to start sending.
			mGatt.setCharacteristicNotification(brushTimeState, true);
			List<BluetoothGattDescriptor> _3StateDiscriptors =  brushTimeState.getDescriptors();
			for (BluetoothGattDescriptor tempState : _3StateDiscriptors) {
				BluetoothGattCharacteristic c = tempState.getCharacteristic();
				Log.i("tag", "_3:" +c.getUuid().toString());
				tempState.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE); 
				mGatt.writeDescriptor(tempState);
			}
			
			try {
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			// Same two-step enable for the duration characteristic, which feeds the 120 threshold
			// in onCharacteristicChanged.
			BluetoothGattCharacteristic _5Characteristic = getProfileCharacteristic(mGatt, Global.PROFILE_N_UUID_BRUSH_TIME);
			//刷牙时长 通知
			mGatt.setCharacteristicNotification(_5Characteristic, true);
			List<BluetoothGattDescriptor> _5Descriptors =  _5Characteristic.getDescriptors();
			for (BluetoothGattDescriptor tempState : _5Descriptors) {
				BluetoothGattCharacteristic c = tempState.getCharacteristic();
				
				Log.i("tag", "_5:" +c.getUuid().toString());
				tempState.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE); 
				mGatt.writeDescriptor(tempState);
			}
			
			try {
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			//刷牙开始时间 通知
			BluetoothGattCharacteristic _4Characteristic = getProfileCharacteristic(mGatt, Global.PROFILE_N_UUID_START_TIME);
			mGatt.setCharacteristicNotification(_4Characteristic, true);
			List<BluetoothGattDescriptor> _4Descriptors =  _4Characteristic.getDescriptors();
			// Enables start-time notifications so each new session's start reaches
			// mBoothBrushStartTime before a save.
			for (BluetoothGattDescriptor tempState : _4Descriptors) {
				BluetoothGattCharacteristic c = tempState.getCharacteristic();
				Log.i("tag", "_4:" +c.getUuid().toString());
				tempState.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE); 
				mGatt.writeDescriptor(tempState);
			}
			
			
			// After this last pause, the history buffer is emptied before reading 10, so chunks
			// left from an earlier link aren't mixed in.
			try {
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			//首先清空历史记录存储
			mListHistoryValue.clear();
			//读取同步历史记录
			readCharacteristic(mGatt, 10);
		
		} else {
			Log.i(TAG, "handleDiscoveryServices mGatt == null");
			mHandler.sendEmptyMessage(MSG_DEVICE_CLOSE);
		} 
	}

	/**
	 * Captures the session fields at call time in a ToothBrushHistory. On a reply with a body, the
	 * result is sent to clients as updateState(212, JSON of UnityCommond), which also sets mState
	 * to 212.
	 */
	private void saveToothBrushDate(){
		ToothBrushHistory history = new ToothBrushHistory(ZqTool.getZqTool(this).getUserId(), ZqTool.getZqTool(this).getBrush_id(), mBoothBrushStartTime, mBoothBrushTimeLength);
		ShCcRequestUtils.saveToothBrushHis(getApplication(), history, new ShVolley.IVolleyRequestlistener() {
			
			@Override
			public void okDate(Object date) {
				if(((ShBaseBean)date).getBody() != null){
					SaveToothBrushRes stbr = JSON.parseObject(((ShBaseBean)date).getBody().toString(), SaveToothBrushRes.class);
					
					UnityPrizeBtain tain = new UnityPrizeBtain(stbr.prizeBtainHis, Integer.parseInt(stbr.retState),history.geiAmOrPm(),mBoothBrushStartTime);
					
					try {
						service.updateState(212,
								JSON.toJSONString(new UnityCommond(212, tain)));
					} catch (RemoteException e) {
						e.printStackTrace();
					}

				}
			}
			
			@Override
			public void errDate(int errCode, String errMsg) {
				// Clearing the flag lets the next threshold crossing or the closing state 0 try
				// the upload again.
				isSaveDate = false;
				BaseToast.toast(SyncBleService.this, "数据保存失败。");
			}
		});
	}
	
	
	
	
	/**
	 * Turns the gathered chunks into entries with user and brush ids. With no entries, nothing is
	 * uploaded and nothing is written back.
	 */
	private void saveToothBrushHistoryDate(){
		SaveToothBrushRes res = new SaveToothBrushRes();
		res.brushHistories = new ArrayList<ToothBrushHistory>();
		
		String userId = ZqTool.getZqTool(this).getUserId();
		String brushId = ZqTool.getZqTool(this).getBrush_id();
		
		BoothbrushUtils.didHistoryDate(userId, brushId, res.brushHistories,mListHistoryValue);
		
		if(res.brushHistories.size() == 0){
			Log.i("tag","历史数据为空，不保存历史数据");
		}else{
			ShCcRequestUtils.batchAddToothBrushHistory(getApplication(), res, new ShVolley.IVolleyRequestlistener() {
				@Override
				public void okDate(Object date) {
					if(((ShBaseBean)date).getBody() != null){
						int resultByte = 3;
						
						String str = ((ShBaseBean)date).getBody().toString();
					 
						// The server's answer is written to index 11 as one byte: 2 when the body
						// is exactly "200", otherwise 3. A request error writes nothing.
						if("200".equals(str)){
							resultByte = 2;
						}
						Log.i("tag", "保存历史数据："+((ShBaseBean)date).getBody()+";写入ble结果："+resultByte);
						writeByCharacteristic(new byte[]{(byte) resultByte}, mGatt, 11);
					}
				}
				@Override
				public void errDate(int errCode, String errMsg) {
					
				}
			});
		}

	}

	/**
	 * Encodes frequency and duty ratio with getGearBytes and writes them to index 2, the index
	 * onCharacteristicRead gives CONTROL_R_UUID_SWITCH_ONE.
	 */
	public void setOneGear(int frequency,int dutyRatio){
		byte[] values = BoothbrushUtils.getGearBytes(frequency, dutyRatio) ;
		writeByCharacteristic(values, mGatt, 
				2);
		
	}
	/**
	 * Same encoding written to index 3, the index onCharacteristicRead gives
	 * CONTROL_R_UUID_SWITCH_TWO.
	 */
	public void setTwoGear(int frequency,int dutyRatio){
		byte[] values = BoothbrushUtils.getGearBytes(frequency, dutyRatio) ;
		writeByCharacteristic(values, mGatt, 
				3);
		
	}
}
