/*
 * Shows Bluetooth toothbrush rows and scans for new ones. The list starts with the application's
 * bound "YASHUA" members under a title row, then a "new products" title, then devices found by
 * scanning. A rotating radar animation drives the scan: its start listener starts LE scanning and
 * its end listener stops it, so starting or cancelling the animation starts or stops the scan.
 * Scan results are moved onto the main thread, skipped if their address is already listed,
 * appended, and shown through handler message 0. Tapping a bound row sends a Unity command and
 * closes the screen; tapping an unbound row opens BrushBindActivity.
 */
package com.sh.android.crystalcontroller.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.base.BasicActivity;
import com.sh.android.crystalcontroller.beans.BleMessage;
import com.sh.android.crystalcontroller.beans.response.CircleMember;
import com.sh.android.crystalcontroller.utils.ZqTool;
import com.sh.android.macgicrubik.unity3d.UnityCommond;
import com.sh.android.macgicrubik.unity3d.UnitySmartHomeControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙设备的列表和蓝牙扫描
 * 
 */

public class SearchBleDeviceActivity extends BasicActivity {

	private String TAG = getClass().getSimpleName();

	private ImageView mScanView;
	private RotateAnimation mAnimation;

	private BluetoothManager btMgr = null;
	private BluetoothAdapter mBluetoothAdapter = null;

	/**
	 * Holds title rows (showType 0) and device rows (showType 1) in display order; the adapter
	 * reads this list directly, so it is only changed on the main thread.
	 */
	private List<BleMessage> mListMessage;
	/**
	 * Index where scan results begin. For example, with two bound brushes the list is title,
	 * brush, brush, new-products title, so this is 4 and scanned devices start at index 4.
	 */
	private int mBleMessageCount; // 已绑定设备和未绑定title
	private BleListAdapter mBleAdapter;

	/**
	 * Counts the one-second re-checks made while waiting for the adapter to turn on.
	 */
	private int mRetryCount = 0;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mBleAdapter.notifyDataSetChanged();
				break;

			// Polls for the adapter being enabled: the first check comes 2 s after enable(), then
			// once per second. After the tenth failed check no further message is sent, so the
			// animation and scan start only when the user taps the scan button.
			case 1:
				// 启动动画
				if (mBluetoothAdapter.isEnabled()) {
					mScanView.startAnimation(mAnimation);
				} else {
					mRetryCount++;
					Log.i(TAG, "-------------------i>" + mRetryCount);
					if (mRetryCount < 10) {
						mHandler.sendEmptyMessageDelayed(1, 1000);
					}
				}
				break;

			// Sends command 213 to Unity as JSON, using the brush id currently held by ZqTool.
			case 2:
				UnityCommond commond = new UnityCommond(213,
						new UnitySmartHomeControl(2, ZqTool.getZqTool(SearchBleDeviceActivity.this).getBrush_id()));
				Unity3dOperation.CallUnity(JSON.toJSONString(commond));
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLa("activity_ble_search"));

		init();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a scan the animation may still be running; apart from this, only the animation's
		// end listener stops scanning.
		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.stopLeScan(scanCallback);
		}
	}

	// 扫描时的回调的接口
	private ScanLeCallback scanCallback;

	private void init() {
		mListMessage = new ArrayList<BleMessage>();

		// Bound rows and both titles must be in the list before the adapter exists and before
		// mBleMessageCount is used to trim scan results.
		addBindBootchList();

		((TextView) findViewById("home_title_txt")).setText("扫描列表");

		// 返回
		findViewById("home_title_back").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mScanView = (ImageView) findViewById("abs_radar");

		findViewById("abs_lin_scan").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles scanning. If the animation has ended, old scan rows are dropped and the
				// animation restarts, which restarts the scan. Otherwise cancelling ends the
				// animation, and its end listener stops the scan.
				if (mAnimation.hasEnded()) {
					reStartScanListDate();
					mScanView.startAnimation(mAnimation);
				} else {
					mAnimation.cancel();
				}
			}
		});

		ListView mListView = (ListView) findViewById("abs_lv_ble_list");
		mBleAdapter = new BleListAdapter();
		mListView.setAdapter(mBleAdapter);

		btMgr = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
		mBluetoothAdapter = btMgr.getAdapter();

		scanCallback = new ScanLeCallback();

		// 初始化动画
		initAnimation();

		// enable() returns before the adapter is on, so handler message 1 checks again later
		// instead of starting the animation now.
		if (mBluetoothAdapter.isEnabled()) {
			mScanView.startAnimation(mAnimation);
		} else {
			mBluetoothAdapter.enable();
			mHandler.sendEmptyMessageDelayed(1, 2000);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen, for example from BrushBindActivity, clears the previous
		// results and starts a fresh scan.
		reStartScanListDate();
		mScanView.startAnimation(mAnimation);
	}

	/**
	 * 添加已绑定的牙刷产品
	 */
	private void addBindBootchList() {
		// Adds each "YASHUA" member as a bound device row (isBind 1) that carries the member id.
		// The bound title goes to index 0 only when at least one such member exists, while the
		// new-products title is always appended. With no members the list is just that one title
		// and mBleMessageCount is 1.
		ArrayList<CircleMember> arr = ((CrystalAppliction) getApplication()).mMembersArr;
		for (CircleMember member : arr) {
			if ("YASHUA".equals(member.type)) {
				BleMessage mess = new BleMessage();
				mess.showType = 1; // 显示类型为设备
				mess.address = member.bluetoothAddress;
				mess.deviceType = 0;
				mess.isBind = 1;
				mess.name = member.nikeName;

				mess.id = member.memberId;

				mListMessage.add(mess);
			}
		}

		// 添加已绑定产品的title
		if (mListMessage.size() > 0) {
			BleMessage mess = new BleMessage();
			mess.showType = 0; // 显示类型为标题
			mess.isBind = 1;
			mess.name = "已绑定产品";
			mListMessage.add(0, mess);
		}

		// 添加未绑定产品title
		BleMessage mess = new BleMessage();
		mess.showType = 0; // 显示类型为标题
		mess.isBind = 0;
		mess.name = "发现新产品";

		mListMessage.add(mess);

		mBleMessageCount = mListMessage.size();
	}

	/**
	 * 初始化扫描动画
	 */
	private void initAnimation() {
		// Spins the radar around its centre, 0 to 359 degrees in 1 s at constant speed. A repeat
		// count of 20 means 21 turns, so each start scans for about 21 seconds.
		mAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mAnimation.setDuration(1000);
		mAnimation.setInterpolator(new LinearInterpolator());
		mAnimation.setRepeatCount(20);
		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				// 动画开始，开启扫描蓝牙设备
				mBluetoothAdapter.startLeScan(scanCallback);
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				// 动画结束，停止扫描蓝牙设备
				mBluetoothAdapter.stopLeScan(scanCallback);
			}
		});
	}

	// 判断是否存在该BleMessage，如果有，则不添加；如果没有，则添加到未绑定的产品最后一条
	private boolean addBleMessageByScan(String name, String address) {
		// Searches every row, bound ones included, so a bound brush seen by the scan is not listed
		// twice. Title rows never match because their address is not set. Returns true only when a
		// row was appended.
		boolean isfind = false;
		for (BleMessage mess : mListMessage) {
			if (address.equals(mess.address)) {
				isfind = true;
				break;
			}
		}

		if (!isfind) {
			BleMessage mess = new BleMessage();
			mess.showType = 1; // 显示类型为设备
			mess.address = address;
			mess.isBind = 0;
			mess.name = name;
			mListMessage.add(mess);
		}

		return !isfind;
	}

	// 移除未绑定的产品，让设备列表添加将要出现的产品。
	private void reStartScanListDate() {
		boolean isChange = false;
		// Removes rows from the end until only the fixed rows remain, and notifies the adapter
		// only if something was removed. For example, size 7 with a boundary of 4 removes 3 rows.
		while (mListMessage.size() > mBleMessageCount) {
			mListMessage.remove(mListMessage.size() - 1);
			isChange = true;
		}
		if (isChange) {
			mBleAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * getViewTypeCount returns 2 and the view type is the row's showType, so every showType must
	 * be 0 or 1.
	 */
	class BleListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListMessage.size();
		}

		@Override
		public Object getItem(int position) {
			return mListMessage.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return mListMessage.get(position).showType;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderTitle holderTitle = null;
			ViewHolderDevice holderDevice = null;
			int viewType = getItemViewType(position);

			// ListView recycles a view only for the same view type, so the tag cast on a reused
			// view always matches this row's holder class.
			if (convertView == null) {
				switch (viewType) {
				case 0:
					convertView = getLayoutInflater().inflate(getLa("item_ble_title"), null);
					holderTitle = new ViewHolderTitle();
					holderTitle.title = (TextView) convertView.findViewById(getId("ibt_title"));
					convertView.setTag(holderTitle);
					break;
				case 1:
					convertView = getLayoutInflater().inflate(getLa("item_ble_device"), null);
					holderDevice = new ViewHolderDevice();
					holderDevice.type = (ImageView) convertView.findViewById(getId("ibd_types"));
					holderDevice.name = (TextView) convertView.findViewById(getId("ibd_name"));
					holderDevice.address = (TextView) convertView.findViewById(getId("ibd_address"));
					convertView.setTag(holderDevice);
					break;
				default:
					break;
				}
			} else {
				switch (viewType) {
				case 0:
					holderTitle = (ViewHolderTitle) convertView.getTag();
					break;
				case 1:
					holderDevice = (ViewHolderDevice) convertView.getTag();
					break;
				default:
					break;
				}
			}

			final BleMessage message = mListMessage.get(position);
			switch (viewType) {
			case 0:
				convertView.setBackgroundColor(getResources().getColor(message.isBind == 1 ? getCo("gray_bg")
						: getCo("white")));
				holderTitle.title.setText(message.name);
				// Clears any listener so title rows do nothing when tapped.
				convertView.setOnClickListener(null);
				break;
			case 1:
				convertView.setBackgroundResource(message.isBind == 1 ? getDr("item_device_bind")
						: getDr("item_device_unbind"));
				holderDevice.name.setText(message.name);
				holderDevice.address.setText(message.address);

				// A new listener is set on each bind so the click uses this position's message,
				// not the one the recycled view last showed.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (message.isBind == 1) {
							Log.i("tag", "绑定的直接跳转到牙刷主界面");
							
							//将绑定的bind_id设置到zqTool的变量里面
							ZqTool.getZqTool(SearchBleDeviceActivity.this).setBrush_id(message.id);
							
							UnityCommond commond = new UnityCommond(213,
									new UnitySmartHomeControl(2, message.id));
							Unity3dOperation.CallUnity(JSON.toJSONString(commond));
							finish();
							overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
						} else {
							Log.i("tag", "跳转到设备绑定界面");
							// Cancelling the animation stops the scan before the bind screen
							// opens; onRestart starts it again on return.
							if (!mAnimation.hasEnded()) {
								mAnimation.cancel();
							}
							Intent intent = new Intent(SearchBleDeviceActivity.this, BrushBindActivity.class);
							intent.putExtra("BleMessage", message);
							startActivity(intent);
						}
					}
				});
				break;
			}
			return convertView;
		}
	}

	// 标题
	class ViewHolderTitle {
		TextView title;
	}

	// 蓝牙设备
	class ViewHolderDevice {
		ImageView type;
		TextView name;
		TextView address;
	}

	@SuppressLint("NewApi")
	private class ScanLeCallback implements BluetoothAdapter.LeScanCallback {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			StringBuilder sb = new StringBuilder();
			sb.append("onLeScan").append("\n");
			sb.append("deviceName=").append(device.getName()).append("\n");
			sb.append("deviceAddr=").append(device.getAddress()).append("\n");

			sb.append("deviceUUIDS=").append(device.getUuids()).append("\n");

			sb.append("deviceType=").append(device.getType()).append("\n");
			sb.append(" rssi = ").append(rssi).append("\n");
			sb.append("scanRecord = ")
					.append(scanRecord == null ? "null" : "length=" + scanRecord.length);
			Log.i(TAG, sb.toString());

			// 只有在不存在于界面时，才会添加，并刷新界面
			// The list is the adapter's, so it is changed on the main thread only.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (addBleMessageByScan(device.getName(), device.getAddress())) {
						mHandler.sendEmptyMessage(0);
					}
				}
			});
		}
	}
}
