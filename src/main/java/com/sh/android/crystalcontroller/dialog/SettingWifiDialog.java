/*
 * Shows one Wi-Fi network's name, security mode and a three-step strength label, takes its
 * password, and either opens ErweimaActivity with the credentials or sends them over a Bluetooth
 * socket as a SetWifiMessage packet. createConfirmDialog must run before show, since it sets the
 * layout, binds the views and stores the name, mode and socket that onClick later uses. The static
 * ConnectWifiActivity.type is read both when the button label is set and on click, with 1
 * selecting the activity path. After a successful send the optional IConnectBleListener is told
 * through clickOk.
 */
package com.sh.android.crystalcontroller.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.activity.ConnectWifiActivity;
import com.sh.android.crystalcontroller.activity.ErweimaActivity;
import com.sh.android.crystalcontroller.activity.Unity3dOperation;
import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.packets.Packet;
import com.sh.android.crystalcontroller.packets.SetWifiMessage;
import com.sh.android.crystalcontroller.packets.bean.WifiMessage;
import com.dranero.general.utils.BaseLog;
import com.dranero.general.utils.BaseToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SettingWifiDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private CrystalAppliction application;

	private CheckBox mCbIsOpenPassWord;
	private TextView mTvWifiName;
	private TextView mTvWifiStrength;
	private TextView mTvWifiSecurity;
	private EditText mEtPassWord;

	private WindowManager.LayoutParams lp;
	private Window window;
	private Context mContext;
	private String mWifiName;
	private String mWifiType;
	private BluetoothSocket mBleSocket;
	private OutputStream mOutputStream;
	private InputStream mInputStream;
	/**
	 * Optional; when null a successful send notifies no one.
	 */
	private IConnectBleListener listener;

	public void setListener(IConnectBleListener listener) {
		this.listener = listener;
	}

	public interface IConnectBleListener {
		void clickOk();
	}

	public SettingWifiDialog(Activity ctx) {
		super(ctx, Unity3dOperation.unityId(ctx, "Wifi_Dialog_", "style"));
		application = (CrystalAppliction) ctx.getApplication();
		this.mContext = ctx;
	}

	/**
	 * Must be called once before show(); returns this so the caller can chain it.
	 */
	public SettingWifiDialog createConfirmDialog(String SSID, int Level, String wifiMode, BluetoothSocket socket) {
		setContentView(getLa("dialog_wifi_setting3"));
		mWifiName = SSID;
		mWifiType = wifiMode;
		mBleSocket = socket;

		window = this.getWindow();
		lp = window.getAttributes();
		this.setCanceledOnTouchOutside(true);
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.width = LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.CENTER);
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
		mTvWifiName = (TextView) findViewById(getId("dws_tv_wifi_name"));
		mTvWifiStrength = (TextView) findViewById(getId("dws_tv_wifi_strength"));
		mTvWifiSecurity = (TextView) findViewById(getId("dws_tv_wifi_security"));
		mEtPassWord = (EditText) findViewById(getId("dws_et_wifi_password"));
		mCbIsOpenPassWord = (CheckBox) findViewById(getId("dws_cb_open_password"));
		mEtPassWord.setOnClickListener(this);
		mCbIsOpenPassWord.setOnCheckedChangeListener(this);
		findViewById(getId("dws_bt_cancel")).setOnClickListener(this);
		findViewById(getId("dws_bt_connect")).setOnClickListener(this);

		Button btn = (Button) findViewById(getId("dws_bt_connect"));
		// Type 1 labels the button for generating instead of connecting; onClick reads the same
		// static field again, so changing it between build and click changes the action but not
		// the label.
		if (ConnectWifiActivity.type == 1) {
			btn.setText("生成");
		} else {
			btn.setText("连接");
		}
		mTvWifiName.setText(SSID);
		mTvWifiSecurity.setText(wifiMode);
		// Level 0 to -50 gives the first label, -51 to -70 the second, and anything else,
		// including positive values, the third; for example -60 gives the middle label.
		if (Level <= 0 && Level >= -50) {
			mTvWifiStrength.setText("强");
		} else if (Level < -50 && Level >= -70) {
			mTvWifiStrength.setText("中");
		} else {
			mTvWifiStrength.setText("弱");
		}
		return this;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	private int[] arrayClick;

	/**
	 * Maps the clicked view to its index in arrayClick: connect 0, cancel 1, password field 2,
	 * anything else -1; the ids are resolved once by name and cached.
	 */
	private int dealClick(View v) {
		if (arrayClick == null) {
			arrayClick = new int[] { getId("dws_bt_connect"), getId("dws_bt_cancel"), getId("dws_et_wifi_password") };
		}
		int cd = v.getId();
		for (int i = 0; i < arrayClick.length; i++) {
			if (cd == arrayClick[i])
				return i;
		}
		return -1;
	}

	@Override
	public void onClick(View v) {
		switch (dealClick(v)) {
		case 0:
		case R.id.dws_bt_connect:
			// Read on each click so edits made after the dialog opened are used.
			String wifiPassWord = mEtPassWord.getText().toString();
			if (ConnectWifiActivity.type == 1) {
				// 生成二维码
				Intent intent = new Intent(mContext, ErweimaActivity.class);
				// The activity receives name, password and mode joined by "##", for example
				// "HomeNet##pass1##WPA2".
				intent.putExtra("data", mWifiName + "##" + wifiPassWord + "##" + mWifiType);
				mContext.startActivity(intent);
			} else {
				try {
					// The streams are fetched on every click; if the call throws, mOutputStream
					// keeps its earlier value, null on the first click, and null leads to the
					// init-failure toast below.
					mOutputStream = mBleSocket.getOutputStream();
					mInputStream = mBleSocket.getInputStream();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				if (mOutputStream != null) {
					/** 通过蓝牙发送wifi名称和密码 */
					Packet packet = null;
					// The packet carries mode, name and password and is written by encode; an
					// IOException shows the send-failure toast and returns early.
					packet = new SetWifiMessage(new WifiMessage(mWifiType, mWifiName, wifiPassWord));
					try {
						packet.encode(mOutputStream);
					} catch (IOException e) {
						e.printStackTrace();
						BaseToast.toast(mContext, "发送失败。");
						return;
					}
					// clickOk runs only if encode succeeded. The dialog stays open either way.
					if (listener != null) {
						listener.clickOk();
					}
				} else {
					BaseToast.toast(mContext, "初始化失败。");
				}
			}
			break;
		// Cancel dismisses; the password field's index 2 matches no case and does nothing.
		case 1:
		case R.id.dws_bt_cancel:
			this.dismiss();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		BaseLog.i("TAG", "isChecked = " + isChecked);
		// Checked shows the password as plain text, unchecked masks it again.
		if (isChecked) {
			mEtPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			mEtPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}

	/**
	 * Resolves resource ids by name and type the same way OtherDialog does, since this class
	 * extends Dialog directly.
	 */
	public int getUnityId(String name, String type) {
		return Unity3dOperation.unityId(mContext, name, type);
	}

	public int getId(String name) {
		return getUnityId(name, "id");
	}

	public int getLa(String name) {
		return getUnityId(name, "layout");
	}

	public int getDr(String name) {
		return getUnityId(name, "drawable");
	}
}
