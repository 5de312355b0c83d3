/*
 * Shows the home screen for one crystal device, chosen by the "numberId" extra: four
 * remote-control slots, an environment readout, and buttons that lead to WiFi setup, memos and
 * settings. onCreate loads the member from the application, registers a receiver and sends a
 * connectivity test packet. It then starts three server requests: one syncs command objects into
 * the local DAO, one syncs memos, and one fetches the terminal's serial number and Bluetooth
 * address. Network callbacks post message codes to mHandler, which redraws the slots, updates the
 * memo button image, shows toasts, and polls environment history every minute while the activity
 * is resumed. Slot contents come only from db.querySequence through initData, so each path that
 * changes devices writes the DAO first and then triggers initData.
 */
package com.sh.android.crystalcontroller.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.base.BasicActivity;
import com.sh.android.crystalcontroller.beans.request.CommandObject;
import com.sh.android.crystalcontroller.beans.request.SaveTerminalObject;
import com.sh.android.crystalcontroller.beans.request.SearchMemo;
import com.sh.android.crystalcontroller.beans.request.SearchTerminal;
import com.sh.android.crystalcontroller.beans.request.SearchTerminalobject;
import com.sh.android.crystalcontroller.beans.response.CircleMember;
import com.sh.android.crystalcontroller.beans.response.CommandObjectResponse;
import com.sh.android.crystalcontroller.beans.response.LoginRes;
import com.sh.android.crystalcontroller.beans.response.Memorandum;
import com.sh.android.crystalcontroller.beans.response.SearchCommandObjectRes;
import com.sh.android.crystalcontroller.beans.response.SearchMemorandumRes;
import com.sh.android.crystalcontroller.beans.response.SearchTerminalData;
import com.sh.android.crystalcontroller.beans.response.SearchTerminalRes;
import com.sh.android.crystalcontroller.beans.response.TerminalHistoryDataBody;
import com.sh.android.crystalcontroller.beans.response.terminalHistoryData;
import com.sh.android.crystalcontroller.db.CrystalcontorllerDao;
import com.sh.android.crystalcontroller.dialog.MyDialog;
import com.sh.android.crystalcontroller.dialog.WaitDialog;
import com.sh.android.crystalcontroller.http.SdkHttpRequest;
import com.sh.android.crystalcontroller.packets.HttpRequestTest;
import com.sh.android.crystalcontroller.packets.Packet;
import com.sh.android.crystalcontroller.packets.bean.HttpTest;
import com.sh.android.crystalcontroller.packets.bean.RemoteClassChangeBean;
import com.sh.android.crystalcontroller.remote.db.beans.RemoteBean;
import com.sh.android.crystalcontroller.remote.goalble.ETGlobal;
import com.sh.android.crystalcontroller.utils.ShCcBaseSP;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.sh.android.crystalcontroller.utils.ShRelaseMessageUtils;
import com.sh.android.crystalcontroller.utils.ZqTool;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;
import com.dranero.general.utils.BaseToast;
import com.dranero.general.utils.ShTimeUtils;

import et.song.tool.ETWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MainActivity extends BasicActivity implements View.OnClickListener,
		View.OnLongClickListener {

	/**
	 * Message codes handled by mHandler. Code 1 fires 5 s after the test packet is accepted, code
	 * 2 drives the repeating environment poll, and the rest run UI updates posted by network
	 * callbacks.
	 */
	private static final int MSG_TEST_RUBLIK_LAN_DELAY = 1;
	private static final int MSG_MAIN_INDOOR_GET_DATA = 2;
	private static final int MSG_MAIN_INDOOR_SHOW_DATA = 3;
	private static final int MSG_MAIN_DEVICE_SHOW_DATA = 4;
	private static final int MSG_MAIN_MSESSAGE_SHOW_DATA = 5;
	private static final int MSG_MAIN_MSESSAGE_SHOW_DIALOG = 6;
	private static final int MSG_MAIN_MSESSAGE_SHOW_IMAGE = 7;
	/**
	 * Poll period in milliseconds: 60 * 1000 = 60000, so the environment readout refreshes once a
	 * minute while the activity stays resumed.
	 */
	private static int indoor_get_data = 60 * 1000;

	private Button mButton;
	private Button mButton2;
	private Button mButton3;

	private TextView mTvWeather;

	private SpannableString mString;

	private CircleMember mCircleMember;

	private TextView mTextView;
	private TextView mTextView2;
	private TextView mTextView3;
	private TextView mTextView4;
	private ImageView mImageView;
	private ImageView mImageView2;
	private ImageView mImageView3;
	private ImageView mImageView4;
	private ImageView mImageView5;
	private ImageView mImageView6;
	private ImageView mImageView7;
	private ImageView mImageView8;
	/**
	 * All four arrays are indexed by slot position 0..3. initView fills the view arrays and
	 * initData fills remotes, so index i in each array describes the same on-screen group.
	 */
	private ImageView[] imageView = new ImageView[4];
	private TextView[] textView = new TextView[4];
	private ImageView[] imageViewAdd = new ImageView[4];
	private RemoteBean[] remotes = new RemoteBean[4];

	/**
	 * Drawables indexed by RemoteBean.getRes(), built on the first initData call and reused after
	 * that; index 11 is the add-device image that marks an empty slot.
	 */
	int[] mAddImage;
	private CrystalcontorllerDao db;
	private TextView mTvEnvironmentsTextView;

	@SuppressWarnings("deprecation")
	private SearchTerminalobject object;
	/**
	 * Formatted environment text, written by the poll callback and read later by
	 * MSG_MAIN_INDOOR_SHOW_DATA.
	 */
	private String showMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLa("activity_main"));

		// Member id chosen on the previous screen. If the application has no matching member, the
		// activity finishes before any view, receiver or request is set up.
		String numberId = getIntent().getStringExtra("numberId");
		final CrystalAppliction mApplication = (CrystalAppliction) getApplication();

		mCircleMember = mApplication.getCircleMemberById(numberId);
		if (mCircleMember == null) {
			showToast("初始化设备失败");
			finish();
			return;
		}
		LoginRes mLoginRes = mApplication.getLoginRes();

		// ZqTool keeps the current machine id and nickname; both deletion paths read getMachineId
		// back to find the local row.
		ZqTool.getZqTool(this).setMachineId(mCircleMember.memberId);
		ZqTool.getZqTool(this).setNikeName(mCircleMember.nikeName);

		db = CrystalcontorllerDao.getInstance(this);

		initView();

		// The dialog stays up while the connectivity test runs. The httpAuth broadcast or a failed
		// send dismisses it, and MSG_TEST_RUBLIK_LAN_DELAY later checks whether a dialog is still
		// showing.
		showDefaultDialog("正在检查设备的网络环境，请稍后。。。");

		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.sh.android.crystalcontroller.httpAuth");
		iFilter.addAction("ZQ.SONG.BROADCAST.CCC.ADD.SUCCEED.INSERT");
		iFilter.addAction("ZQ.SONG.BROADCAST.RDR.DLE.SUCCEED");
		// From API 33 (TIRAMISU) a receiver registered at runtime needs an export flag;
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, iFilter);
		}

		// Sends a test packet to the device. A successful send only means the request went out, so
		// the message delayed by 5 s decides whether to offer WiFi setup.
		relaseMessage(new HttpRequestTest(new HttpTest("detest"),
				getMySelfId(), mCircleMember.memberId), mCircleMember.memberId,
				new SdkHttpRequest.IHttpRespond() {
					@Override
					public void httpSuccessed(String json) {
						mHandler.sendEmptyMessageDelayed(
								MSG_TEST_RUBLIK_LAN_DELAY, 5 * 1000);
					}

					@Override
					public void httpFail(int errCode) {
						dismissDefaultDialog();
					}
				});

		// Syncs command objects for this member. Each returned object is deleted locally by id and
		// then re-added unless its del flag is set, so a server update replaces the old row and a
		// server deletion removes it; the slots are then redrawn.
		ShVolley.IVolleyRequestlistener lis22 = new ShVolley.IVolleyRequestlistener() {
			@Override
			public void okDate(Object date) {
				SearchCommandObjectRes data = JSON.parseObject(((ShBaseBean) date)
						.getBody().toString(), SearchCommandObjectRes.class);

				if (data != null && data.commandObjectList != null
						&& data.commandObjectList.size() > 0) {

					for (CommandObject com : data.commandObjectList) {
						db.deleteDeviceSid(getMySelfId(),
								mCircleMember.memberId, com.commandObjectId);
						if (!com.getDel()) {
							RemoteBean data1 = new RemoteBean().auto(com,
									MainActivity.this, getMySelfId());
							db.add(data1);
						}
					}

					mHandler.sendEmptyMessage(MSG_MAIN_DEVICE_SHOW_DATA);

				}

			}

			@Override
			public void errDate(int errCode, String msg) {
				Log.i("zq", "失败-----------errCode:" + errCode + " errMessage"
						+ msg);
				// The error text is kept in a field because the toast is shown later from the
				// handler.
				toastMSG = msg;
				mHandler.sendEmptyMessage(MSG_MAIN_MSESSAGE_SHOW_DATA);

			}

		};
		// The value returned by db.queryLastTime for this member and user goes into the request
		// along with the login user id and token.
		SearchTerminalData mSearchTerminalData = new SearchTerminalData(
				mLoginRes.userId, mLoginRes.token, mCircleMember.memberId,
				db.queryLastTime(mCircleMember.memberId, getMySelfId()));
		ShCcRequestUtils.searchTerminalControlData(getApplication(),
				mSearchTerminalData, lis22);

		object = new SearchTerminalobject(mLoginRes.userId, mLoginRes.token,
				mCircleMember.memberId);

		// Memo search, built with the value of db.queryLastTimeMem for this user and member.
		SearchMemo data = new SearchMemo().auto(this,
				db.queryLastTimeMem(getMySelfId(), mCircleMember.memberId));
		ShVolley.IVolleyRequestlistener lis = new ShVolley.IVolleyRequestlistener() {

			@Override
			public void okDate(Object date) {
				SearchMemorandumRes smr = JSON.parseObject(((ShBaseBean) date)
						.getBody().toString(), SearchMemorandumRes.class);
				List<Memorandum> beans = smr.memorandums;
				if (beans != null && beans.size() > 0) {
					for (Memorandum bean : beans) {
						db.deleteMemId(getMySelfId(), mCircleMember.memberId,
								bean.id);
						// A memo is stored only if it is not deleted and is either later than now
						// (see getTime) or has a repeat value. For example, a past one-off memo is
						// dropped after its old row is removed, while a past memo with a repeat
						// value is kept.
						if (!bean.getDel() && (getTime(bean.time) || bean.repeat != null)) {
							bean.aid = getMySelfId();
							int i = db.addMem(bean);
							if (i <= 0) {
								Log.i("zq", i
										+ "、、、、、、、、、、、、、、、插入记事提醒失败：" + bean.toString());
							}

						}

					}
				}
				// Success and failure both refresh the record button, because its image depends
				// only on what the DAO already holds.
				mHandler.sendEmptyMessage(MSG_MAIN_MSESSAGE_SHOW_IMAGE);

			}

			@Override
			public void errDate(int errCode, String msg) {
				Log.i("zq", errCode + "、、、、、、、、、、、、、、、获取数据失败：" + msg);
				mHandler.sendEmptyMessage(MSG_MAIN_MSESSAGE_SHOW_IMAGE);
			}

		};

		ShCcRequestUtils.searchMemo(getApplication(), data, lis);

		SearchTerminal data2 = new SearchTerminal().auto(ZqTool
				.getZqTool(this));
		// Fetches terminal details. serialNumber and bluetoothAddress stay null until this
		// succeeds, and while they are null the setting and remote buttons show a toast instead of
		// navigating.
		ShVolley.IVolleyRequestlistener lis2 = new ShVolley.IVolleyRequestlistener() {

			@Override
			public void okDate(Object date) {
				SearchTerminalRes data = JSON.parseObject(((ShBaseBean) date)
						.getBody().toString(), SearchTerminalRes.class);

				if (data != null) {
					serialNumber = data.terminal.serialNumber;
					bluetoothAddress = data.terminal.bluetoothAddress;
				}
			}

			@Override
			public void errDate(int errCode, String msg) {

			}

		};

		ShCcRequestUtils.searchTerminalInfo(getApplication(), data2, lis2);

	}

	/**
	 * Returns true only when sTime, parsed as yyyyMMddHHmmss, is strictly later than the current
	 * local time after ShTimeUtils.localTimeToGreenwich converts it. Equal times, earlier times
	 * and any parse failure give false. For example, a memo one minute after the converted now is
	 * true, and one at exactly the same second is false.
	 */
	private boolean getTime(String sTime) {
		boolean isnew = false;
		String BTime = sTime;
		SimpleDateFormat sss = new SimpleDateFormat("yyyyMMddHHmmss");
		Date BDate, CDate;
		String now = sss.format(new Date());
		String CTime = now;
		CTime = ShTimeUtils.localTimeToGreenwich(CTime);
		try {
			BDate = sss.parse(BTime);
			CDate = sss.parse(CTime);
			if (BDate.getTime() > CDate.getTime()) {
				isnew = true;
			} else {
				isnew = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			Log.i("zq", "'''''''''''=" + e.getMessage());
		}
		return isnew;
	}

	/**
	 * Handles three app broadcasts: a successful connectivity test, a device added on another
	 * screen, and a device deletion request passed in from elsewhere.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// 测试连接
			if ("com.sh.android.crystalcontroller.httpAuth".equals(action)) {

				dismissDefaultDialog();
				showToast("水晶联网正常，请使用!");
				// The remote button switches to its lit background to show that the device
				// answered.
				mButton.setBackgroundResource(getDr("select_control_led"));

			} else if ("ZQ.SONG.BROADCAST.CCC.ADD.SUCCEED.INSERT".equals(action)) {
				// Same delete-then-re-add pattern as the onCreate sync, using the command object
				// carried in the intent. initData is called directly because onReceive runs on the
				// main thread.
				CrystalcontorllerDao db = CrystalcontorllerDao
						.getInstance(MainActivity.this);
				RemoteClassChangeBean bean = (RemoteClassChangeBean) intent
						.getSerializableExtra("RemoteClassChangeBean");
				db.deleteDeviceSid(ZqTool.getZqTool(context).getUserId(),
						bean.commandObject.terminalId,
						bean.commandObject.commandObjectId);
				if (!bean.commandObject.getDel()) {
					RemoteBean data1 = new RemoteBean().auto(bean, context);
					db.add(data1);
				}
				initData();
			} else if ("ZQ.SONG.BROADCAST.RDR.DLE.SUCCEED".equals(action)) {
				// Deletion is confirmed by the server. Only when the first returned command object
				// has its del flag set is the local row removed and the slots refreshed; every
				// other outcome shows a failure toast and closes the wait dialog.
				SaveTerminalObject terminalObject = (SaveTerminalObject) intent
						.getSerializableExtra("terminalObject");
				ShVolley.IVolleyRequestlistener li = new ShVolley.IVolleyRequestlistener() {
					@Override
					public void okDate(Object date) {

						CommandObjectResponse commandObjectResponse = JSON
								.parseObject(((ShBaseBean) date).getBody().toString(),
										CommandObjectResponse.class);
						List<CommandObject> commandObjects = commandObjectResponse.commandObjectList;
						if (commandObjects != null && commandObjects.size() > 0) {
							CommandObject object = commandObjects.get(0);
							if (object.getDel()) {

								boolean flag = db.deleteDeviceSid(
										getMySelfId(), ZqTool
												.getZqTool(MainActivity.this)
												.getMachineId(),
										object.commandObjectId);
								if (flag) {
									mHandler.sendEmptyMessage(MSG_MAIN_DEVICE_SHOW_DATA);
									BaseToast.toast(MainActivity.this, "设备删除成功！");
									dismissWaitDialog(0);
								} else {
									BaseToast.toast(MainActivity.this, "设备删除失败！");
									dismissWaitDialog(0);
								}

							} else {
								BaseToast.toast(MainActivity.this, "设备删除失败！");
								dismissWaitDialog(0);
							}
						} else {
							BaseToast.toast(MainActivity.this, "设备删除失败！");
							dismissWaitDialog(0);
						}

					}

					@Override
					public void errDate(int errCode, String msg) {
						Log.i("zq", ">>>>>>>>>>>>errCode:" + errCode + " msg:"
								+ msg);
						BaseToast.toast(MainActivity.this, "设备删除失败！");
						dismissWaitDialog(0);
					}

				};
				ShCcRequestUtils.saveTerminalObject(getApplication(),
						terminalObject, li);

			}

		}
	};

	private String bluetoothAddress;
	private String serialNumber;
	private String toastMSG;
	private MyDialog myDialog = null;

	/**
	 * Built when the activity is constructed on the main thread, so it runs on the main looper;
	 * network callbacks send UI work here by message code.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TEST_RUBLIK_LAN_DELAY:
				// Reached 5 s after a successful test send. If mConnBleDialog is still showing,
				// the user is offered WiFi setup. The isFinishing check avoids showing a dialog on
				// a closing activity.
				if (mConnBleDialog != null && mConnBleDialog.isShowing()) {
					dismissDefaultDialog();

					if (!MainActivity.this.isFinishing()) {
						myDialog = new MyDialog(MainActivity.this, 0) {

							@Override
							public void ok() {
								// Same steps as the remote button: the Bluetooth address is stored
								// for this member before ConnectWifiActivity starts.
								if (bluetoothAddress != null) {
									ShCcBaseSP
											.setSTRBleAds(
													MainActivity.this,
													(CrystalAppliction) getApplication(),
													bluetoothAddress,
													mCircleMember.memberId);
									Intent intent = new Intent(
											MainActivity.this,
											ConnectWifiActivity.class);
									startActivity(intent);
								} else {
									BaseToast.toast(MainActivity.this,
											"未获取到蓝牙地址。");
								}
							}

							@Override
							public void no() {

							}

						};
						myDialog.setBody("水晶没有设置wifi或者水晶与服务器连接断开，您可以试一试wifi设置。");
						myDialog.setOK("WIFI设置");
						myDialog.setNO("不了");
						myDialog.show();
					}
				}
				break;
			// Each run sends one history request and schedules the next one 60 s later, so polling
			// continues until onPause removes the pending message.
			case MSG_MAIN_INDOOR_GET_DATA:

				ShVolley.IVolleyRequestlistener lis = new ShVolley.IVolleyRequestlistener() {
					@Override
					public void okDate(Object date) {
						Log.i("zq", "dataget-------------------成功"
								+ ((ShBaseBean) date).getBody().toString());
						terminalHistoryData data = JSON.parseObject(
								((ShBaseBean) date).getBody().toString(),
								terminalHistoryData.class);
						TerminalHistoryDataBody saveData = null;
						// A missing body is replaced by an empty TerminalHistoryDataBody, so
						// formatting still produces text from its default getters.
						if (data.terminalHistoryData != null) {
							saveData = data.terminalHistoryData;
						} else {
							saveData = new TerminalHistoryDataBody();
						}

						String dataFormat = getResources()
								.getString(getSt("main_show_message"));
						// The eight arguments fill the placeholders of main_show_message in this
						// order: air pressure, altitude, relative humidity, gas density,
						// temperature, carbon dioxide, PM2.5, humidity.
						showMsg = String.format(dataFormat,
								saveData.getAirPressure(),
								saveData.getAltitude(),
								saveData.getRelativeHumidity(),
								saveData.getGasDensity(),
								saveData.getCurrentTemperature(),
								saveData.getCarbonDioxideSolubility(),
								saveData.getPm25(), saveData.getHumidity());

						mHandler.sendEmptyMessage(MSG_MAIN_INDOOR_SHOW_DATA);
					}

					@Override
					public void errDate(int errCode, String msg) {
						Log.i("zq", "失败 errCode:" + errCode + " errMessage:"
								+ msg);

					}

				};
				ShCcRequestUtils.searchTerminalHistoricalData(getApplication(),
						object, lis);
				mHandler.sendEmptyMessageDelayed(MSG_MAIN_INDOOR_GET_DATA,
						indoor_get_data);
				break;
			case MSG_MAIN_INDOOR_SHOW_DATA:
				mTvEnvironmentsTextView.setText(showMsg);
				break;
			case MSG_MAIN_DEVICE_SHOW_DATA:
				initData();
				break;
			case MSG_MAIN_MSESSAGE_SHOW_DATA:
				dismissWaitDialog(0);
				showToast(toastMSG);
				break;
			case MSG_MAIN_MSESSAGE_SHOW_DIALOG:
				dismissWaitDialog(1);
				break;
			case MSG_MAIN_MSESSAGE_SHOW_IMAGE:
				// Uses the lit radar background when the DAO reports a new memo for this user and
				// member, and the plain one otherwise.
				boolean b = db.queryMemNew(getMySelfId(),
						mCircleMember.memberId);
				if (b) {
					mButton2.setBackgroundResource(getDr("select_radar_led"));
				} else {
					mButton2.setBackgroundResource(getDr("select_radar"));
				}
				break;

			}

		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// onCreate can finish before registering the receiver, so unregistering may throw
		// IllegalArgumentException; that case is caught and logged.
		if (mReceiver != null) {
			try {
				unregisterReceiver(mReceiver);
			} catch (IllegalArgumentException e) {
				Log.i("zq", "receiver not registered");
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Stores the window size in ETGlobal with a floor of 320 x 240. For example, a reported
		// width of 300 becomes 320, and a height of 800 stays 800.
		ETGlobal.W = ETWindow.GetWindowWidth(this);
		ETGlobal.H = ETWindow.GetWindowHeight(this);
		if (ETGlobal.W < 320)
			ETGlobal.W = 320;

		if (ETGlobal.H < 240)
			ETGlobal.H = 240;

		// Every start redraws the slots, starts a poll and refreshes the memo image from the DAO.
		initData();
		mHandler.sendEmptyMessage(MSG_MAIN_INDOOR_GET_DATA);
		mHandler.sendEmptyMessage(MSG_MAIN_MSESSAGE_SHOW_IMAGE);

	}

	@Override
	protected void onStop() {
		super.onStop();
		dismissDefaultDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Removing first drops any poll already queued, including the one onStart just posted, so
		// only one 60-second chain runs at a time.
		mHandler.removeMessages(MSG_MAIN_INDOOR_GET_DATA);
		mHandler.sendEmptyMessage(MSG_MAIN_INDOOR_GET_DATA);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHandler.removeMessages(MSG_MAIN_INDOOR_GET_DATA);
	}

	/**
	 * Rebuilds the four slots from the DAO, where slot i gets db.querySequence(member, user, i). A
	 * bean with res 11 shows only the add icon; any other res shows mAddImage[res] with the bean's
	 * name. The code expects querySequence to return a non-null bean with res in 0..11.
	 */
	private void initData() {

		// Entries 8 and 9 use the same drawable, and index 11 is the add icon for an empty slot.
		if (mAddImage == null)
			mAddImage = new int[] { getDr("item_tv_select"),
					getDr("item_iptv_select"),
					getDr("item_jidinghe_select"),
					getDr("item_dvd_select"), getDr("item_fengshan_select"),
					getDr("item_projector_select"), getDr("item_light"),
					getDr("item_condition_select"), getDr("item_diy_select"),
					getDr("item_diy_select"), getDr("item_refrigerator"),
					getDr("device_add_main"), };

		for (int i = 0; i < remotes.length; i++) {
			remotes[i] = db.querySequence(mCircleMember.memberId, getMySelfId(),
					i);
		}

		for (int i = 0; i < remotes.length; i++) {

			if (remotes[i].getRes() == 11) {
				imageView[i].setVisibility(View.GONE);
				textView[i].setVisibility(View.GONE);
				imageViewAdd[i].setVisibility(View.VISIBLE);
			} else {
				imageView[i].setImageResource(mAddImage[remotes[i].getRes()]);
				textView[i].setText(remotes[i].name);
				imageView[i].setVisibility(View.VISIBLE);
				textView[i].setVisibility(View.VISIBLE);
				imageViewAdd[i].setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Binds views and listeners. It must run after mCircleMember is set, because the title uses
	 * its nickname.
	 */
	private void initView() {

		TextView mTvTitle = (TextView) findViewById("am_tv_title_main");
		mTvTitle.getPaint().setFakeBoldText(true);// 加粗

		String strCrystalTitleString = mCircleMember.nikeName
				+ "\nIntelligent crystal";
		SpannableString WordtoSpan = new SpannableString(
				strCrystalTitleString);
		// The first three characters are drawn at 45 px and the rest at 21 px. For example, the
		// nickname "Kitchen" shows "Kit" large and "chen" plus the second line small; a nickname
		// shorter than three characters puts the newline inside the large span.
		WordtoSpan.setSpan(new AbsoluteSizeSpan(45), 0, 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		WordtoSpan.setSpan(new AbsoluteSizeSpan(21), 3,
				strCrystalTitleString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		mTvTitle.setText(WordtoSpan);

		mTvEnvironmentsTextView = (TextView) findViewById("am_tv_environment_infos");
		mTvEnvironmentsTextView.getPaint().setFakeBoldText(true);// 加粗

		int pink = getResources().getColor(getCo("pink"));
		int bule = getResources().getColor(getCo("sky_bule"));
		// Vertical gradient from pink at y=0 to sky blue at y=280, clamped beyond that. It is set
		// on the text paint, so the readout changes color from top to bottom.
		Shader shader = new LinearGradient(0, 0, 0, 280, pink, bule, Shader.TileMode.CLAMP);
		mTvEnvironmentsTextView.getPaint().setShader(shader);// 渐变模式
		mTvEnvironmentsTextView.setGravity(Gravity.LEFT);// 设置居左

		mButton = (Button) findViewById("am_bt_remote");
		mButton.setBackgroundResource(getDr("select_control"));

		mButton2 = (Button) findViewById("am_bt_record");
		mButton2.setBackgroundResource(getDr("select_radar"));

		mButton3 = (Button) findViewById("am_bt_setting");

		mButton.setOnClickListener(this);
		mButton2.setOnClickListener(this);
		mButton3.setOnClickListener(this);
		findViewById("am_bt_microphone_menu").setOnClickListener(this);

		// Each slot's views go into both the named field and the array, so initData can reach
		// slots by index.
		imageView[0] = mImageView = (ImageView) findViewById("add_am_bt_0");
		imageView[1] = mImageView2 = (ImageView) findViewById("add_am_bt_1");
		imageView[2] = mImageView3 = (ImageView) findViewById("add_am_bt_2");
		imageView[3] = mImageView4 = (ImageView) findViewById("add_am_bt_3");

		textView[0] = mTextView = (TextView) findViewById("mark_am_txt_0");
		textView[1] = mTextView2 = (TextView) findViewById("mark_am_txt_1");
		textView[2] = mTextView3 = (TextView) findViewById("mark_am_txt_2");
		textView[3] = mTextView4 = (TextView) findViewById("mark_am_txt_3");

		imageViewAdd[0] = mImageView5 = (ImageView) findViewById("add_am_iv_0");
		imageViewAdd[1] = mImageView6 = (ImageView) findViewById("add_am_iv_1");
		imageViewAdd[2] = mImageView7 = (ImageView) findViewById("add_am_iv_2");
		imageViewAdd[3] = mImageView8 = (ImageView) findViewById("add_am_iv_3");

		findViewById("add_am_group_0").setOnClickListener(this);
		findViewById("add_am_group_1").setOnClickListener(this);
		findViewById("add_am_group_2").setOnClickListener(this);
		findViewById("add_am_group_3").setOnClickListener(this);

		// A long press on a slot asks to delete its device; a short press opens it through
		// dealData.
		findViewById("add_am_group_0").setOnLongClickListener(this);
		findViewById("add_am_group_1").setOnLongClickListener(this);
		findViewById("add_am_group_2").setOnLongClickListener(this);
		findViewById("add_am_group_3").setOnLongClickListener(this);

		findViewById("am_bt_more_menu").setOnClickListener(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This menu button closes the screen.
		case R.id.am_bt_more_menu: {
			finish();
		}
			break;
		case R.id.am_bt_setting: {
			if (serialNumber != null) {
				Intent intent = new Intent(MainActivity.this,
						CrystalSettingActivity.class);
				intent.putExtra("serialNumber", serialNumber);
				startActivity(intent);
			} else {
				BaseToast.toast(MainActivity.this, "未获取到生产序列号。");
			}
		}
			break;
		case R.id.am_bt_record: {
			startActivity(new Intent(MainActivity.this, AdversariaActivity.class));

		}
			break;
		case R.id.am_bt_remote: {
			Log.i("tag", "onclick  am_bt_remote");
			if (bluetoothAddress != null) {
				ShCcBaseSP.setSTRBleAds(MainActivity.this,
						(CrystalAppliction) getApplication(), bluetoothAddress,
						mCircleMember.memberId);
				Intent intent = new Intent(MainActivity.this,
						ConnectWifiActivity.class);
				startActivity(intent);
			} else {
				BaseToast.toast(MainActivity.this, "未获取到蓝牙地址。");
			}

		}
			break;
		case R.id.add_am_group_0: {
			dealData(0);
		}
			break;
		case R.id.add_am_group_1: {
			dealData(1);
		}
			break;
		case R.id.add_am_group_2: {
			dealData(2);
		}
			break;
		case R.id.add_am_group_3: {
			dealData(3);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Records the chosen slot in ZqTool, then passes the member id and that slot's bean to
	 * RemoteActivityMain.
	 */
	private void dealData(int position) {
		ZqTool.getZqTool(MainActivity.this).setSequence(position);
		Intent intent = new Intent(MainActivity.this, RemoteActivityMain.class);
		intent.putExtra("machineId", mCircleMember.memberId);
		intent.putExtra("remote_bean", remotes[position]);
		startActivity(intent);
	}

	private WaitDialog mWaitDialog;

	/**
	 * A new WaitDialog is created on each call and given mHandler. dismissWaitDialog does nothing
	 * if no dialog was ever shown.
	 */
	public void showWaitDialog(int id, String message, String reason, long time) {
		mWaitDialog = new WaitDialog(this, mHandler);
		mWaitDialog.showDialog(id, message, reason, time);
	}

	public void dismissWaitDialog(int type) {
		if (mWaitDialog != null) {
			mWaitDialog.dismissDialog(type);
		}
	}

	/**
	 * Sends the packet toward the device id in from, using the application's root URL; the
	 * callback reports success or an error code.
	 */
	protected void relaseMessage(Packet packet, String from,
			SdkHttpRequest.IHttpRespond httpRespond) {

		ShRelaseMessageUtils.relaseMessage(((CrystalAppliction) getApplication())
				.getmRequestRootUrl(),from,packet,httpRespond);
	}

	/**
	 * The logged-in user id, used as the owner key in the DAO queries.
	 */
	protected String getMySelfId() {
		return ((CrystalAppliction) getApplication()).getLoginRes().userId;
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.add_am_group_0: {
			deleteDevice(0);
		}
			break;
		case R.id.add_am_group_1: {
			deleteDevice(1);

		}
			break;
		case R.id.add_am_group_2: {
			deleteDevice(2);
		}
			break;
		case R.id.add_am_group_3: {
			deleteDevice(3);
		}
			break;
		default:
			break;
		}
		// Returns false, so the long press is reported as not consumed.
		return false;
	}

	/**
	 * Slots whose type equals the compared constant get no dialog. Otherwise a confirmation dialog
	 * sends the slot's fields and position to saveTerminalObject. The local row is removed only
	 * when the server returns the object with del set, and the slots are then refreshed through
	 * MSG_MAIN_DEVICE_SHOW_DATA.
	 */
	private void deleteDevice(final int position) {
		if (remotes[position].type != -16777216) {

			myDialog = new MyDialog(MainActivity.this, 0) {

				@Override
				public void ok() {

					showDefaultDialog("正在执行删除设备操作，请稍后。。。");
					SaveTerminalObject terminalObject = new SaveTerminalObject()
							.auto(MainActivity.this, remotes[position].sid,
									remotes[position].name,
									remotes[position].row,
									remotes[position].index,
									remotes[position].type, position,
									remotes[position].create_time);
					ShVolley.IVolleyRequestlistener li = new ShVolley.IVolleyRequestlistener() {
						@Override
						public void okDate(Object date) {

							CommandObjectResponse commandObjectResponse = JSON
									.parseObject(((ShBaseBean) date).getBody().toString(),
											CommandObjectResponse.class);
							List<CommandObject> commandObjects = commandObjectResponse.commandObjectList;
							if (commandObjects != null
									&& commandObjects.size() > 0) {
								CommandObject object = commandObjects.get(0);
								if (object.getDel()) {

									CrystalcontorllerDao db = CrystalcontorllerDao
											.getInstance(MainActivity.this);
									// Deletes by the machine id in ZqTool, which onCreate set to
									// this member, together with the id the server returned.
									boolean flag = db
											.deleteDeviceSid(
													getMySelfId(),
													ZqTool
															.getZqTool(
																	MainActivity.this)
															.getMachineId(),
													object.commandObjectId);
									if (flag) {
										mHandler.sendEmptyMessage(MSG_MAIN_DEVICE_SHOW_DATA);
										BaseToast.toast(MainActivity.this,
												"设备删除成功！");
										dismissDefaultDialog();
									} else {
										BaseToast.toast(MainActivity.this,
												"设备删除失败！");
										dismissDefaultDialog();
									}

								} else {
									BaseToast.toast(MainActivity.this, "设备删除失败！");
									dismissDefaultDialog();
								}
							} else {
								BaseToast.toast(MainActivity.this, "设备删除失败！");
								dismissDefaultDialog();
							}

						}

						@Override
						public void errDate(int errCode, String msg) {
							Log.i("zq", ">>>>>>>>>>>>errCode:" + errCode
									+ " msg:" + msg);
							BaseToast.toast(MainActivity.this, "设备删除失败！");
							dismissDefaultDialog();
						}

					};
					ShCcRequestUtils.saveTerminalObject(getApplication(),
							terminalObject, li);

				}

				@Override
				public void no() {

				}

			};
			// The dialog names the device so the user can check the slot before confirming.
			myDialog.setBody("您要删除这个设备（" + remotes[position].name + "）吗？");
			myDialog.setOK("对，删除设备");
			myDialog.setNO("不，我按错了");
			myDialog.show();
		}
	}

}
