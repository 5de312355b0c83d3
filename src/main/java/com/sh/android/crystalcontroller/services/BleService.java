/*
 * Connects over Bluetooth to one terminal and relays packets with it. onCreate reads the target
 * address from the application's terminal result, registers mReceiver and starts discovery; when
 * the adapter is off, it is enabled and polled through mHandler. When the matching device is
 * found, connect() opens an RFCOMM socket on a worker thread, sends a ConnectPacket and then
 * loops: it decodes packets and writes each packet's respond() reply. mHandler runs outcomes on
 * the main thread: a 5 s timeout that authConnect() cancels, the failure and success broadcasts,
 * and the retries. Bound clients reach the service through BleBinder and get results through a
 * ConnectedServices listener.
 */
package com.sh.android.crystalcontroller.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.beans.response.LoginRes;
import com.sh.android.crystalcontroller.beans.response.SearchTerminalRes;
import com.sh.android.crystalcontroller.http.SdkHttpRequest;
import com.sh.android.crystalcontroller.packets.ConnectPacket;
import com.sh.android.crystalcontroller.packets.HttpRequestTest;
import com.sh.android.crystalcontroller.packets.Packet;
import com.sh.android.crystalcontroller.packets.bean.Auth;
import com.sh.android.crystalcontroller.packets.bean.HttpTest;
import com.sh.android.crystalcontroller.utils.ShCcBroadCastUtils;
import com.sh.android.crystalcontroller.utils.ShRelaseMessageUtils;
import com.dranero.general.utils.BaseLog;
import com.dranero.general.utils.BaseToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BleService extends Service{

	/**
	 * Only an exact match with the "auth_message" extra of the httpAuth broadcast counts as
	 * success.
	 */
	public static final String HTTP_AUTH_MESSAGE="testDdevices";
	
	protected static final String TAG = BleService.class.getSimpleName();
	
	/**
	 * Posted by checkBleIsConnect(false), or when a read error ends the packet loop while auth was
	 * pending; handled by broadcasting the failure.
	 */
	private static final int MSG_SET_RUBLIK_WIFI_FAIL=1;
	/**
	 *服务器连接超时
	 */
	private static final int MSG_DISCONNECT=2;
	/**
	 * 验证连接指令发送成功
	 */
	private static final int MSG_AUTH_RUBLIK_CONNECT_WIFI=3;
	/**
	 * 水晶验证可通过，绑定成功
	 */
	private static final int MSG_SET_RUBLIK_WIFI_SUCCESS=4;
	/**
	 * 开始搜索蓝牙
	 */
	private static final int MSG_SET_RUBLIK_WIFI_WAIT=5;
	
	/**
	 * Set by a bound client and may stay null, so every call site checks it first.
	 */
	private ConnectedServices mListener;
	
	private BluetoothManager btMgr=null;
	private BluetoothAdapter mBluetoothAdapter=null;
	/**
	 * Address of the one device to connect to; discovered addresses are compared with it ignoring
	 * case.
	 */
	private String BLE_ADDS="";
	/**
	 * DISCOVERY_FINISHED reports "not found" only while this is still false.
	 */
	private boolean bleIsFind=false;//默认未找到设备
	private int authConnect;
	/**
	 * Static, so it is shared across service instances; if it is true when the read loop fails, it
	 * is cleared and MSG_AUTH_RUBLIK_CONNECT_WIFI is posted.
	 */
	private static boolean isSetWifi;
	
	private SearchTerminalRes mTerminalRes;
	private LoginRes mLoginRes;
	private String authMessage;
	/**
	 * True from sending the ConnectPacket until authConnect(), the timeout, a read error or
	 * onDestroy clears it; if it is still true when a read fails, the drop is treated as a
	 * wifi-set failure.
	 */
	private static boolean bleIsAuthConnect=false;

	InputStream mInputStream;
	OutputStream mOutputStream;
	/**
	 * Written by the worker thread in connect() and closed from the main thread through
	 * closeSocket().
	 */
	BluetoothSocket mSocket;

	public void setOnConnectListener(ConnectedServices listener){
		this.mListener=listener;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SET_RUBLIK_WIFI_SUCCESS:
				mBluetoothAdapter.disable();
				BaseToast.toastLongTime(getApplicationContext(), "水晶WIFI连接成功。。。");
				//发送广播
				ShCcBroadCastUtils.sendBoastcasts("com.sh.android.crystalcontroller.setWifiSuccess", BleService.this);
				break;
			case MSG_SET_RUBLIK_WIFI_FAIL:
				Log.i("tag", "MSG_SET_RUBLIK_WIFI_FAIL:"+isSetWifi);
				setWifiFial();
				break;
			// Reached only if authConnect() did not remove this message within 5 s; closing the
			// socket makes the worker's blocking read throw, which ends the loop.
			case MSG_DISCONNECT://连接服务器失效
				BaseLog.i(TAG,"mListener = "+mListener);
				if(mListener!=null){
					mListener.bleConnectedState(false,null);
				}
				bleIsAuthConnect=false;
				closeSocket();
				Log.i("tag","连接验证超时，请检查连接信息");
				break;
			// Each retry bumps the counter i before trying again, which bounds the polling in
			// connectBleDevices().
			case MSG_SET_RUBLIK_WIFI_WAIT:
				i++;
				Log.i("zq", "开始搜索wifi="+i);
				connectBleDevices();
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void onCreate() {
		super.onCreate();
		BaseLog.i(TAG,"开始启动蓝牙服务。。。。");
		// The application must already hold both the terminal and login results, or these
		// dereferences fail.
		mTerminalRes=((CrystalAppliction)getApplication()).getSearchTerminalRes();
		mLoginRes=((CrystalAppliction)getApplication()).getLoginRes();
		BLE_ADDS = mTerminalRes.terminal.bluetoothAddress;
		btMgr=(BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter=btMgr.getAdapter();
		//注册蓝牙搜索结果的BroadcastReceiver
		IntentFilter intent=new IntentFilter();  
		intent.addAction(BluetoothDevice.ACTION_FOUND);  //搜索发现设备  
		intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); //搜索结束  
		intent.addAction("com.sh.android.crystalcontroller.httpAuth");
		// The receiver is registered before discovery starts, so no ACTION_FOUND broadcast is
		// missed.
		registerReceiver(mReceiver, intent);
		connectBleDevices();
	}



	private void setWifiFial() {
		BaseToast.toast(this, "水晶端设置有误 请重新设置。。。。。。。。");
		//发送广播
		ShCcBroadCastUtils.sendBoastcasts("com.sh.android.crystalcontroller.setWifiFail", this);
	}

	
	/**
	 * 开始搜索蓝牙
	 */
	public void connectBleDevices(){
		// Results arrive asynchronously in mReceiver.
		if(mBluetoothAdapter.isEnabled()){
			Log.i("tag", "12:"+mBluetoothAdapter.getScanMode());
			mBluetoothAdapter.startDiscovery();
		}else{
			// Enabling is asked for only on the first try; then the check is repeated every 2000
			// ms. The handler raises i before each retry, so calls run with i = 1..100 and posting
			// stops at 100, about 200 s in all.
			if(i==0){
				mBluetoothAdapter.enable();
			}
			if(i<100){
				mHandler.sendEmptyMessageDelayed(MSG_SET_RUBLIK_WIFI_WAIT, 2000);
			}
		}
	}

	/**
	 * 搜索result接收
	 */
	private final BroadcastReceiver mReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if(BluetoothDevice.ACTION_FOUND.equals(action)){
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);  
				BaseLog.i(TAG,device.getName()+" ; "+device.getAddress());
				if(BLE_ADDS.equalsIgnoreCase(device.getAddress())){
					bleIsFind=true;
					//找到目标设备，立即停止搜索
					Log.i("tag","停止扫描："+mBluetoothAdapter.cancelDiscovery());
					//连接目标设备
					connect(device);
				}
			}else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
				//未找到设备
				if(!bleIsFind){
					BaseToast.toast(context, "未找到设备，请检查蓝牙是否开启");
					if(mListener!=null){
						mListener.bleConnectedState(false,null);
					}
				}
				BaseLog.i(TAG,"扫描结束");
			}else if("com.sh.android.crystalcontroller.httpAuth".equals(action)){
				String msg=intent.getStringExtra("auth_message");
				// Cancels any pending failure message, so a later MSG_SET_RUBLIK_WIFI_FAIL cannot
				// follow the success.
				if(HTTP_AUTH_MESSAGE.equals(msg)){
					mHandler.removeMessages(MSG_SET_RUBLIK_WIFI_FAIL);
					authConnect=4;
					mHandler.removeMessages(MSG_AUTH_RUBLIK_CONNECT_WIFI);
					Toast.makeText(BleService.this, "设置wifi成功", Toast.LENGTH_SHORT).show();
					ShCcBroadCastUtils.sendBoastcasts("com.sh.android.crystalcontroller.setWifiSuccess", context);
				}
				
			}
			
		}
	};
	
	private boolean connect(BluetoothDevice btDev){
		boolean flag=false;
		// Well-known Serial Port Profile UUID used for an RFCOMM serial link.
		final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
		try {
			//因为socket是阻塞的所以要放到子线程进行连接，并发送验证
			mSocket = btDev.createRfcommSocketToServiceRecord(SPP_UUID);
			// BluetoothSocket.connect() blocks, so it runs off the main thread.
			new Thread(){
				public void run() {
					try {
						// The timeout is armed before connecting and counts both the connect and
						// the reply to the auth packet.
						mHandler.sendEmptyMessageDelayed(MSG_DISCONNECT,5000);
						mSocket.connect();
						Log.i(TAG,"连接上"+BLE_ADDS);
						mOutputStream = mSocket.getOutputStream();
						mInputStream = mSocket.getInputStream();
						//发送连接验证信息
						bleIsAuthConnect=true;
						authMessage="hello";
						ConnectPacket connect=new ConnectPacket(new Auth("1.0.1",authMessage), getMySelfId(),null);
						connect.encode(mOutputStream);
					} catch (IOException e1) {
						e1.printStackTrace();
						if(mListener!=null){
							mListener.bleConnectedState(false,null);
						}
						BaseLog.i(TAG, "连接蓝牙失败，请确认水晶蓝牙是否已被连接");
						closeSocket();
						return;
					}
					// This callback runs on the worker thread, not the main thread.
					if(mListener!=null){
						mListener.bleConnectedState(true,mSocket);
					}
					//上面连接成功之后，读数据
					while (true) {
						Packet pack;
						try {
							// Blocks until a packet arrives; a null result is skipped and reading
							// goes on.
							pack=Packet.decode(mInputStream);
							if(pack==null){
								continue;
							}
						} catch (IOException e) {
							// The read throws when the peer drops or closeSocket() closes the
							// stream; either way the loop ends after this.
							if(bleIsAuthConnect){
								BaseLog.i(TAG,"蓝牙已经断开");
								bleIsAuthConnect=false;
								mHandler.removeMessages(MSG_DISCONNECT);
								mHandler.sendEmptyMessage(MSG_SET_RUBLIK_WIFI_FAIL);
							}
							Log.i("tag", "isSetWifi:"+isSetWifi);
							if(isSetWifi){
								isSetWifi=false;
								mHandler.sendEmptyMessage(MSG_AUTH_RUBLIK_CONNECT_WIFI);
							}
							e.printStackTrace();
							break;
						}
						BaseLog.i(TAG,"--------ble");
						// Each decoded packet builds its own reply with this service as context;
						// null means there is nothing to send back.
						Packet replyPacket=pack.respond(BleService.this);
						if(replyPacket!=null){
							try {
								replyPacket.encode(mOutputStream);
							} catch (IOException e) {
								e.printStackTrace();
								if(mListener!=null){
									mListener.bleConnectedState(false,null);
								}
							}
						}
					}
				};
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
			if(mListener!=null){
				mListener.bleConnectedState(false,mSocket);
			}
			Toast.makeText(this, "连接蓝牙失败，请确认水晶蓝牙是否已被连接", Toast.LENGTH_LONG).show();
		}
		return flag;
	}
	
	public String getMySelfId() {
		// Returns an empty string when userId is null or empty.
		return mLoginRes.userId!=null&&!"".equals(mLoginRes.userId)?mLoginRes.userId:"";
	}
	
	private void closeSocket() {
		// Uses a local copy so the socket checked for null is the one that gets closed; closing it
		// also unblocks the worker's read.
		BluetoothSocket socket = mSocket;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending retries and timeouts are dropped first, so none run against a closed socket or a
		// disabled adapter.
		mHandler.removeCallbacksAndMessages(null);
		bleIsAuthConnect=false;
		closeSocket();
		if(mBluetoothAdapter.isDiscovering()){
			mBluetoothAdapter.cancelDiscovery();
		}
		mBluetoothAdapter.disable();
		if(mReceiver!=null){
			unregisterReceiver(mReceiver);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every bind returns a new binder, but each one hands back this same service.
		return new BleBinder();
	}
	
	public class BleBinder extends Binder{
		public BleService getService(){
			return BleService.this;
		}
	}
	
	/**
	 * Retry counter for enabling the adapter; it is raised only by the MSG_SET_RUBLIK_WIFI_WAIT
	 * case.
	 */
	public int i=0;
	
	/**
	 * Posts a message instead of acting directly, so callers on any thread get the outcome handled
	 * on the handler's thread.
	 */
	public void checkBleIsConnect(boolean bleIsConnect){
			if(bleIsConnect){
				mHandler.sendEmptyMessage(MSG_SET_RUBLIK_WIFI_SUCCESS);
			}else{
				mHandler.sendEmptyMessage(MSG_SET_RUBLIK_WIFI_FAIL);
			}
	}
	
	/**
	 * 发送http请求验证连接状态
	 */
	private void relaseMessage(String message, String tramId) {
		// A successful HTTP reply posts MSG_AUTH_RUBLIK_CONNECT_WIFI after 3000 ms; a failure is
		// only logged with its code.
		ShRelaseMessageUtils.relaseMessage(((CrystalAppliction)getApplication()).getmRequestRootUrl(), tramId, 
				new HttpRequestTest(new HttpTest(message),getMySelfId(), tramId), new SdkHttpRequest.IHttpRespond() {

			@Override
			public void httpSuccessed(String object) {
				mHandler.sendEmptyMessageDelayed(MSG_AUTH_RUBLIK_CONNECT_WIFI, 3000);
			}

			@Override
			public void httpFail(int code) {
				Log.i("tag", "请求失败码："+code);
			}
		});	
	}

	/**
	 * Compares against the token sent in connect(); a match ends the pending handshake and cancels
	 * the 5 s disconnect timeout.
	 */
	public void authConnect(String message){
		if(message.equals(authMessage)){
			bleIsAuthConnect=false;
			mHandler.removeMessages(MSG_DISCONNECT);
		}
	}
	
}
