/*
 * Handles adding a scanned device to the user's circle, starting from the serial number that the
 * previous screen passes in the "result" intent extra. onCreate looks the terminal up on the
 * server and fills the labels and the name field. The next button validates the entered name with
 * checkName and then calls joinCircle, which registers the terminal as a circle member and opens
 * the Unity screen. The fields mTerminal and isJoined carry state between the lookup, the button
 * clicks and the join callbacks. The three static check methods show a toast and return true when
 * a name is rejected.
 */
package com.sh.android.crystalcontroller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.base.BaseActivity;
import com.sh.android.crystalcontroller.beans.Model;
import com.sh.android.crystalcontroller.beans.request.SaveCircleMemberReq;
import com.sh.android.crystalcontroller.beans.request.SearchTerminal;
import com.sh.android.crystalcontroller.beans.request.Terminal;
import com.sh.android.crystalcontroller.beans.response.CircleInfo;
import com.sh.android.crystalcontroller.beans.response.CircleMember;
import com.sh.android.crystalcontroller.beans.response.LoginRes;
import com.sh.android.crystalcontroller.beans.response.SearchTerminalRes;
import com.sh.android.crystalcontroller.utils.ShCcBaseSP;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.sh.android.macgicrubik.unity3d.UnityCommond;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;
import com.dranero.general.utils.BaseLog;
import com.dranero.general.utils.BaseToast;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 扫描二维码之后添加水晶的Activity
 */
public class ScanAddActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 生产序号
	 */
	private TextView mProductionSequence;
	/**
	 * 蓝牙MAC地址
	 */
	private TextView mBleMac;
	/**
	 * 输入的名称
	 */
	private EditText mProductionName;
	/**
	 * Button的数组
	 */
	private int[] arrayClick;

	/**
	 * 设备信息
	 */
	private Terminal mTerminal;
	/**
	 * Login data cached in onCreate; joinCircle reads its userId and token for the save request.
	 */
	private LoginRes mLoginRes;

	/**
	 * Starts false, and only the 40001 error branch of joinCircle sets it to true. Once set, the
	 * next button skips the server call and goes straight to the Unity screen.
	 */
	private boolean isJoined;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLa("activity_scan_add"));
		mProductionSequence = (TextView) findViewById("asa_tv_sequence");
		mBleMac = (TextView) findViewById("asa_tv_ble_mac");
		mProductionName = (EditText) findViewById("asa_ed_production_name");
		findViewById("asa_bt_back").setOnClickListener(this);
		findViewById("asa_bt_next").setOnClickListener(this);
		findViewById("asa_bt_wifi").setOnClickListener(this);
		String result = getIntent().getStringExtra("result");
		// The loading dialog stays up until one of the lookup callbacks dismisses it.
		showDefaultDialog(getString(getSt("loading")));
		isJoined = false;
		mLoginRes = ((CrystalAppliction) getApplication()).getLoginRes();
		getBleDevicesInfo(result);

	}

	/**
	 * 根据扫描二维码，获取到的设备编号，获取设备信息
	 */
	private void getBleDevicesInfo(String result) {
		// The login result must already be stored on the application, or reading userId here
		// fails.
		LoginRes loginRes = ((CrystalAppliction) getApplication()).getLoginRes();
		SearchTerminal searchTerminal = new SearchTerminal();
		searchTerminal.operatorId = loginRes.userId;
		searchTerminal.token = loginRes.token;
		searchTerminal.terminalSerialNumber = result;
		ShCcRequestUtils.searchTerminalInfo(getApplication(), searchTerminal, new ShVolley.IVolleyRequestlistener() {
			@Override
			public void okDate(Object object) {
				dismissDefaultDialog();
				// The response body is JSON text that is mapped onto SearchTerminalRes.
				ShBaseBean shBaseBean = (ShBaseBean) object;
				SearchTerminalRes scanTerminalinfo = JSON.parseObject(shBaseBean.getBody().toString(),
						SearchTerminalRes.class);
				// From here on a non-null mTerminal lets the next and wifi buttons go ahead.
				mTerminal = scanTerminalinfo.terminal;
				mProductionSequence.setText(String.format(getString(getSt("production_sequence_number")),
						mTerminal.serialNumber));
				mBleMac.setText(String.format(getString(getSt("ble_mac")), mTerminal.bluetoothAddress));
				// Stores the device's Bluetooth address and terminal id through ShCcBaseSP.
				ShCcBaseSP.setSTRBleAds(ScanAddActivity.this, (CrystalAppliction) getApplication(),
						mTerminal.bluetoothAddress, mTerminal.id);
				// The field is prefilled with the server-side name, so the user can accept it or
				// edit it before pressing next.
				mProductionName.setText(mTerminal.name);
			}

			@Override
			public void errDate(int errCode, String errMessage) {
				// mTerminal stays null on this path, so the next and wifi buttons later show the
				// no-data toast.
				mProductionSequence.setVisibility(View.GONE);
				mBleMac.setVisibility(View.GONE);
				dismissDefaultDialog();
				showToast("无效二维码，请返回重新扫描。");
			}

		});
	}

	/**
	 * 检查用户输入的名称的正则
	 * 
	 * @param context
	 * @param name
	 * @return 返回真表示失败
	 */
	public static boolean checkName(Context context, String name) {
		// 判断是否含有特殊字符
		boolean b2 = true;
		// 数字|大小写字母|汉字
		String regex1 = "^[a-zA-Z0-9一-龥]+$";
		Pattern p1 = Pattern.compile(regex1);
		Matcher m = p1.matcher(name);
		// matches() has to cover the whole string, so "ab12" passes and "a b" fails because of the
		// space. The length check then rejects "abcde" for having five characters.
		b2 = m.matches();
		if (!b2) {
			BaseToast.toast(context, "不能包含特殊字符。");
			return true;
		} else if (name.length() > 4 || name.length() < 1) {
			BaseToast.toast(context, "名称长度应该在1~4个字符之内。");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检查称呼：只能是小写字母和汉字，必须包含汉字，长度2~4
	 * 
	 * @param context
	 * @param name
	 * @return 返回真表示失败
	 */
	public static boolean checkName2(Context context, String name) {
		// 判断是否含有特殊字符
		boolean b1 = true;// 数字和特殊字符
		boolean b2 = true;// 中文
		// 小写字母|汉字
		String regex1 = "^[a-z一-龥]+$";
		// Unlike checkName, digits and capital letters are rejected, so "Ab" fails at this point.
		Pattern p1 = Pattern.compile(regex1);
		Matcher m = p1.matcher(name);
		b1 = m.matches();
		if (!b1) {
			BaseToast.toast(context, "不能包含数字、特殊字符并且字母必须为小写。");
			return true;
		} else {
			String regex2 = "[\u4e00-\u9fa5]";
			Pattern p2 = Pattern.compile(regex2);
			Matcher m2 = p2.matcher(name);
			// find() only needs one ideograph anywhere, so "ab" passes the first regex but fails
			// here.
			b2 = m2.find();
			if (!b2) {
				BaseToast.toast(context, "必须包含汉字。");
				return true;
			} else if (name.length() > 4 || name.length() < 2) {
				BaseToast.toast(context, "名称长度必须为2~4位之内。");
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * 检查名称：只能是小写字母和汉字，必须包含汉字，长度2~10
	 * 
	 * @param context
	 * @param name
	 * @return 返回真表示失败
	 */
	public static boolean checkName3(Context context, String name) {
		// 判断是否含有特殊字符
		boolean b1 = true;// 数字和特殊字符
		boolean b2 = true;// 中文
		// 小写字母|汉字
		String regex1 = "^[a-z一-龥]+$";
		Pattern p1 = Pattern.compile(regex1);
		Matcher m = p1.matcher(name);
		b1 = m.matches();
		if (!b1) {
			BaseToast.toast(context, "不能包含数字、特殊字符并且字母必须为小写。");
			return true;
		} else {
			String regex2 = "[\u4e00-\u9fa5]";
			Pattern p2 = Pattern.compile(regex2);
			Matcher m2 = p2.matcher(name);
			b2 = m2.find();
			if (!b2) {
				BaseToast.toast(context, "必须包含汉字。");
				return true;
			} else if (name.length() > 10 || name.length() < 2) {
				BaseToast.toast(context, "名称长度必须为2~10位之内。");
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * 返回被点击的按钮在arrayClick中的下标，未找到返回-1
	 */
	private int dealClick(View v) {
		// The id array is built on the first click, and its order (back, next, wifi) gives the
		// indexes 0, 1 and 2 that onClick switches on.
		if (arrayClick == null) {
			arrayClick = new int[] { getId("asa_bt_back"), getId("asa_bt_next"), getId("asa_bt_wifi") };
		}
		// A view that is not in the array keeps -1, which falls through to the default branch in
		// onClick.
		int nClick = -1;
		int vid = v.getId();
		for (int i = 0, length = arrayClick.length; i < length; i++) {
			if (vid == arrayClick[i]) {
				nClick = i;
				break;
			}
		}
		return nClick;
	}

	@Override
	public void onClick(View v) {
		int nId = dealClick(v);
		Intent intent;
		switch (nId) {
		case 0:
		case R.id.asa_bt_back:
			mViewSwitchType = ViewSwitchType.FromTopToBottom;
			intent = new Intent(this, MipcaActivityCapture.class);
			startActivity(intent);
			finish();
			break;

		case 1:
		case R.id.asa_bt_next:
			if (mTerminal == null) {// 判断是否获取到数据
				BaseToast.toast(this, "未获取到数据，请返回检查网络连接后返回重新扫描二维码。");
				return;
			}
			// The name is trimmed before validation, so "  ab  " is checked and saved as "ab".
			String name = mProductionName.getText().toString().trim();
			// 判断 名字是否为空
			if (TextUtils.isEmpty(name)) {
				BaseToast.toast(ScanAddActivity.this, "名称不能为空。");
				return;
			}
			// checkName has already shown its own toast, so this branch only has to stop.
			if (checkName(ScanAddActivity.this, name)) {
				// 如果返回为真 则表示名字有问题,直接退出
				return;
			}

			if (!isJoined) {// 还未加入水晶球
				joinCircle();
			} else {// 已经加入水晶球，直接进入主界面
				// This branch finishes the activity, whereas the success callback in joinCircle
				// starts the Unity screen without finishing.
				mViewSwitchType = ViewSwitchType.FromTopToBottom;
				intent = new Intent(ScanAddActivity.this, Unity3DActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case 2:
		case R.id.asa_bt_wifi:
			if (mTerminal == null) {// 判断是否获取到数据
				BaseToast.toast(this, "未获取到数据，请返回检查网络连接后返回重新扫描二维码。");
				return;
			}
			// ConnectWifiActivity is started without finishing this screen, so returning from it
			// lands back here.
			intent = new Intent(ScanAddActivity.this, ConnectWifiActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 加入水晶球
	 */
	private void joinCircle() {
		// 获取到当前已经添加的水晶球东西
		CircleInfo circleInfo = ((CrystalAppliction) getApplication()).mySelfMemberInfo;
		final CircleMember circleMember = new CircleMember();
		circleMember.bluetoothAddress = mTerminal.bluetoothAddress;
		// name keeps the terminal's server-side name, while nikeName takes the text the user
		// entered.
		circleMember.name = mTerminal.name;
		circleMember.nikeName = mProductionName.getText().toString().trim();
		circleMember.role = "COMMON";
		circleMember.type = "SHUIJING";
		// Needs the application's mySelfMemberInfo to be set; its id chooses the circle the device
		// joins.
		circleMember.circleId = circleInfo.id;
		circleMember.memberId = mTerminal.id;

		// 向服务器保存信息
		SaveCircleMemberReq saveCircleMemberReq = new SaveCircleMemberReq();
		saveCircleMemberReq.operatorId = mLoginRes.userId;
		saveCircleMemberReq.token = mLoginRes.token;
		saveCircleMemberReq.circleMember = circleMember;

		ShCcRequestUtils.bindCircle(getApplication(), saveCircleMemberReq, new ShVolley.IVolleyRequestlistener() {
			@Override
			public void okDate(Object object) {
				BaseLog.i(TAG, "--------------------ok");

				mViewSwitchType = ViewSwitchType.FromTopToBottom;
				((CrystalAppliction) getApplication()).mMembersArr.add(circleMember);
				// Keeps the shared member list sorted after the append, which requires
				// CircleMember to be Comparable.
				Collections.sort(((CrystalAppliction) getApplication()).mMembersArr);

				// Sends a command built from code 200 and a Model of this activity to the Unity
				// side as a JSON string, before the Unity screen is opened.
				UnityCommond tempUnityCommond = new UnityCommond(200, new Model(
						ScanAddActivity.this));
				Unity3dOperation.CallUnity(JSON.toJSONString(tempUnityCommond));
				startActivity(new Intent(ScanAddActivity.this, Unity3DActivity.class));

			}

			@Override
			public void errDate(int errCode, String errMessage) {
				// 设备已绑定当前账号
				if (errCode == 40001) {
					showToast("该设备已绑定当前用户账号");
					// After this a second press on next opens the Unity screen without sending the
					// request again.
					isJoined = true;
				} else {
					showToast("添加失败，请检查网络后重试。");
				}
				// Both error branches log the code and message; only the toast text and the
				// isJoined flag differ between them.
				BaseLog.i(TAG, "---errCode  = " + errCode + " errMessage = " + errMessage);
			}

		});
	}
}
