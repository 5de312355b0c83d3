/*
 * Lists nearby Wi-Fi networks from the system scanner and lets the user pick one to hand to a
 * password dialog (SettingWifiDialog), which it opens only after a Bluetooth link to the device is
 * up, or right away when launched with type 1. onCreate builds the views, switches Wi-Fi on and
 * reads the last scan. It then binds BleService when the application holds a non-empty Bluetooth
 * address. The service reports link state through a listener that stores the socket later passed
 * to the dialog. A Handler runs two timeouts, 10 s for the Bluetooth connect and 20 s for the
 * Wi-Fi setup, and a broadcast receiver refreshes the list on new scans and closes dialogs when
 * setup success or failure is broadcast.
 */
package com.sh.android.crystalcontroller.activity;

import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.base.BaseActivity;
import com.sh.android.crystalcontroller.beans.response.LoginRes;
import com.sh.android.crystalcontroller.dialog.ConnectBleDialog;
import com.sh.android.crystalcontroller.dialog.SettingWifiDialog;
import com.sh.android.crystalcontroller.services.BleService;
import com.sh.android.crystalcontroller.services.ConnectedServices;
import com.dranero.general.utils.BaseLog;
import com.dranero.general.utils.BaseToast;
import com.dranero.general.utils.BaseUtil;

import java.util.List;

public class ConnectWifiActivity extends BaseActivity implements View.OnClickListener, SettingWifiDialog.IConnectBleListener{

	private static final String TAG = ConnectWifiActivity.class.getSimpleName();
	private BleService mBleService;
	/**
	 * Read from the "type" intent extra, default 0. With 0 the screen connects over Bluetooth at
	 * start and binds BleService; with 1 it hides the Bluetooth button and lets any row open the
	 * password dialog. Being static, the value outlives this instance.
	 */
	public static int type;
	/**
	 * Written by the BleService listener; when type is 0 it decides whether tapping a network
	 * opens the password dialog.
	 */
	private boolean isBleConnect = false;
	
	WifiManager mWifiManager;
	private ListView mListView;
	private List<ScanResult> mWifiScanRes;
	private mAdapter mAdapter_2;
	private ConnectBleDialog mConnBleDialog; 
	private SettingWifiDialog dialog;
	private ImageButton mImageButton;
	private TextView mTextView;
	private TextView mTextView2;
	private ImageView mImageView;
	private ImageView mImageView2;
	private ImageView mImageView3;
	private ImageView mImageView4;
	/**
	 * Socket from the last successful Bluetooth connection, passed to every SettingWifiDialog; it
	 * stays null until a connection succeeds, so with type 1 the dialog receives null.
	 */
	private BluetoothSocket mBleSocket;
	private LoginRes mLoginRes;
	private TextView mTitle;
	/**
	 * 要连接的蓝牙地址
	 */
	private String mTerminalSerialNumber;
	/**
	 * None security
	 */
	static final int SECURITY_NONE = 0;
	/**
	 * WEP security
	 */
	static final int SECURITY_WEP = 1;
	/**
	 * PSK security
	 */
	static final int SECURITY_PSK = 2;
	/**
	 * EAP security
	 */
	static final int SECURITY_EAP = 3;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLa("activity_wifi_connect3"));
		type = getIntent().getIntExtra("type", 0);
		initView();
		initWifi();
		initData();
		//注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.sh.android.crystalcontroller.setWifiSuccess");
		intentFilter.addAction("com.sh.android.crystalcontroller.setWifiFail");	
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		// Registered only after initView and initData, because onReceive uses mAdapter_2 and
		// mConnBleDialog, which are created there; onDestroy unregisters it.
		registerReceiver(mReceiver, intentFilter);
	}
	
	
	/**
	 * What 0 marks is the Bluetooth connect timeout posted by initView, and what 1 marks is the
	 * Wi-Fi setup timeout posted by clickOk. Each acts only while the progress dialog is still
	 * showing, so a result that already dismissed it turns the timeout into a no-op.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if(mConnBleDialog != null){
					//连接对话框正在显示且wifi设置对话框尚未创建
					if(mConnBleDialog.isShowing() && dialog == null){
						BaseToast.toastLongTime(ConnectWifiActivity.this, "连接蓝牙超时，请确认设备蓝牙是否已经被连接。");
						mConnBleDialog.dismiss();
					}
				}
				break;
			case 1:
				// Unlike case 0 this does not look at dialog, since message 1 is posted only after
				// the password dialog was confirmed.
				if(mConnBleDialog != null){
					if(mConnBleDialog.isShowing()){
						BaseToast.toastLongTime(ConnectWifiActivity.this, "设置wifi密码超时，请检查密码是否正确。");
						mConnBleDialog.dismiss();
					}		
				}
				break;
			default:
				break;
			}
		};
	};
	//打开wifi并获取扫描结果
	private void initWifi() {
		mWifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
		// setWifiEnabled returns before the radio is up, so the scan read just below can be stale
		// or empty; the receiver fills the list once SCAN_RESULTS_AVAILABLE_ACTION arrives.
		openWifi();
		// The latest known results are read now. The list is reloaded whenever a scan completes.
		mWifiManager.startScan();
		mWifiScanRes = mWifiManager.getScanResults();
	}
	
	/**
	 * 接收设置wifi的结果广播
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// A new scan only reloads the list and redraws it; the early return keeps the
			// dismissals below from closing dialogs on every scan.
			if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
				mWifiScanRes = mWifiManager.getScanResults();
				mAdapter_2.notifyDataSetChanged();
				return;
			}
			// Success and failure both close the progress dialog, but only success also closes the
			// password dialog, so after a failure the user can enter the password again.
			if (mConnBleDialog != null) {
				mConnBleDialog.dismiss();
			}
			if("com.sh.android.crystalcontroller.setWifiSuccess".equals(action)){
				dialog.dismiss();
			}
			
		}
	};

	private void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	/**
	 * Network tapped most recently in the list, set by the row click listener and read by
	 * dealImage.
	 */
	private ScanResult bean;
	
	private void initView() {
		mListView = (ListView) findViewById("awc_lv_wifi_list");
		mAdapter_2 = new mAdapter(this);
		mConnBleDialog = new ConnectBleDialog(this);
		mConnBleDialog.createConfirmDialog();
		// Only type 0 shows the connect dialog at start, with message 0 as a 10-second timeout.
		if(type == 0){
			mConnBleDialog.show();
			mHandler.sendEmptyMessageDelayed(0, 10000);
		}
		mImageButton = (ImageButton) findViewById("awc_bluetooth");
		mImageButton.setOnClickListener(this);
		mTitle = (TextView) findViewById("home_title_txt");
		findViewById("home_title_back").setOnClickListener(this);
	}

	
	/**
	 * With i == 0 only mImageView is shown; otherwise the views show the SSID, signal icon and
	 * lock icon of bean, using the same level bands as the list rows.
	 */
	private void dealImage(int i) {
		if(i == 0){
			mTextView.setVisibility(View.GONE);
			mTextView2.setVisibility(View.GONE);
			mImageView.setVisibility(View.VISIBLE);
			mImageView2.setVisibility(View.GONE);
			mImageView3.setVisibility(View.GONE);
			mImageView4.setVisibility(View.GONE);
		}else{
			mTextView.setVisibility(View.VISIBLE);
			mTextView2.setVisibility(View.VISIBLE);
			mImageView.setVisibility(View.GONE);
			mImageView2.setVisibility(View.VISIBLE);
			mImageView3.setVisibility(View.VISIBLE);
			mImageView4.setVisibility(View.VISIBLE);
			int val = bean.level;
			if (val <= 0 && val >=-50) {
				mImageView4.setImageDrawable(getResources().getDrawable(getDr("wifi_four")));
			} else if (val < -50 && val >= -70) {
				mImageView4.setImageDrawable(getResources().getDrawable(getDr("wifi_three")));
			} else if (val < -70 && val >= -80) {
				mImageView4.setImageDrawable(getResources().getDrawable(getDr("wifi_two")));
			} else if (val < -80 && val >= -100) {
				mImageView4.setImageDrawable(getResources().getDrawable(getDr("wifi_one")));
			} else {
				mImageView4.setImageDrawable(getResources().getDrawable(getDr("wifi_one")));
			}
			mTextView.setText(bean.SSID);
			// A capabilities string of exactly "[ESS]" carries no security flags, so the lock icon
			// is hidden.
			if("[ESS]".equals(bean.capabilities)){
				mImageView3.setVisibility(View.GONE);
			}
		}
		
	}


	private void initData() {
		mTitle.setText("选取网络");
		mLoginRes = ((CrystalAppliction)getApplication()).getLoginRes();
		mListView.setAdapter(mAdapter_2);
		// Type 1 hides the Bluetooth button and never binds the service, so mBleService stays
		// null.
		if(type == 1){
			mImageButton.setVisibility(View.GONE);
			return;
		}
		else{
			// The service is bound only for a non-empty address; onDestroy checks the same
			// condition before unbinding, so the two checks must stay alike.
			mTerminalSerialNumber = ((CrystalAppliction)getApplication()).getSearchTerminalRes().terminal.bluetoothAddress;
			BaseLog.i(TAG, String.valueOf(mTerminalSerialNumber));
			if (mTerminalSerialNumber != null && !"".equals(mTerminalSerialNumber)) {
				Intent gattServiceIntent = new Intent(this, BleService.class);
				bindService(gattServiceIntent, conn, BIND_AUTO_CREATE);
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.awc_bluetooth :
			// Null until onServiceConnected runs, or for good when no binding was made.
			if (mBleService == null) {
				BaseToast.toast(ConnectWifiActivity.this, "蓝牙设备未连接。。。。");
				break;
			}
			mConnBleDialog.setTitle("正在连接蓝牙");
			mConnBleDialog.show();
			mBleService.i = 0;
			mBleService.connectBleDevices();
			break;
		case R.id.home_title_back:
			// The transition type must be set before finishWithOverridePendingTransition, which
			// plays the exit animation.
			mViewSwitchType = ViewSwitchType.FromBottomToTop;
			finishWithOverridePendingTransition();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Only logs the result; nothing in this screen changes.
	 */
	public void wifiIsSuccess(boolean isSuccess){
		
		BaseLog.i(TAG, "wifi is success = "+isSuccess);
	}
	
	
	class ViewHolder{
		TextView mTvWifiName;
		ImageView mIvLock;
		ImageView mIvWifi;
		ImageView mIvNet;
	}
	private class mAdapter extends BaseAdapter{

		private Context context;

		public mAdapter(Context context) {
			super();
			this.context = context;
		}
		@Override
		public int getCount() {
			// A null scan list shows as an empty list rather than failing.
			return mWifiScanRes!=null?mWifiScanRes.size():0;
		}

		@Override
		public Object getItem(int position) {
			return mWifiScanRes!=null? mWifiScanRes.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				
				convertView = View.inflate(context, R.layout.item_wifi_info3, null);
				
				holder = new ViewHolder();
				holder.mIvNet = (ImageView) convertView.findViewById(R.id.iwi_iv_internet);
				holder.mTvWifiName = (TextView) convertView.findViewById(R.id.iwi_tv_wifi_name);
				holder.mIvLock = (ImageView) convertView.findViewById(R.id.iwi_iv_lock);
				holder.mIvWifi = (ImageView) convertView.findViewById(R.id.iwi_iv_wifi);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final ScanResult scanResult = (ScanResult) mWifiScanRes.get(position);
			
			// 设置wifi信号图标
			int val = scanResult.level;
			// Bands of ScanResult.level in dBm, e.g. -75 is below -70 and at least -80, so it gets
			// wifi_two; anything above 0 or below -100 also falls to wifi_one.
			if (val <= 0 && val >=-50) {
				holder.mIvWifi.setImageDrawable(context.getResources().getDrawable(getDr("wifi_four")));
			} else if (val < -50 && val >= -70) {
				holder.mIvWifi.setImageDrawable(context.getResources().getDrawable(getDr("wifi_three")));
			} else if (val < -70 && val >= -80) {
				holder.mIvWifi.setImageDrawable(context.getResources().getDrawable(getDr("wifi_two")));
			} else if (val < -80 && val >= -100) {
				holder.mIvWifi.setImageDrawable(context.getResources().getDrawable(getDr("wifi_one")));
			} else {
				holder.mIvWifi.setImageDrawable(context.getResources().getDrawable(getDr("wifi_one")));
			}
			
			holder.mTvWifiName.setText(scanResult.SSID);
			// An open network reports only "[ESS]"; the lock is set both ways because recycled
			// rows keep the previous row's visibility.
			if ("[ESS]".equals(scanResult.capabilities)){
				holder.mIvLock.setVisibility(View.GONE);
			} else {
				holder.mIvLock.setVisibility(View.VISIBLE);
			}
			
			// The listener is set on every bind, so a recycled row always opens the network now
			// shown in it rather than the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isBleConnect || type == 1){
						dialog = new SettingWifiDialog(ConnectWifiActivity.this);
						dialog.setListener(ConnectWifiActivity.this);
						// Checked in order on the string from textExtract, so a network listing
						// both WPA-PSK and WPA2-PSK is sent as WPA-PSK, and one matching none of
						// the checks is sent as "NONE".
						String cap = BaseUtil.textExtract(scanResult.capabilities);
						if(cap.contains("WEP")){
							dialog.createConfirmDialog(scanResult.SSID, scanResult.level, "WEP", mBleSocket).show();
						}else if(cap.contains("WPA-PSK")){
							dialog.createConfirmDialog(scanResult.SSID, scanResult.level, "WPA-PSK", mBleSocket).show();
						}else if(cap.contains("WPA2-PSK")){
							dialog.createConfirmDialog(scanResult.SSID, scanResult.level, "WPA2-PSK", mBleSocket).show();
						}else if(cap.contains("EAP")){
							dialog.createConfirmDialog(scanResult.SSID, scanResult.level, "EAP", mBleSocket).show();
						}else{
							dialog.createConfirmDialog(scanResult.SSID, scanResult.level, "NONE", mBleSocket).show();
						}
						// Remembered only after the dialog is shown, for later use by dealImage.
						bean = scanResult;
					}else{
						BaseToast.toast(ConnectWifiActivity.this, "蓝牙设备未连接。。。。");
					}

					BaseLog.i("adapter  = ", "你点击了第  "+position+" 个Item = "+scanResult);
				}
			});
			
			// The last row gets a different divider background (user3_line) from all the others
			// (user3_line2).
			if(position == mWifiScanRes.size()-1){
				holder.mIvNet.setBackgroundDrawable(context.getResources().getDrawable(getDr("user3_line")));
			}else{
				holder.mIvNet.setBackgroundDrawable(context.getResources().getDrawable(getDr("user3_line2")));
			}
			
			return convertView;
		}
		
	}
	
	// 连接蓝牙
	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Stops the service and clears the reference, so a later tap on the Bluetooth button
			// shows the not-connected toast.
			mBleService.stopSelf();// 关闭服务
			mBleService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mBleService = ((BleService.BleBinder) service).getService();
			// UI changes are posted with runOnUiThread so the callback can arrive on any thread;
			// isBleConnect and mBleSocket are written directly on the calling thread.
			mBleService.setOnConnectListener(new ConnectedServices() {

				@Override
				public void bleConnectedState(boolean isCon, BluetoothSocket socket) {
					isBleConnect = isCon;
					BaseLog.i(TAG, "isBleConnect = "+isBleConnect);
					if(isCon){
						mBleSocket = socket;
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								mImageButton.setBackgroundResource(getDr("button_off_select"));
								BaseToast.toast(ConnectWifiActivity.this, "成功连接上水晶蓝牙。");
								mConnBleDialog.dismiss();
							}
						});
					}else{
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								mImageButton.setBackgroundResource(getDr("button_on_select"));
								BaseToast.toast(ConnectWifiActivity.this, "连接失败，请检查设备是否开启蓝牙");
								mConnBleDialog.dismiss();
							}
						});
					}

				}
			});

		}
	};
	@Override
	protected void onDestroy() {
		if (dialog != null) {
			dialog.dismiss();
		}
		// Pending timeouts are dropped so their toasts and dismissals cannot run after the
		// activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		if (mConnBleDialog != null) {
			mConnBleDialog.dismiss();
		}
		if(mTerminalSerialNumber != null && !"".equals(mTerminalSerialNumber)){
			// Matches the bind condition in initData; unbinding a connection that was never bound
			// throws IllegalArgumentException.
			unbindService(conn);
		}
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}


	@Override
	public void clickOk() {
		// Called by SettingWifiDialog when the user confirms. A new progress dialog takes the
		// place of mConnBleDialog, and removing message 1 first restarts the 20-second timeout
		// instead of stacking it on repeated confirms.
		mConnBleDialog = new ConnectBleDialog(this);
		mConnBleDialog.createConfirmDialog();
		mConnBleDialog.setTitle("正在给水晶设置wifi，请稍后");
		mConnBleDialog.show();
		mHandler.removeMessages(1);
		mHandler.sendEmptyMessageDelayed(1, 20000);
	}
	
}
