/*
 * A wizard step for matching an infrared remote code: it steps through the code sets for one
 * device type and row, sends a test key through the hosting activity, and saves the chosen code
 * set as a named device. onCreateView picks the test key and sets the title counter. Clicks go
 * through dealClick to an index, and the onClick switch either posts messages to mHandler or sends
 * a key directly. Navigation moves the shared mCount and mIndex. The name dialog and the
 * add-succeeded broadcast both send the same save request, and on success they store the result
 * and leave the wizard. The broadcast receiver is registered only between onStart and onStop.
 */
package com.sh.android.crystalcontroller.remote;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.activity.RemoteActivityMain;
import com.sh.android.crystalcontroller.activity.ScanAddActivity;
import com.sh.android.crystalcontroller.base.BasicFragment;
import com.sh.android.crystalcontroller.beans.request.CommandObject;
import com.sh.android.crystalcontroller.beans.request.SaveTerminalObject;
import com.sh.android.crystalcontroller.beans.response.CommandObjectResponse;
import com.sh.android.crystalcontroller.db.CrystalcontorllerDao;
import com.sh.android.crystalcontroller.dialog.OtherDialog;
import com.sh.android.crystalcontroller.packets.RemoteByParameterPacket;
import com.sh.android.crystalcontroller.packets.bean.Remote;
import com.sh.android.crystalcontroller.remote.db.beans.RemoteBean;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.sh.android.crystalcontroller.utils.ZqTool;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;
import com.dranero.general.utils.BaseToast;

import et.song.jni.ir.ETIR;
import et.song.remote.face.IR;

import java.util.Arrays;
import java.util.List;

public class FragmentWizardsFour extends BasicFragment implements View.OnClickListener {

	private TextView mTextViewTemp;
	private TextView mTextViewRate;
	private TextView mTextViewModeAuto;
	private TextView mTextViewModeCool;
	private TextView mTextViewModeDrying;
	private TextView mTextViewModeWarm;
	private TextView mTextViewDir;
	private TextView mTextViewModeWind;
	private RecvReceiver mReceiver;
	private RemoteActivityMain parentActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = getArguments().getInt("type");
		mGroupIndex = getArguments().getInt("group");
		mRow = getArguments().getInt("index");
		mDeviceName = getArguments().getString("name");
		parentActivity = (RemoteActivityMain) getActivity();

	}
	/**
	 * Holds the one wizard dialog that is open. Each branch that opens a new dialog first cancels
	 * this one if it is showing.
	 */
	private OtherDialog mDialog = null;
	/**
	 * The key sent by the test, again, next and previous actions. It stays 0 for an unknown type,
	 * and the send in handler case 1 is then skipped.
	 */
	private int mKey = 0x0;
	private int mType, mGroupIndex;
	private String mDeviceName;
	private String mName;
	/**
	 * The number of code sets for mRow, taken from the IR library. It stays 0 if the builder
	 * returns null or the call throws.
	 */
	private int mTotal = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLa("fragment_wizards_four3"), container, false);
		getActivity().getAssets();
		TextView mTextViewTest = (TextView) view.findViewById(getId("text_test"));
		mTextViewTest.setOnClickListener(this);
		// The IR object is built from the device type and may be null, in which case the counter
		// below is never filled in.
		mIR = ETIR.Builder(mType);
		// For each known device type, this chooses the test key and the label of the test button.
		switch (mType) {
		case 49152: // 空调系列
			mKey = 49153;
			mTextViewTest.setText(getSt("str_other_power"));
			break;
		case 8192: // 电视机系列
			mKey = 8203;
			mTextViewTest.setText(getSt("str_other_power"));
			break;
		case 8448: // 机顶盒系列
			mKey = 8449;
			mTextViewTest.setText(getSt("str_other_power"));
			break;
		case 16384: // 机顶盒系列
			mKey = 16385;
			mTextViewTest.setText(getSt("str_other_await"));
			break;
		case 24576: // DVD系列
			mKey = 24589;
			mTextViewTest.setText(getSt("str_other_mute"));
			break;
		case 8960: // 数码系列
			mKey = 8961;
			mTextViewTest.setText(getSt("str_other_photo"));
			break;
		case 40960: // 投影仪系列
			mKey = 40961;
			mTextViewTest.setText(getSt("str_other_power_on"));
			break;
		case 32768: // 风扇系列
			mKey = 32769;
			mTextViewTest.setText(getSt("str_other_power"));
			break;
		case 57344: // 灯系列
			mKey = 57349;
			mTextViewTest.setText(getSt("str_other_power_on"));
			break;
		// For an unlisted type, mKey stays 0 and the test button keeps its layout text.
		default:
			break;
		}
		if (mIR != null) {
			
			try {
				// mRow is the "index" argument, so the count is per brand row.
				mTotal = mIR.GetBrandCount(mRow);
				// A 20-character name keeps its first 15 characters plus "...", 18 in all. This
				// shortened name is later offered as the default device name. The title then
				// reads, for example, "Fan(1/12)".
				if (mDeviceName.length() > 15) {
					mDeviceName = mDeviceName.substring(0, 15) + "...";
				}
				((RemoteActivityMain) getActivity()).getMainTilte().setText(mDeviceName + "(" + mCount + "/" + mTotal + ")");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return view;
	}

	@Override
	public void onStart() {
		// A new receiver is made on every start, so the one unregistered in onStop is always the
		// one registered last.
		super.onStart();
		// 注册广播
		mReceiver = new RecvReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ET.SONG.BROADCAST.APP.HXD.RSBACK");
		filter.addAction("ZQ.SONG.BROADCAST.RAR.ADD.SUCCEED");
		// From API 33 on, a runtime-registered receiver must declare whether it is exported. Older
		// versions instead require senders to hold the app-prefixed permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(mReceiver, filter, getActivity().getPackageName() + ".permission.INTERNAL_BROADCAST", null);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// This pairs with onStart. Broadcasts that arrive while the fragment is stopped are not
		// delivered to it.
		getActivity().unregisterReceiver(mReceiver);
	}

	/**
	 * mCount is the 1-based position shown in the title, and mIndex is the 0-based code-set index
	 * sent to the device. Both move together, so mIndex stays equal to mCount - 1.
	 */
	private int mCount = 1;
	private int mIndex = 0;
	private int mRow;
	private IR mIR = null;

	/**
	 * The handler is created with the fragment and bound to that thread's Looper. Messages run
	 * after onClick returns: 0 is next, 1 sends the test key, 2 is previous.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			byte[] keyValue = null;
			switch (msg.what) {
			case 0: // 下一个
				try {
					// This clamps at the top. With mTotal 12 and mCount 12, nothing changes. With
					// mTotal 0, 1 < 0 is false, so the position never moves.
					if (mCount < mTotal) {
						mCount++;
						mIndex++;
					}
					((RemoteActivityMain) getActivity()).getMainTilte().setText(mDeviceName + "(" + mCount + "/" + mTotal + ")");
					// After each move, the test key is re-sent with the new mIndex so the user can
					// check the next code set.
					mHandler.sendEmptyMessage(1);
					// This break ends the case on success. The break after the catch is reached
					// only when an exception was thrown.
					break;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					// For an unlisted type, mKey is 0 and nothing is sent.
					if (mKey != 0x0) {
						// The key is passed as a decimal string together with row, code-set index
						// and type. The activity then wraps it with its own and machine ids and
						// sends it, using the given text as the failure message.
						Remote remote = new Remote(mKey + "", mRow, mIndex, mType, 0);
						Log.i("zq", remote.toString());
						((RemoteActivityMain)getActivity()).relaseMessageZQ(new RemoteByParameterPacket(remote, ((RemoteActivityMain) getActivity()).getMySelfId(), ((RemoteActivityMain) getActivity()).machineId),
								"发送失败，请重新发送。");
						Log.i("tag", "写入：" + Arrays.toString(keyValue));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2: // 上一个
				try {
					// This clamps at the bottom, so mCount never goes below 1 and mIndex never
					// below 0.
					if (mCount != 1) {
						mCount--;
						mIndex--;
					}
					((RemoteActivityMain) getActivity()).getMainTilte().setText(mDeviceName + "(" + mCount + "/" + mTotal + ")");
					mHandler.sendEmptyMessage(1);
					break;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Built once on first click. Its order fixes the case numbers used in onClick.
	 */
	private int[] arrayClick;

	/**
	 * 处理点击的方法，返回被点击控件在数组中的下标，找不到时返回 -1
	 */
	private int dealClick(View v) {
		// Adding or reordering an entry shifts every later index. The onClick cases must then be
		// renumbered to match.
		if (arrayClick == null) {
			arrayClick = new int[] { getId("text_up"), getId("text_down"), //
					getId("text_again"), getId("text_four_yes"), //

					getId("text_tv_volsub"), getId("text_tv_voladd"), getId("text_tv_mute"), //
					getId("text_iptv_volsub"), getId("text_iptv_voladd"), getId("text_iptv_mute"), //
					getId("text_stb_volsub"), getId("text_stb_voladd"), getId("text_stb_guide"), //
					getId("text_dvd_menu"), getId("text_dvd_mute"), getId("text_dvd_play"), //
					getId("text_pjt_voladd"), getId("text_pjt_volsub"), getId("text_pjt_computer"), //
					getId("text_fans_wind_rate"), getId("text_fans_wind_speed"), getId("text_fans_timer"), //
					getId("text_light_5"), getId("text_light_brightness_add"), getId("text_light_brightness_sub"), //
					getId("text_air_power"), getId("text_air_tempsub"), getId("text_air_tempadd"), //
					getId("text_air_mode"), //
					getId("text_yes"), getId("text_test"),					
					getId("text_four_no"), };
		}

		int id = v.getId();
		// A linear scan that returns the first match. A view not in the list gives -1, which
		// reaches the default case and sends nothing.
		for (int i = 0; i < arrayClick.length; i++) {
			if (id == arrayClick[i]) {
				return i;
			}
		}
		return -1;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View arg0) {
		

		byte[] keyValue = null;
		// Only cases 4 to 28 set a key. It stays 0 for the navigation and dialog cases, so the
		// send after the switch is skipped for them.
		int key = 0x0;
		LayoutInflater mInflater = LayoutInflater.from(getActivity());
		View view = null;
		switch (dealClick(arg0)) {
		case 0:
		case R.id.text_up:
			// Up steps back (message 2), down steps forward (message 0), and again re-sends the
			// current key (message 1).
			mHandler.sendEmptyMessage(2);
			break;
		case 1:
		case R.id.text_down:
			mHandler.sendEmptyMessage(0);
			break;
		case 2:
		case R.id.text_again:
			mHandler.sendEmptyMessage(1);
			break;
		case 3:
		case R.id.text_four_yes:
			// Opens the naming dialog after the user confirms the code set works.
			view = mInflater.inflate(getLa("dialog_set_name"), null);
			final EditText name = (EditText) view.findViewById(getId("dsn_et_devices_name"));
			// The default name is cut at the first "(". "Sony(3)" gives "Sony", but "(x)" has "("
			// at position 0 and is kept whole.
			int len = mDeviceName.indexOf("(");
			if (len < 1) {
				len = mDeviceName.length();
			}
			name.setText(mDeviceName.substring(0, len));
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.cancel();
			}
			mDialog = new OtherDialog(getActivity(), getUnityId("Wifi_Dialog_", "style")).createDialog(view);
			mDialog.findViewById(getId("dsn_bt_ok")).setOnClickListener(//
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The name is read when OK is pressed. An empty name only shows a
							// toast and leaves the dialog open.
							mName = name.getText().toString();
							if (TextUtils.isEmpty(mName)) {
								BaseToast.toast(getActivity(), "名称不能为空。。。");
							} else {
								boolean booln = false;
								// When checkName2 reports true, the handler returns without saving
								// and the dialog stays open.
								booln = ScanAddActivity.checkName2(getActivity(), mName);
								if (booln) {
									return;
								}

								CrystalcontorllerDao crystalcontorllerDao = CrystalcontorllerDao.getInstance(getActivity());

								// The name is checked for this machine and user. When onlyName
								// returns false, the name is treated as taken and nothing is sent.
								boolean b = crystalcontorllerDao.onlyName(ZqTool.getZqTool(getActivity()).getMachineId(), parentActivity.getMySelfId(),
										mName);
								if (b) {
									parentActivity.showWait("正在为您添加设备，请稍后。。。");
									// The saved record carries the chosen name, row, current
									// mIndex and type, plus the sequence from ZqTool.
									SaveTerminalObject terminalObject = new SaveTerminalObject().auto(parentActivity, null, mName, mRow, mIndex, mType, //
											ZqTool.getZqTool(getActivity()).getSequence(), null);
									// The request is asynchronous. Exactly one of okDate or
									// errDate is expected, and each path closes the wait dialog.
									ShCcRequestUtils.saveTerminalObject(getActivity().getApplication(), terminalObject, new ShVolley.IVolleyRequestlistener() {
										
										@Override
										public void okDate(Object date) {
											Log.i("zq", "ccccccccccc");
											ShBaseBean bean = (ShBaseBean) date;
											// The body is parsed with fastjson. Only the first
											// command object in the list is used.
											CommandObjectResponse commandObjectResponse = JSON.parseObject(bean.getBody().toString(), CommandObjectResponse.class);
											List<CommandObject> commandObjects = commandObjectResponse.commandObjectList;
											// A null or empty list counts as failure, even though
											// the request itself succeeded.
											if (commandObjects != null && commandObjects.size() > 0) {
												CommandObject commandObject = commandObjects.get(0);
												RemoteBean remote = new RemoteBean().auto(commandObject, getActivity(), parentActivity.getMySelfId());
												CrystalcontorllerDao crystalcontorllerDao = CrystalcontorllerDao.getInstance(getActivity());
												// The DAO returns a count, and 1 or more counts as
												// stored.
												int i = crystalcontorllerDao.add(remote);
												if (i >= 1) {
													Log.i("zq", "成功:" + i);
													BaseToast.toast(parentActivity, "添加设备成功！");
													parentActivity.dimssWait(); // 取消加载对话栏
													// A sequence of -1 pops every back-stack entry,
													// because a null name with the inclusive flag 1
													// clears the whole stack. Any other sequence closes
													// the activity.
													if (remote.sequence == -1) {
														// 1：连同该记录一起出栈
														getActivity().getSupportFragmentManager().popBackStackImmediate(null, 1);
													} else {
														getActivity().finish();
													}
													
												} else {
													Log.i("zq", "失败:" + i);
													BaseToast.toast(parentActivity, "添加设备失败！");
													parentActivity.dimssWait(); // 取消加载对话栏
												}
											} else {
												BaseToast.toast(parentActivity, "添加设备失败！");
												parentActivity.dimssWait(); // 取消加载对话栏
											}
											
										}
										
										@Override
										public void errDate(int errCode, String errMessage) {
											// The error code and message are only logged; the user
											// sees the generic failure toast.
											Log.i("zq", "errCode:" + errCode + " errMessage:" + errMessage);
											BaseToast.toast(parentActivity, "添加设备失败！");
											parentActivity.dimssWait(); // 取消加载对话栏
										}
									});
									// The dialog closes as soon as the request is sent. The wait
									// dialog shown above stays until a callback arrives.
									mDialog.dismiss();
								} else {
									BaseToast.toast(getActivity(), "该名称已存在，请修改名称。");
								}
							}
						}
					});
			mDialog.show();
			break;

		// Cases 4 to 28 only choose a key code, and the send after the switch uses the current
		// mRow and mIndex. The labels in the comments come from the file.
		case 4:
		case R.id.text_tv_volsub:
			// 音量-
			key = 8193;
			break;
		case 5:
		case R.id.text_tv_voladd:
			 // 音量+
			key = 8201;
			break;
		case 6:
		case R.id.text_tv_mute:
			key = 8205;
			break;
		case 7:
		case R.id.text_iptv_volsub:
			// 音量-
			key = 8455;
			break;
		case 8:
		case R.id.text_iptv_voladd:
			 // 音量+
			key = 8453;
			break;
		case 9:
		case R.id.text_iptv_mute:
			key = 8451;
			break;
		case 10:
		case R.id.text_stb_volsub:
			// 音量-
			key = 16423;
			break;
		case 11:
		case R.id.text_stb_voladd:
			 // 音量+
			key = 16421;
			break;
		case 12:
		case R.id.text_stb_guide:
			key = 16405;
			break;
		case 13:
		case R.id.text_dvd_menu:
			key = 24611;
			break;
		case 14:
		case R.id.text_dvd_mute:
			key = 24589;
			break;
		case 15:
		case R.id.text_dvd_play:
			key = 24593;
			break;
		case 16:
		case R.id.text_pjt_voladd:
			// 音量+
			key = 40993;
			break;
		case 17:
		case R.id.text_pjt_volsub:
			 // 音量-
			key = 40995;
			break;
		case 18:
		case R.id.text_pjt_computer:
			key = 40965;
			break;
		case 19:
		case R.id.text_fans_wind_rate:
			key = 32805;
			break;
		case 20:
		case R.id.text_fans_wind_speed:
			key = 32771;
			break;
		case 21:
		case R.id.text_fans_timer:
			key = 32777;
			break;
		case 22:
		case R.id.text_light_5:
			key = 57367;
			break;
		case 23:
		case R.id.text_light_brightness_add:
			// 亮度+
			key = 57353;
			break;
		case 24:
		case R.id.text_light_brightness_sub:
			 // 亮度-
			key = 57355;
			break;
		case 25:
		case R.id.text_air_power:
			key = 49153;
			break;
		case 26:
		case R.id.text_air_tempsub:
			// 温度-
			key = 49165;
			break;
		case 27:
		case R.id.text_air_tempadd:
			 // 温度+
			key = 49163;
			break;
		case 28:
		case R.id.text_air_mode:
			key = 49155;
			break;
		case 29:
		case R.id.text_yes:
			// Opens the "does it work" dialog that matches mType. Each layout exposes up to three
			// extra test buttons that route back into this method.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.cancel();
			}
			TextView textView;
			switch (mType) {
			case 8192: // 电视机系列
				view = mInflater.inflate(R.layout.fragment_wizards_four_tv, null);

				textView = (TextView) view.findViewById(getId("text_tv_mute"));
				textView.setOnClickListener(this);
				textView.setBackgroundResource(getDr("ic_button_cast_selector"));

				textView = (TextView) view.findViewById(getId("text_tv_voladd"));
				textView.setOnClickListener(this);
				textView.setBackgroundResource(getDr("ic_button_cast_selector"));

				textView = (TextView) view.findViewById(getId("text_tv_volsub"));
				textView.setOnClickListener(this);
				textView.setBackgroundResource(getDr("ic_button_cast_selector"));
				break;
			case 8448: // 机顶盒系列
				view = mInflater.inflate(R.layout.fragment_wizards_four_iptv, null);

				textView = (TextView) view.findViewById(getId("text_iptv_voladd"));
				textView.setOnClickListener(this);
				textView.setBackgroundResource(getDr("ic_button_cast_selector"));

				textView = (TextView) view.findViewById(getId("text_iptv_mute"));
				textView.setOnClickListener(this);
				textView.setBackgroundResource(getDr("ic_button_cast_selector"));

				textView = (TextView) view.findViewById(getId("text_iptv_volsub"));
				textView.setOnClickListener(this);
				textView.setBackgroundResource(getDr("ic_button_cast_selector"));
				break;
			case 16384: // 机顶盒系列
				view = mInflater.inflate(R.layout.fragment_wizards_four_stb, null);

				textView = (TextView) view.findViewById(getId("text_stb_guide"));
				textView.setOnClickListener(this);
				textView.setBackgroundResource(getDr("ic_button_cast_selector"));

				textView = (TextView) view.findViewById(getId("text_stb_voladd"));
				textView.setOnClickListener(this);
				textView.setBackgroundResource(getDr("ic_button_cast_selector"));

				textView = (TextView) view.findViewById(getId("text_stb_volsub"));
				textView.setOnClickListener(this);
				textView.setBackgroundResource(getDr("ic_button_cast_selector"));
				break;
			case 24576: // DVD系列
				view = mInflater.inflate(R.layout.fragment_wizards_four_dvd, null);

				textView = (TextView) view.findViewById(getId("text_dvd_menu"));
				textView.setOnClickListener(this);
				textView.setBackgroundResource(getDr("ic_button_cast_selector"));

				textView = (TextView) view.findViewById(getId("text_dvd_mute"));
				textView.setOnClickListener(this);
				textView.setBackgroundResource(getDr("ic_button_cast_selector"));

				textView = (TextView) view.findViewById(getId("text_dvd_play"));
				textView.setOnClickListener(this);
				textView.setBackgroundResource(getDr("ic_button_cast_selector"));
				break;
			case 40960: // 投影仪系列
				view = mInflater.inflate(R.layout.fragment_wizards_four_pjt, null);

				textView = (TextView) view.findViewById(getId("text_pjt_voladd"));
				textView.setOnClickListener(this);
				textView.setBackgroundResource(getDr("ic_button_cast_selector"));

				textView = (TextView) view.findViewById(getId("text_pjt_computer"));
				textView.setOnClickListener(this);
				textView.setBackgroundResource(getDr("ic_button_cast_selector"));

				textView = (TextView) view.findViewById(getId("text_pjt_volsub"));
				textView.setOnClickListener(this);
				textView.setBackgroundResource(getDr("ic_button_cast_selector"));
				break;
			case 32768: // 风扇系列
				view = mInflater.inflate(R.layout.fragment_wizards_four_fans, null);

				textView = (TextView) view.findViewById(getId("text_fans_wind_rate"));
				textView.setOnClickListener(this);
				textView.setBackgroundResource(getDr("ic_button_cast_selector"));

				textView = (TextView) view.findViewById(getId("text_fans_wind_speed"));
				textView.setOnClickListener(this);
				textView.setBackgroundResource(getDr("ic_button_cast_selector"));

				textView = (TextView) view.findViewById(getId("text_fans_timer"));
				textView.setOnClickListener(this);
				textView.setBackgroundResource(getDr("ic_button_cast_selector"));
				break;
			case 57344: // 灯系列
				view = mInflater.inflate(R.layout.fragment_wizards_four_light, null);

				textView = (TextView) view.findViewById(getId("text_light_brightness_add"));
				textView.setOnClickListener(this);
				textView.setBackgroundResource(getDr("ic_button_cast_selector"));

				textView = (TextView) view.findViewById(getId("text_light_brightness_sub"));
				textView.setOnClickListener(this);
				textView.setBackgroundResource(getDr("ic_button_cast_selector"));
				
				textView = (TextView) view.findViewById(getId("text_light_5"));
				textView.setOnClickListener(this);
				textView.setBackgroundResource(getDr("ic_button_cast_selector"));
				break;
			case 49152: // 空调系列
				view = mInflater.inflate(R.layout.fragment_wizards_four_air_page, null);

				textView = (TextView) view.findViewById(getId("text_air_tempadd"));
				textView.setOnClickListener(this);
				textView.setBackgroundResource(getDr("ic_button_cast_selector"));

				textView = (TextView) view.findViewById(getId("text_air_tempsub"));
				textView.setOnClickListener(this);
				textView.setBackgroundResource(getDr("ic_button_cast_selector"));

				textView = (TextView) view.findViewById(getId("text_air_mode"));
				textView.setOnClickListener(this);
				textView.setBackgroundResource(getDr("ic_button_cast_selector"));
				break;
			// The digital type and any unlisted type get a layout with only the yes and no
			// buttons.
			case 8960: // 数码系列
				view = mInflater.inflate(R.layout.fragment_wizards_four_dc, null);
				break;
			default:
				view = mInflater.inflate(R.layout.fragment_wizards_four_dc, null);
				break;
			}
			// Every layout above must contain text_four_no and text_four_yes, or findViewById
			// returns null and this line throws.
			textView = (TextView) view.findViewById(getId("text_four_no"));
			textView.setOnClickListener(this);
			textView.setBackgroundResource(getDr("ic_button_cast_selector"));
			textView = (TextView) view.findViewById(getId("text_four_yes"));
			textView.setOnClickListener(this);
			textView.setBackgroundResource(getDr("ic_button_cast_selector"));
			mDialog = new OtherDialog(getActivity(), R.style.Wifi_Dialog_).createDialog(view);
			mDialog.show();
			break;
		case 30:
		// There is no break here. After queuing the test send, control falls into case 31, so the
		// navigation dialog opens right away.
		case R.id.text_test:
			mHandler.sendEmptyMessage(1);
		case 31:
		case R.id.text_four_no:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.cancel();
			}
			// The navigation dialog offers up, down, again, and yes, which leads on to the confirm
			// dialog.
			view = mInflater.inflate(R.layout.fragment_wizards_four_1, null);

			TextView textFourUp = (TextView) view.findViewById(getId("text_up"));
			textFourUp.setOnClickListener(this);
			textFourUp.setBackgroundResource(getDr("ic_button_cast_selector"));

			TextView textFourDown = (TextView) view.findViewById(getId("text_down"));
			textFourDown.setOnClickListener(this);
			textFourDown.setBackgroundResource(getDr("ic_button_cast_selector"));

			TextView textFourAgain = (TextView) view.findViewById(getId("text_again"));
			textFourAgain.setOnClickListener(this);
			textFourAgain.setBackgroundResource(getDr("ic_button_cast_selector"));

			TextView textFourYes = (TextView) view.findViewById(getId("text_yes"));
			textFourYes.setOnClickListener(this);
			textFourYes.setBackgroundResource(getDr("ic_button_cast_selector"));
			
			mDialog = new OtherDialog(getActivity(), R.style.Wifi_Dialog_).createDialog(view);
			mDialog.show();
			break;
		default:
			break;
		}
		// This sends the key chosen in cases 4 to 28, tagged with the current code set, so each
		// extra test button sends one key.
		if (key != 0x0) {
			try {
				Remote remote = new Remote(key + "", mRow, mIndex, mType, 0);
				Log.i("zq", remote.toString());
				((RemoteActivityMain)getActivity()).relaseMessageZQ(new RemoteByParameterPacket(remote, ((RemoteActivityMain) getActivity()).getMySelfId(), ((RemoteActivityMain) getActivity()).machineId),
						"发送失败，请重新发送。");
				Log.i("tag", "写入：" + Arrays.toString(keyValue));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 广播接收类，处理添加设备的广播
	 */
	public class RecvReceiver extends BroadcastReceiver {
		/**
		 * Receives the two registered actions and sends a save request when another screen reports
		 * an added device.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			// The network-return action is accepted but has no effect.
			if (action.equals("ET.SONG.BROADCAST.APP.HXD.RSBACK")) {
				// 网络返回广播不做处理
			} else if (action.equals("ZQ.SONG.BROADCAST.RAR.ADD.SUCCEED")) {

				// The sender must attach a SaveTerminalObject under "terminalObject". It is sent
				// unchanged through the same save flow as the name dialog.
				SaveTerminalObject terminalObject = (SaveTerminalObject) intent.getSerializableExtra("terminalObject");
				ShCcRequestUtils.saveTerminalObject(getActivity().getApplication(), terminalObject, new ShVolley.IVolleyRequestlistener() {
					
					@Override
					public void okDate(Object date) {
						Log.i("zq", "ccccccccccc");
						ShBaseBean bean = (ShBaseBean) date;
						CommandObjectResponse commandObjectResponse = JSON.parseObject(bean.getBody().toString(), CommandObjectResponse.class);
						List<CommandObject> commandObjects = commandObjectResponse.commandObjectList;
						if (commandObjects != null && commandObjects.size() > 0) {
							CommandObject commandObject = commandObjects.get(0);
							RemoteBean remote = new RemoteBean().auto(commandObject, getActivity(), parentActivity.getMySelfId());
							CrystalcontorllerDao crystalcontorllerDao = CrystalcontorllerDao.getInstance(getActivity());
							int i = crystalcontorllerDao.add(remote);
							if (i >= 1) {
								Log.i("zq", "成功:" + i);
								BaseToast.toast(parentActivity, "添加设备成功！");
								// This path closes the wait dialog with dismissWaitDialog(0),
								// while the name dialog path uses dimssWait.
								parentActivity.dismissWaitDialog(0); // 取消加载对话栏
								// Same exit rule as the dialog flow: a sequence of -1 clears the
								// back stack, and any other value closes the activity.
								if (remote.sequence == -1) {
									// 1：连同该记录一起出栈
									getActivity().getSupportFragmentManager().popBackStackImmediate(null, 1);
								} else {
									getActivity().finish();
								}

							} else {
								Log.i("zq", "失败:" + i);
								BaseToast.toast(parentActivity, "添加设备失败！");
								parentActivity.dismissWaitDialog(0); // 取消加载对话栏
							}
						} else {
							BaseToast.toast(parentActivity, "添加设备失败！");
							parentActivity.dismissWaitDialog(0); // 取消加载对话栏
						}
							
					}
					
					@Override
					public void errDate(int errCode, String errMessage) {
						// A failed request leaves the fragment open after the toast and closing
						// the wait dialog.
						Log.i("zq", "errCode:" + errCode + " errMessage:" + errMessage);
						BaseToast.toast(parentActivity, "添加设备失败！");
						parentActivity.dismissWaitDialog(0); // 取消加载对话栏
					}
				});
			}
		}
	}
}
