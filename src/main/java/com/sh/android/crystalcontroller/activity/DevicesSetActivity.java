/*
 * Lists the devices (circle members) the logged-in user can reach in a grid, and lets the user
 * open, unbind or add one. onCreate starts the push and semantic services, then initData shows a
 * loading dialog and chains two requests: first the user's circles, then the members of those
 * circles. The members go into the shared list mApplication.mMembersArr, which the grid adapter
 * reads directly, so every change to that list is followed by notifyDataSetChanged. A tap opens a
 * screen chosen by the member's type, and a long press confirms and then sends an unbind request
 * whose result comes back through mHandler.
 */
package com.sh.android.crystalcontroller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.beans.request.CircleInfoArr;
import com.sh.android.crystalcontroller.beans.request.DeleteCircleInfoBean;
import com.sh.android.crystalcontroller.beans.request.MemberInfo;
import com.sh.android.crystalcontroller.beans.request.SearchMemberInfoMutilRes;
import com.sh.android.crystalcontroller.beans.request.SearchMemberInfoSingleRes;
import com.sh.android.crystalcontroller.beans.response.CircleInfo;
import com.sh.android.crystalcontroller.beans.response.CircleMember;
import com.sh.android.crystalcontroller.beans.response.LoginRes;
import com.sh.android.crystalcontroller.beans.response.SaveToothBrushRes;
import com.sh.android.crystalcontroller.beans.response.SearchCircleInfoByMemberIdRes;
import com.sh.android.crystalcontroller.beans.response.ToothBrushHistory;
import com.sh.android.crystalcontroller.dialog.ConnectBleDialog;
import com.sh.android.crystalcontroller.dialog.MyDialog;
import com.sh.android.crystalcontroller.services.HttpSocketPush;
import com.sh.android.crystalcontroller.services.RublikSemanticService;
import com.sh.android.crystalcontroller.utils.ShCcBaseSP;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.sh.android.crystalcontroller.utils.ShContinueRun;
import com.sh.android.crystalcontroller.utils.ZqTool;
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
 * 型号设备页面
 */
public class DevicesSetActivity extends SemanticTwoActivity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener {
	private GridView mGridView;
	private MyGridAdapter mAdapter;
	private PopupWindow popupWindow;
	/**
	 * Content view of the add-device popup; it is inflated once in showPopu and reused.
	 */
	View view;
	/**
	 * Created in initData and reused by the unbind flow, so initData must run before any long
	 * press can show it.
	 */
	private ConnectBleDialog mConnBleDialog;
	/**
	 * 注意自己是哪个人的
	 */
	private LoginRes mLoginRes;

	private Button mButton;
	private CrystalAppliction mApplication;
	/**
	 * Receives unbind results from onItemLongClick: what 1 (success) carries "position" and
	 * "toastMsg", and what 2 (failure) carries only "toastMsg".
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// getInt returns an int, so List.remove(int) removes by index rather than by
				// object.
				mApplication.mMembersArr.remove(msg.getData().getInt("position"));
				mAdapter.notifyDataSetChanged();
				// 继续执行下面的关闭对话框和提示
			case 2:
				mConnBleDialog.dismiss();
				BaseToast.toast(DevicesSetActivity.this, msg.getData().getString("toastMsg"));
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devices_set_main);

		// mApplication must be set before initView and initData, because the adapter and the
		// request callbacks read mApplication.mMembersArr.
		mApplication = (CrystalAppliction) getApplication();
		mLoginRes = mApplication.getLoginRes();
		
		// 开始全局的推送
		Intent intent = new Intent(this, HttpSocketPush.class);
		startService(intent);

		// initView runs before initData so that mAdapter exists when the request callbacks call
		// notifyDataSetChanged.
		initView();
		initData();
		UpdateWeatherUtil.setNextUpdateAlarmToSystem(this);
		MobclickAgent.onProfileSignIn(getUserId_2());
		Intent i = new Intent(this, RublikSemanticService.class);
		startService(i);
		bindSemanticService();
		ShContinueRun.setNextRunToSystem(this);
	}

	@Override
	public void updateUnity3d(int type, String message) {
		
	}

	private void initView() {
		mGridView = (GridView) findViewById(R.id.adsm_grid);
		mAdapter = new MyGridAdapter();
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new MyItemClickListener());
		mGridView.setOnItemLongClickListener(this);

		mButton = (Button) findViewById(R.id.adsm_bt_add_devices);
		mButton.setOnClickListener(this);
		findViewById(R.id.adsm_bt_microphone_menu).setOnClickListener(this);
		findViewById(R.id.adsm_bt_other).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the activity returns to the foreground: if the exit flag is set it goes
		// to login and closes; otherwise the grid is redrawn so that changes to the shared list
		// made while stopped are shown.
		if (ShCcBaseSP.getBoolean(this, "sh_is_exit")) {// 如果这里是真,跳转到登陆
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void initData() {

		mConnBleDialog = new ConnectBleDialog(this);
		mConnBleDialog.createConfirmDialog();
		mConnBleDialog.setTitle("正在加载数据，请稍后。。。");
		mConnBleDialog.show();

		// The logged-in user's id fills both the first and the third constructor argument, with
		// the token in between.
		MemberInfo memberInfo = new MemberInfo(mLoginRes.userId, mLoginRes.token, mLoginRes.userId);
		ShCcRequestUtils.searchCircleInfoByMemberId(getApplication(), memberInfo, new ShVolley.IVolleyRequestlistener() {

			@Override
			public void okDate(Object date) {

				SearchCircleInfoByMemberIdRes sciRes = JSON
						.parseObject(((ShBaseBean) date).getBody().toString(), SearchCircleInfoByMemberIdRes.class);
				// The first circle whose creator equals the user's id becomes mySelfMemberInfo; if
				// none matches, the field keeps its old value. The loading dialog stays open until
				// the second request finishes.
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
				Toast.makeText(DevicesSetActivity.this, "请求失败，请重新请求！", Toast.LENGTH_SHORT).show();
				mConnBleDialog.dismiss();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void requestUserInfoByCircle(List<CircleInfo> cinfoArr) {

		// Collects the circle ids in response order, for a single batch member request.
		List<String> idArr = new ArrayList<String>();
		for (CircleInfo info : cinfoArr) {
			idArr.add(info.id);
		}
		CircleInfoArr citcleInfoArr = new CircleInfoArr();
		citcleInfoArr.operatorId = mLoginRes.userId;
		citcleInfoArr.token = mLoginRes.token;
		citcleInfoArr.circleIds = idArr;
		ShCcRequestUtils.searchCircleInfoArr(getApplication(), citcleInfoArr, new ShVolley.IVolleyRequestlistener() {

			@Override
			public void okDate(Object date) {
				// The list is cleared only on success, so a failed reload leaves the previous
				// members on screen.
				mApplication.mMembersArr.clear();
				SearchMemberInfoMutilRes smimRes = JSON.parseObject(((ShBaseBean) date).getBody().toString(),
						SearchMemberInfoMutilRes.class);
				if (smimRes != null) {
					List<SearchMemberInfoSingleRes> searchMemberInfoSingleRes = smimRes.searchMemberInfoSingleRes;
					for (SearchMemberInfoSingleRes res : searchMemberInfoSingleRes) {
						List<CircleMember> circleMembers = res.circleMembers;
						for (CircleMember member : circleMembers) {
							// Accounts of type "USER" are skipped, and contains (through
							// CircleMember.equals) drops repeats. For example, a device that is in
							// two circles is added once.
							if (!"USER".equals(member.type)
									&& !mApplication.mMembersArr.contains(member)) {
								mApplication.mMembersArr.add(member);
							}
						}
					}
				}
				// Sorts by CircleMember's natural ordering, so the grid order does not depend on
				// the order the server returns.
				Collections.sort(mApplication.mMembersArr);
				mAdapter.notifyDataSetChanged();
				mConnBleDialog.dismiss();
			}

			@Override
			public void errDate(int errCode, String errMessage) {
				mConnBleDialog.dismiss();
				BaseLog.i(TAG, errMessage);// 请求失败
				Toast.makeText(DevicesSetActivity.this, errMessage, Toast.LENGTH_SHORT).show();

			}
		});
	}

	class MyGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// A null list gives a count of 0, so the grid shows nothing instead of failing.
			return mApplication.mMembersArr != null ? mApplication.mMembersArr.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			return mApplication.mMembersArr != null ? mApplication.mMembersArr.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every item id is 0, so the id argument in click callbacks carries no information;
			// the handlers use position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses recycled cells and keeps the TextView in a ViewHolder tag, which avoids
			// calling findViewById on each bind.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(DevicesSetActivity.this, R.layout.item_devices, null);
				holder.mTvicon = (TextView) convertView.findViewById(R.id.id_iv_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CircleMember circleMember = mApplication.mMembersArr.get(position);
			holder.mTvicon.setText(circleMember.nikeName);
			return convertView;
		}
	}

	class ViewHolder {
		TextView mTvicon;
	}

	private class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Each tap restarts the push service; if it is already running, startService only
			// delivers another start command.
			startService(new Intent(DevicesSetActivity.this, HttpSocketPush.class));
			CircleMember circleMember = mApplication.mMembersArr.get(position);
			Intent intent = null;
			// "SHUIJING" opens MainActivity with memberId as "numberId". "YASHUA" first stores
			// memberId in ZqTool, then opens the Bluetooth screen with the member's address. Any
			// other type leaves intent null, so nothing opens.
			if ("SHUIJING".equals(circleMember.type)) {
				intent = new Intent(DevicesSetActivity.this, MainActivity.class);
				intent.putExtra("numberId", circleMember.memberId);
			} else if ("YASHUA".equals(circleMember.type)) {
				ZqTool.getZqTool(DevicesSetActivity.this).setBrush_id(circleMember.memberId);

				intent = new Intent(DevicesSetActivity.this, ToothbrushBleTestActivity.class);
				intent.putExtra("bluetoothAddress", circleMember.bluetoothAddress);
			}
			if (intent != null) {
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The add button opens the popup, the microphone button starts the wake-up action, and the
		// other button opens user settings. Any other id shows a "not yet available" toast.
		switch (v.getId()) {
		case R.id.adsm_bt_add_devices:
			showPopu();
			break;
		case R.id.adsm_bt_microphone_menu:
			doSomeThingBywakeUp();
			break;
		case R.id.adsm_bt_other:
			startActivity(new Intent(this, UserSetActivity.class));
			break;
		default:
			Toast.makeText(this, "功能暂未开放", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Holds the last parsed response of the save request sent from the popup.
	 */
	SaveToothBrushRes stbr;

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// The member and the final position are captured now, so the dialog and the request
		// callbacks use the item that was pressed.
		final CircleMember circleMember = mApplication.mMembersArr.get(position);

		MyDialog dialog = new MyDialog(DevicesSetActivity.this, 1) {

			@Override
			public void ok() {
				mConnBleDialog.setTitle("正在解绑操作，请稍后。。。");
				mConnBleDialog.show();
				ShCcRequestUtils.deleteCircleInfoArr(DevicesSetActivity.this.getApplication(),
						new DeleteCircleInfoBean().auto(circleMember, mLoginRes), new ShVolley.IVolleyRequestlistener() {

							@Override
							public void okDate(Object date) {
								// The callbacks only post to mHandler, which does the list
								// removal, the dialog dismissal and the toast.
								android.os.Message msg = android.os.Message.obtain();
								msg.what = 1;
								Bundle bundle = new Bundle();
								bundle.putString("toastMsg", "水晶解绑成功");
								bundle.putInt("position", position);
								msg.setData(bundle);
								mHandler.sendMessage(msg);
							}

							@Override
							public void errDate(int errCode, String errorMsg) {
								android.os.Message msg = android.os.Message.obtain();
								msg.what = 2;
								Bundle bundle = new Bundle();
								bundle.putString("toastMsg", "水晶解绑失败");
								msg.setData(bundle);
								mHandler.sendMessage(msg);
							}
						});
			}

			@Override
			public void no() {

			}
		};
		dialog.setBody("您确定要将" + circleMember.nikeName + "解绑吗？");
		dialog.show();

		// Returning true consumes the long press, so the item click listener does not also fire.
		return true;
	}

	private void showPopu() {
		// The popup and its listeners are built on the first call only; later calls just show it
		// again.
		if (popupWindow == null) {
			view = LayoutInflater.from(this).inflate(R.layout.popu_window_select_page, null);
			view.findViewById(R.id.pp_scan).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(DevicesSetActivity.this, MipcaActivityCapture.class));
					popupWindow.dismiss();
				}
			});
			view.findViewById(R.id.pp_radar).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DevicesSetActivity.this, SearchBleDeviceActivity.class);// 搜索蓝牙设备界面
					startActivity(intent);
					popupWindow.dismiss();
				}
			});
			view.findViewById(R.id.pp_erweima).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sends a tooth-brush history record made from the current user id and fixed
					// literal values.
					ToothBrushHistory bcb = new ToothBrushHistory(getUserId_2(), "CN_000006_YASHUA_19219fbb32364de8a5c3c894748e4a3a",
							"20160804092845", 120);
					ShCcRequestUtils.saveToothBrushHis(getApplication(), bcb, new ShVolley.IVolleyRequestlistener() {

						@Override
						public void okDate(Object date) {
							if (((ShBaseBean) date).getBody() != null) {
								stbr = JSON.parseObject(((ShBaseBean) date).getBody().toString(),
										SaveToothBrushRes.class);
								Log.i(TAG, "-------------------------->" + stbr.toString());
							}
						}

						@Override
						public void errDate(int errCode, String errMessage) {

						}
					});
				}
			});
			// The background drawable, outside touch and focus together let a tap outside the
			// popup dismiss it.
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popu_bg));
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
		}

		// The position is taken from the add button's screen coordinates each time, shifted by
		// fixed offsets.
		int[] location = new int[2];
		mButton.getLocationOnScreen(location);
		popupWindow.showAtLocation(mButton, Gravity.NO_GRAVITY, location[0] - 30, location[1] - 510);
	}

	/**
	 * Valid only after onCreate has set mLoginRes.
	 */
	protected String getUserId_2() {
		return mLoginRes.userId;
	}

	@Override
	public void onInit() {
		
	}
}
