/*
 * Finds a Bluetooth device whose name matches a settable string, connects over an RFCOMM socket
 * and runs a packet exchange on a worker thread. Discovery results reach mReceiver, which calls
 * connect; connect sends a ConnectPacket with an auth string, then loops decoding packets and
 * writing back each non-null respond result. A delayed MSG_DISCONNECT closes the socket after five
 * seconds unless authConnect gets the same string first. Other buttons send Wi-Fi settings over
 * the socket, send a disconnect over HTTP or open RemoteActivityMain.
 */
package com.sh.android.crystalcontroller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.sh.android.crystalcontroller.activity.RemoteActivityMain;
import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.beans.response.LoginRes;
import com.sh.android.crystalcontroller.http.SdkHttpRequest;
import com.sh.android.crystalcontroller.packets.ConnectPacket;
import com.sh.android.crystalcontroller.packets.DisconnectWifi;
import com.sh.android.crystalcontroller.packets.Packet;
import com.sh.android.crystalcontroller.packets.SetWifiMessage;
import com.sh.android.crystalcontroller.packets.bean.Auth;
import com.sh.android.crystalcontroller.packets.bean.WifiMessage;
import com.sh.android.crystalcontroller.services.HttpSocketPush;
import com.sh.android.crystalcontroller.utils.ShRelaseMessageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class TestActivity extends Activity implements View.OnClickListener {
	private static final String TAG = TestActivity.class.getSimpleName();
	private BluetoothManager btMgr = null;
	private BluetoothAdapter mBluetoothAdapter = null;

	private ListView mListView;
	private ArrayAdapter<String> mAdapter;
	private EditText mEdit;
	private Button mDisConnect;
	/**
	 * Matched exactly and case-sensitively against each discovered device name; bt_set replaces it
	 * with the edited text.
	 */
	private String BLE_NAME = "tulip_t1";
	private LoginRes loginRes;

	private static final int MSG_DISCONNECT = 2;

	/**
	 * Created on the main thread, so the delayed timeout and its stopSocket call run there even
	 * though the message is posted from the worker thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DISCONNECT:
				Log.i("tag", "连接验证超时，请检查连接信息");
				stopSocket();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_ble);

		// Read once here; getMySelfId dereferences it whenever packets or HTTP requests are built,
		// so it must be set before this screen opens.
		loginRes = ((CrystalAppliction) getApplication()).getLoginRes();

		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		mEdit = (EditText) findViewById(R.id.ed_message);
		findViewById(R.id.bt_write).setOnClickListener(this);
		findViewById(R.id.bt_write_http).setOnClickListener(this);
		findViewById(R.id.bt_Remote).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.am_message);
		findViewById(R.id.bt_set).setOnClickListener(this);

		mDisConnect = (Button) findViewById(R.id.bt_disconnect);
		mDisConnect.setOnClickListener(this);

		mAdapter = new ArrayAdapter<String>(this, R.layout.test_message_detail);
		mListView.setAdapter(mAdapter);
		mListView.setDivider(null);

		btMgr = (BluetoothManager) this
				.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = btMgr.getAdapter();

		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(mReceiver, filter);

		Intent server = new Intent(this, HttpSocketPush.class);
		startService(server);

	}

	/**
	 * Assigned on the worker thread in connect and used on the main thread by onClick and
	 * stopSocket; bt_write does nothing until mOutputStream is set.
	 */
	BluetoothSocket mSocket;
	InputStream mInputStream;
	OutputStream mOutputStream;

	/**
	 * Only socket creation happens on the calling thread; the connect, auth and read loop run on a
	 * new thread, and the method returns false on every path.
	 */
	@SuppressLint("NewApi")
	private boolean connect(BluetoothDevice btDev) {
		boolean result = false;

		try {
			// Uses the standard Serial Port Profile service UUID.
			mSocket = btDev
					.createRfcommSocketToServiceRecord(UUID
							.fromString("00001101-0000-1000-8000-00805F9B34FB"));

			new Thread() {

				@Override
				public void run() {
					try {
						// 超时未收到验证回复则断开
						mHandler.sendEmptyMessageDelayed(MSG_DISCONNECT, 5000);
						// The timeout is already pending, so its five seconds cover both this
						// blocking connect and the wait for the auth reply.
						mSocket.connect();// 连接
						Log.i("tag", "连接上" + BLE_NAME);
						addMessage("连接上蓝牙:" + BLE_NAME);
						updateContect(true);

						mOutputStream = mSocket.getOutputStream();
						mInputStream = mSocket.getInputStream();

						// Stored before the packet is sent so authConnect has a value to compare
						// against as soon as a reply can arrive.
						authMessage = "hello";

						Packet packet = new ConnectPacket(new Auth("1.0.1",
								authMessage), getMySelfId(), null);
						packet.encode(mOutputStream);

					} catch (IOException e1) {
						e1.printStackTrace();
						// This runs on the worker thread, so the toast is posted to the UI thread;
						// the pending timeout still fires afterwards.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(TestActivity.this,
										"连接蓝牙失败，请确认水晶蓝牙是否已被连接",
										Toast.LENGTH_LONG).show();
							}
						});
						return;
					}

					// Decode blocks and null results are retried; an IOException, such as when
					// stopSocket or onDestroy closes the socket, disables the disconnect button
					// and ends the thread.
					while (true) {
						Packet packet1 = null;
						try {
							do {
								packet1 = Packet.decode(mInputStream);
							} while (packet1 == null);
						} catch (IOException e1) {
							e1.printStackTrace();
							updateContect(false);
							break;
						}

						// 解析包
						Packet respond = packet1.respond(TestActivity.this);
						// respond is given this activity; any reply goes back on the same stream,
						// and a failed write is only logged so reading continues.
						if (respond != null) {
							try {
								respond.encode(mOutputStream);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}

			}.start();

		} catch (Exception e1) {
			// Reached only when creating the socket fails, on the caller's thread, which is the
			// main thread when mReceiver calls connect.
			e1.printStackTrace();
			Toast.makeText(TestActivity.this, "连接蓝牙失败，请确认水晶蓝牙是否已被连接",
					Toast.LENGTH_LONG).show();
		}

		return result;
	}

	private String authMessage;

	public void authConnect(String m) {
		// Only an exact match cancels the timeout; a null m throws.
		if (m.equals(authMessage)) {
			mHandler.removeMessages(MSG_DISCONNECT);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mBluetoothAdapter.isDiscovering()) {
			mBluetoothAdapter.cancelDiscovery();
		}

		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}

		// Removing the pending timeout stops it firing after destroy; closing the socket ends the
		// worker's read loop through an IOException.
		mHandler.removeMessages(MSG_DISCONNECT);
		if (mSocket != null) {
			try {
				mSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			Log.i("tag", "12:" + mBluetoothAdapter.getScanMode());
			mBluetoothAdapter.startDiscovery();
			break;
		case R.id.button2:
			mBluetoothAdapter.cancelDiscovery();
			break;
		case R.id.bt_disconnect:
			stopSocket();
			break;
		case R.id.bt_Remote:
			startActivity(new Intent(this, RemoteActivityMain.class));
			break;
		case R.id.bt_write_http:
			String httpark = mEdit.getText().toString();
			if (!"".equals(httpark)) {
				// Runs only when the text box is not empty, sending a DisconnectWifi request over
				// HTTP addressed to this fixed terminal id.
				relaseMessage(httpark, "CN_000006_SHUIJING_00000000000000000000000000000002");
			}
			break;
		case R.id.bt_write:

			String text = mEdit.getText().toString();
			if (!"".equals(text) && null != mOutputStream) {

				// Encoded on the main thread straight into the socket's stream, with the edited
				// text as the second WifiMessage field.
				Packet packetSetWifiMessage = new SetWifiMessage(
						new WifiMessage("WPA2-PSK", text, "example-wifi-key"));

				try {
					packetSetWifiMessage.encode(mOutputStream);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			break;
		case R.id.bt_set:
			String setName = mEdit.getText().toString();
			if (!"".equals(setName)) {
				BLE_NAME = setName;
				Toast.makeText(this, "设置搜索蓝牙名字成功：" + setName, Toast.LENGTH_LONG)
						.show();
			}
			break;

		default:
			break;
		}
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				String st = new StringBuilder().append(device.getName())
						.append(" ; ").append(device.getAddress()).toString();
				Log.i("tag", st);

				addMessage("扫描到：" + st);

				// Unnamed devices give a null name, which never equals BLE_NAME, so they are
				// listed but skipped; discovery is cancelled before connecting.
				if (BLE_NAME.equals(device.getName())) {
					boolean flag = mBluetoothAdapter.cancelDiscovery();
					Log.i("tag", "停止扫描：" + flag);
					connect(device);
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {
				Log.i("tag", "扫描结束");
				addMessage("扫描结束");
			}
		}
	};

	/** 断开链接 */
	private void stopSocket() {
		// Closing makes the worker's blocked decode throw and end; the button is disabled here
		// only when close succeeds.
		try {
			mSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		mDisConnect.setEnabled(false);
	}

	private void addMessage(final String valus) {
		// Also called from the worker thread, so list changes are posted to the UI thread; with
		// three entries it scrolls to position 2.
		runOnUiThread(new Thread() {
			@Override
			public void run() {
				mAdapter.add(valus);
				mListView.smoothScrollToPosition(mAdapter.getCount() - 1);
			}
		});
	}

	private void updateContect(final boolean isEnable) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mDisConnect.setEnabled(isEnable);
			}
		});
	}

	private void relaseMessage(String message, String tramId) {
		String rootIp = ((CrystalAppliction) this.getApplication())
				.getmRequestRootUrl();
		// The HTTP root comes from the application object; success is ignored and a failure only
		// logs its code.
		ShRelaseMessageUtils.relaseMessage(rootIp,
				tramId, new DisconnectWifi(getMySelfId(), tramId),
				new SdkHttpRequest.IHttpRespond() {
					@Override
					public void httpSuccessed(String object) {
					}

					@Override
					public void httpFail(int code) {
						Log.i("tag", "请求失败码：" + code);
					}
				});
	}

	public String getMySelfId() {
		return loginRes.userId;
	}

}
