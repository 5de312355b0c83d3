/*
 * Main screen after login that loads the user's circles and their non-user members into the
 * application, pushes them to the Unity scene, and carries out commands sent back through
 * function(). onInit starts the background services and calls initData. initData fetches the
 * circles for the logged-in user and chains into requestUserInfoByCircle. That method rebuilds the
 * shared member list on the application, sends it to Unity, opens the small floating window and
 * turns Bluetooth on. Later commands from function() read and change that same shared list.
 */
package com.sh.android.crystalcontroller.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.beans.Model;
import com.sh.android.crystalcontroller.beans.request.BrushBean;
import com.sh.android.crystalcontroller.beans.request.CircleInfoArr;
import com.sh.android.crystalcontroller.beans.request.DeleteCircleInfoBean;
import com.sh.android.crystalcontroller.beans.request.MemberInfo;
import com.sh.android.crystalcontroller.beans.request.SearchMemberInfoMutilRes;
import com.sh.android.crystalcontroller.beans.request.SearchMemberInfoSingleRes;
import com.sh.android.crystalcontroller.beans.response.CircleInfo;
import com.sh.android.crystalcontroller.beans.response.CircleMember;
import com.sh.android.crystalcontroller.beans.response.LoginRes;
import com.sh.android.crystalcontroller.beans.response.SearchCircleInfoByMemberIdRes;
import com.sh.android.crystalcontroller.dialog.ConnectBleDialog;
import com.sh.android.crystalcontroller.services.HttpSocketPush;
import com.sh.android.crystalcontroller.services.RublikSemanticService;
import com.sh.android.crystalcontroller.utils.MyWindowManager;
import com.sh.android.crystalcontroller.utils.ShCcBaseSP;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.sh.android.crystalcontroller.utils.ShContinueRun;
import com.sh.android.crystalcontroller.utils.ZqTool;
import com.sh.android.macgicrubik.unity3d.UnityCommond;
import com.sh.android.macgicrubik.unity3d.UnityPrizeBtain;
import com.sh.android.macgicrubik.unity3d.UnitySmartHomeControl;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;
import com.dranero.general.utils.BaseLog;
import com.dranero.general.utils.BaseToast;
import com.dranero.general.utils.UpdateWeatherUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 主控的activity
 * 
 * 
 */
public class MainBaseActivity extends ToothbrushBleActivity{

	/**
	 * Login result taken from the application in onInit; its userId and token go into every
	 * request here, so onInit must run before initData, function or getUserId_2.
	 */
	private LoginRes mLoginRes;
	private CrystalAppliction mApplication;
	private ConnectBleDialog mConnBleDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Field initializers run at construction, before onCreate, so num is 1 by the first
		// onStart, which then moves it to 2.
		num = 1;
	}

	@Override
	public void onInit() {
		mApplication = (CrystalAppliction) getApplication();
		mLoginRes = mApplication.getLoginRes();
		Intent intent = new Intent(this, HttpSocketPush.class);
		startService(intent);
		initData();
		UpdateWeatherUtil.setNextUpdateAlarmToSystem(this);
		MobclickAgent.onProfileSignIn(getUserId_2());
		startService(new Intent(this, RublikSemanticService.class));
		bindSemanticService();
		ShContinueRun.setNextRunToSystem(this);
	}

	@Override
	public void updateUnity3d(int type, String message) {
		Log.i("zq","updateUnity3d----->"+message);
		Unity3dOperation.CallUnity(message);
	}

	/**
	 * First request of the loading chain; the user is both operator and member queried, so the
	 * result is the circles this user belongs to.
	 */
	private void initData() {
		MemberInfo memberInfo = new MemberInfo(mLoginRes.userId, mLoginRes.token, mLoginRes.userId);
		ShCcRequestUtils.searchCircleInfoByMemberId(getApplication(), memberInfo, new ShVolley.IVolleyRequestlistener() {

			@Override
			public void okDate(Object date) {
				SearchCircleInfoByMemberIdRes sciRes = JSON.parseObject(((ShBaseBean) date).getBody().toString(), SearchCircleInfoByMemberIdRes.class);
				// Stores the first circle whose creator is the logged-in user as the user's own
				// circle; if none matches, the field keeps its previous value.
				for (CircleInfo info : sciRes.circleInfos) {
					if (info.creator.equals(mLoginRes.userId)) {
						mApplication.mySelfMemberInfo = info;
						break;
					}
				}
				requestUserInfoByCircle(sciRes.circleInfos);
			}

			@Override
			public void errDate(int errCode, String errMessage) {
				Toast.makeText(MainBaseActivity.this, "请求失败，请重新请求！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Collects every circle id into one batch request, so one response carries the members of all
	 * the user's circles.
	 */
	private void requestUserInfoByCircle(List<CircleInfo> cinfoArr) {
		List<String> idArr = new ArrayList<String>();
		for (CircleInfo info : cinfoArr) {
			idArr.add(info.id);
		}

		CircleInfoArr citcleInfoArr = new CircleInfoArr();
		citcleInfoArr.operatorId=mLoginRes.userId;
		citcleInfoArr.token=mLoginRes.token;
		citcleInfoArr.circleIds = idArr;
		ShCcRequestUtils.searchCircleInfoArr(getApplication(), citcleInfoArr, new ShVolley.IVolleyRequestlistener() {

			@Override
			public void okDate(Object date) {
				// The list is cleared only once the response arrives, so a failed request leaves
				// the previous member list in place.
				mApplication.mMembersArr.clear();
				SearchMemberInfoMutilRes smimRes = JSON.parseObject(((ShBaseBean) date).getBody().toString(), SearchMemberInfoMutilRes.class);
				if (smimRes != null) {
					List<SearchMemberInfoSingleRes> searchMemberInfoSingleRes = smimRes.searchMemberInfoSingleRes;
					for (SearchMemberInfoSingleRes res : searchMemberInfoSingleRes) {
						List<CircleMember> circleMembers = res.circleMembers;
						for (CircleMember member : circleMembers) {
							// Members of type "USER" are skipped and contains() drops duplicates,
							// so a device present in two circles is listed once.
							if (!"USER".equals(member.type)) {
								if (!mApplication.mMembersArr.contains(member)) {
									mApplication.mMembersArr.add(member);
								}
							}
						}
					}
				}
				// Sorting needs CircleMember to be Comparable; it fixes the order Unity receives.
				Collections.sort(mApplication.mMembersArr);
				// Command 200 with a fresh Model sends the rebuilt member list to the Unity scene;
				// case 102 sends the same command after an unbind.
				Unity3dOperation.CallUnity(JSON.toJSONString(new UnityCommond(200, new Model(MainBaseActivity.this))));
				MyWindowManager.createSmallWindow(MainBaseActivity.this);

				//开启蓝牙 
				BluetoothAdapter mBluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
				// Bluetooth is enabled only after members load, ready for the toothbrush
				// connection that case 101 starts.
				if (!mBluetoothAdapter.isEnabled()) {
					mBluetoothAdapter.enable();
				}
			}

			@Override
			public void errDate(int errCode, String errMessage) {
				BaseLog.i(TAG, errMessage);
				Toast.makeText(MainBaseActivity.this, errMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Counts onStart calls: 1 before the first one, 2 afterwards.
	 */
	private int num = 0;

	@Override
	protected void onStart() {
		super.onStart();
		// The first onStart only sets num to 2. On any later return to this screen, a true
		// "sh_is_exit" flag opens LoginActivity instead.
		if (ShCcBaseSP.getBoolean(this, "sh_is_exit") && num == 2) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			num = 2;
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Dispatches a numbered command with its payload; each case casts obj to the type it expects.
	 */
	public void function(int what, Object obj) {
		switch (what) {
		case 101:
			UnitySmartHomeControl data1 = (UnitySmartHomeControl) obj;
			// SmartType 2 stores the brush id in ZqTool, then connects over BLE to the address of
			// the matching member. SmartType 1 opens MainActivity for that id.
			if (data1.SmartType == 2) {
				ZqTool.getZqTool(this).setBrush_id(data1.SmartId);
				CircleMember mCircleMember = ((CrystalAppliction) getApplication()).getCircleMemberById(data1.SmartId);
				startBleConnection(mCircleMember.bluetoothAddress);
			} else {
				if (data1.SmartType == 1) {
					Intent intent = new Intent(MainBaseActivity.this, MainActivity.class);
					intent.putExtra("numberId", data1.SmartId);
					startActivity(intent);
				}
				// Any type other than 2 returns here, so it never reaches the break.
				return;
			}
			break;
		case 102:
			// Unbinds a device. The member is looked up before the request so the same object can
			// be removed from the shared list on success.
			final UnitySmartHomeControl ushc = (UnitySmartHomeControl) obj;

			final CircleMember circleMember = ((CrystalAppliction) getApplication()).getCircleMemberById(ushc.SmartId);
			ShCcRequestUtils.deleteCircleInfoArr(getApplication(), new DeleteCircleInfoBean().auto(circleMember, mLoginRes), new ShVolley.IVolleyRequestlistener() {

				@Override
				public void okDate(Object date) {

					mApplication.mMembersArr.remove(circleMember);
					// Re-sends command 200 so Unity drops the unbound device from the scene.
					Unity3dOperation.CallUnity(JSON.toJSONString(new UnityCommond(200, new Model(MainBaseActivity.this))));
					if (ushc.SmartType == 1) {
						BaseToast.toast(MainBaseActivity.this, "水晶解绑成功");
					} else if (ushc.SmartType == 2) {
						BaseToast.toast(MainBaseActivity.this, "牙刷解绑成功");
					}
				}

				@Override
				public void errDate(int errCode, String errMessage) {
					if (ushc.SmartType == 1) {
						BaseToast.toast(MainBaseActivity.this, "水晶解绑失败");
					} else if (ushc.SmartType == 2) {
						BaseToast.toast(MainBaseActivity.this, "牙刷解绑失败");
					}
				}
			});
			break;
		case 103:
			Log.i("tag", "RecevieCommond-----sss>");
			startActivity(new Intent(this, UserSetActivity.class));
			break;
		case 104:
			doSomeThingBywakeUp();
			break;
		case 105:
			startActivity(new Intent(this, MipcaActivityCapture.class));
			break;

		case 106:
			Intent intent = new Intent(this, ConnectWifiActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case 109:
			Intent blueInTent = new Intent(this,SearchBleDeviceActivity.class);
		
			startActivity(blueInTent);

			break;
		case 110:
			startActivity(new Intent(this, BrushSetActivity.class));

			break;
		case 111:
			startActivity(new Intent(this, ToothBrushCalendarActivity.class));

			break;
		case 112:
			startActivity(new Intent(this, HarvestActivity.class));
			break;
		case 113:
			UnityPrizeBtain upb = (UnityPrizeBtain) obj;
			// Records a prize for the brush id stored in ZqTool (as set by case 101), with the
			// prizes and begin time from Unity.
			final BrushBean bb = new BrushBean(getUserId_2(), ZqTool.getZqTool(this).getBrush_id(), upb.Prizes, upb.BeginTime);
			ShCcRequestUtils.savePrizeBtainHis(getApplication(), bb, new ShVolley.IVolleyRequestlistener() {

				@Override
				public void okDate(Object date) {
					// Success counts only when the response body is exactly "200"; any other body
					// shows the failure toast.
					if ("200".equals(((ShBaseBean) date).getBody().toString())) {
						BaseToast.toast(MainBaseActivity.this, "奖品获取成功。");
					} else {
						BaseToast.toast(MainBaseActivity.this, "获取奖品失败，请重新获取。");
					}
				}

				@Override
				public void errDate(int errCode, String errMessage) {
					BaseToast.toast(MainBaseActivity.this, "获取奖品失败，请重新获取。");
				}
			});
			break;
		case 114:
			// Reconnects BLE to the toothbrush whose id is stored in ZqTool, for example after
			// case 101 set it.
			CircleMember mCircleMember = ((CrystalAppliction) getApplication()).getCircleMemberById(ZqTool.getZqTool(this).getBrush_id());
			reStartBleConnection(mCircleMember.bluetoothAddress);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only valid once onInit has set mLoginRes.
	 */
	protected String getUserId_2() {
		return mLoginRes.userId;
	}
}
