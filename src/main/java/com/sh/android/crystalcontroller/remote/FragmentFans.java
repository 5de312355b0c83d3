/*
 * Shows a fan remote's keys for the remote passed in the fragment arguments: a tap sends the key,
 * and a long press starts learning it. A tapped view becomes its position in arrayClick, the
 * position becomes a fixed key code, and the code becomes a Remote packet. That packet carries the
 * learned command from the local database if one exists, and the host RemoteActivityMain sends it.
 * A receiver registered between onStart and onStop takes learning results, rewrites the stored
 * commands and reports them with toasts. Message 3 on mHandler acts as a 25-second learning
 * timeout, and a reported success cancels it.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.activity.RemoteActivityMain;
import com.sh.android.crystalcontroller.base.BasicFragment;
import com.sh.android.crystalcontroller.beans.response.Command;
import com.sh.android.crystalcontroller.db.CrystalcontorllerDao;
import com.sh.android.crystalcontroller.dialog.MyDialog;
import com.sh.android.crystalcontroller.packets.RemoteByParameterPacket;
import com.sh.android.crystalcontroller.packets.bean.Remote;
import com.sh.android.crystalcontroller.packets.bean.RemoteClassChangeBean;
import com.sh.android.crystalcontroller.remote.db.beans.RemoteBean;
import com.sh.android.crystalcontroller.utils.ZqTool;
import com.dranero.general.utils.BaseToast;

import java.util.Arrays;
import java.util.List;

public class FragmentFans extends BasicFragment implements View.OnClickListener, View.OnTouchListener,
		View.OnLongClickListener {
	/**
	 * Number-pad dialog for keys 1 to 9, built on the first tap of the 123 key and shown again on
	 * later taps.
	 */
	MyDialog dialog;
	private Button mButton, mButton2;
	/**
	 * Labels with no listeners of their own; onTouch copies the pressed state of the two wind-rate
	 * buttons onto them.
	 */
	private TextView textViewWindRate, textViewWindRateHigh;
	// 按键学习
	private RecvReceiver mReceiver;
	private RemoteActivityMain mRemoteActivityMain;
	// 学习相关的
	private RemoteBean remoteBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// 学习相关的
		remoteBean = (RemoteBean) getArguments().getSerializable("remote_bean");
		// 按键学习相关的
		mRemoteActivityMain = (RemoteActivityMain) getActivity();
		// The host must be a RemoteActivityMain and the arguments must hold "remote_bean"; both
		// are used later without null checks.
		mRemoteActivityMain.getData();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Every key gets a click listener to send and a long-click listener to start learning. The
		// number keys 1 to 9 are not in this layout; onClick wires them when it builds the dialog.
		View view = inflater.inflate(getLa("fragment_fans_page"), container, false);
		// 风速、变频
		mButton = (Button) view.findViewById(getId("btn_fans_wind_rate"));
		// Only these two buttons get the touch listener, so their separate labels show the pressed
		// look.
		mButton.setOnTouchListener(this);
		mButton.setOnClickListener(this);
		mButton.setOnLongClickListener(this);
		mButton2 = (Button) view.findViewById(getId("btn_fans_wind_rate_high"));
		mButton2.setOnTouchListener(this);
		mButton2.setOnClickListener(this);
		mButton2.setOnLongClickListener(this);

		TextView textViewPower = (TextView) view.findViewById(getId("text_fans_power"));
		textViewPower.setOnClickListener(this);
		textViewPower.setOnLongClickListener(this);
		// 摇头
		TextView textViewSharkHead = (TextView) view.findViewById(getId("text_fans_shake_head"));
		textViewSharkHead.setOnClickListener(this);
		textViewSharkHead.setOnLongClickListener(this);
		textViewSharkHead.setBackgroundResource(getDr("ic_button_round_selector"));
		// 模式
		TextView textViewMode = (TextView) view.findViewById(getId("text_fans_mode"));
		textViewMode.setOnClickListener(this);
		textViewMode.setOnLongClickListener(this);
		// 凉风
		TextView textViewCool = (TextView) view.findViewById(getId("text_fans_cool"));
		textViewCool.setOnClickListener(this);
		textViewCool.setOnLongClickListener(this);
		textViewCool.setBackgroundResource(getDr("ic_button_round_selector"));
		// 灯光
		TextView textViewLight = (TextView) view.findViewById(getId("text_fans_light"));
		textViewLight.setOnClickListener(this);
		textViewLight.setOnLongClickListener(this);
		// 睡眠
		TextView textViewSleep = (TextView) view.findViewById(getId("text_fans_sleep"));
		textViewSleep.setOnClickListener(this);
		textViewSleep.setOnLongClickListener(this);
		textViewSleep.setBackgroundResource(getDr("ic_button_round_selector"));
		// 离
		TextView textViewLi = (TextView) view.findViewById(getId("text_fans_li"));
		textViewLi.setOnClickListener(this);
		textViewLi.setOnLongClickListener(this);
		textViewLi.setBackgroundResource(getDr("ic_button_round_selector"));
		// 定时
		TextView textViewTimer = (TextView) view.findViewById(getId("text_fans_timer"));
		textViewTimer.setOnClickListener(this);
		textViewTimer.setOnLongClickListener(this);
		// 风速
		TextView textViewWindSpeed = (TextView) view.findViewById(getId("text_fans_wind_speed"));
		textViewWindSpeed.setOnClickListener(this);
		textViewWindSpeed.setOnLongClickListener(this);
		textViewWindRate = (TextView) view.findViewById(getId("text_fans_wind_rate"));// 风速、变频
		TextView textViewWindRateLow = (TextView) view.findViewById(getId("text_fans_wind_rate_low"));
		textViewWindRateLow.setOnClickListener(this);
		textViewWindRateLow.setOnLongClickListener(this);
		TextView textViewWindRateMid = (TextView) view.findViewById(getId("text_fans_wind_rate_mid"));
		textViewWindRateMid.setOnClickListener(this);
		textViewWindRateMid.setOnLongClickListener(this);
		textViewWindRateHigh = (TextView) view.findViewById(getId("text_fans_wind_rate_high"));// 风速、变频
		// 其它
		TextView textView123 = (TextView) view.findViewById(getId("text_fans_123"));
		textView123.setOnClickListener(this);
		textView123.setOnLongClickListener(this);
		return view;
	}

	// 学习相关
	@Override
	public void onStart() {
		super.onStart();
		// 注册广播接收者
		mReceiver = new RecvReceiver();
		// The first action reports added, changed or deleted keys; the second answers a learn
		// request.
		IntentFilter filter = new IntentFilter();
		filter.addAction("ZQ.SONG.BROADCAST.CCC.ADD.CHANGE_INSERT");
		filter.addAction("ZQ.SONG.BROADCAST.RSW.ADD.INSERT");
		// From Android 13 a receiver registered at runtime must declare whether other apps may
		// reach it, and this one is registered as not exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(mReceiver, filter);
		}
	}

	@Override
	public void onStop() {
		// Pairs with the registration in onStart. Broadcasts sent while the fragment is stopped
		// are not seen here.
		super.onStop();
		// 解除广播
		getActivity().unregisterReceiver(mReceiver);
	}

	@Override
	public boolean onLongClick(View v) {
		// Builds a learning request from the remote's sid and the decimal key code that getName
		// returns, and passes it to the host's study dialog. Returning true consumes the press, so
		// onClick does not also fire.
		Command command = new Command().auto6(remoteBean.sid, null, null, 0, 0, getName(v.getId()), null, null);
		mRemoteActivityMain.showStudyDialog(command);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a pending learning-timeout message so its toast cannot show after the fragment is
		// destroyed.
		mHandler.removeMessages(3);
	}

	// 按键学习
	private String getName(int id) {
		// Maps a view to its key code as a decimal string. dealClick gives the view's position in
		// arrayClick, and the numbered cases match that position. For example, the power key is
		// position 0, which gives 0x00008001 and returns "32769". Position 22 (the 123 key) and
		// unknown views (-1) match no case and return "0".
		int name = 0;
		switch (dealClick(id)) {
		// 基本功能
		case 0:
		case R.id.text_fans_power:// 电源
			name = 0x00008001;
			break;
		case 1:
		case R.id.text_fans_shake_head:// 摇头
			name = 0x00008005;
			break;
		case 2:
		case R.id.text_fans_1:// 1
			name = 0x0000800F;
			break;
		case 3:
		case R.id.text_fans_2:// 2
			name = 0x00008011;
			break;
		case 4:
		case R.id.text_fans_3:// 3
			name = 0x00008013;
			break;
		case 5:
		case R.id.text_fans_mode:// 模式
			name = 0x00008007;
			break;
		case 6:
		case R.id.text_fans_4:// 4
			name = 0x00008015;
			break;
		case 7:
		case R.id.text_fans_5:// 5
			name = 0x00008017;
			break;
		case 8:
		case R.id.text_fans_6:// 6
			name = 0x00008019;
			break;
		case 9:
		case R.id.text_fans_cool:// 凉风
			name = 0x00008023;
			break;
		case 10:
		case R.id.text_fans_7:// 7
			name = 0x0000801B;
			break;
		case 11:
		case R.id.text_fans_8:// 8
			name = 0x0000801D;
			break;
		case 12:
		case R.id.text_fans_9:// 9
			name = 0x0000801F;
			break;
		case 13:
		case R.id.text_fans_light:// 灯光
			name = 0x0000800B;
			break;
		case 14:
		case R.id.text_fans_sleep:// 睡眠
			name = 0x00008021;
			break;
		case 15:
		case R.id.text_fans_li:// 离
			name = 0x0000800D;
			break;
		case 16:
		case R.id.text_fans_timer:// 定时
			name = 0x00008009;
			break;
		case 17:
		case R.id.text_fans_wind_speed:// 风速
			name = 0x00008003;
			break;
		case 18:
		case R.id.btn_fans_wind_rate:// 变频
			name = 0x00008025;
			break;
		case 19:
		case R.id.text_fans_wind_rate_low:// 变频-
			name = 0x00008027;
			break;
		case 20:
		case R.id.text_fans_wind_rate_mid:// 风速+
			name = 0x00008029;
			break;
		case 21:
		case R.id.btn_fans_wind_rate_high:// 风速+
			name = 0x0000802B;
			break;
		}
		return name + "";
	}

	/**
	 * Resource ids in a fixed order. A view's position here is the case number used by both
	 * getName and onClick, so reordering this array means changing both switches.
	 */
	private int[] arrayClick;

	private int dealClick(int id) {
		int index = -1;
		// Built lazily on the first lookup, once views exist and getId can resolve the names.
		if (arrayClick == null) {
			arrayClick = new int[] {
					// 基本功能
					getId("text_fans_power"), getId("text_fans_shake_head"), getId("text_fans_1"),
					getId("text_fans_2"), getId("text_fans_3"), getId("text_fans_mode"), getId("text_fans_4"),
					getId("text_fans_5"), getId("text_fans_6"), getId("text_fans_cool"), getId("text_fans_7"),
					getId("text_fans_8"), getId("text_fans_9"), getId("text_fans_light"), getId("text_fans_sleep"),
					getId("text_fans_li"), getId("text_fans_timer"), getId("text_fans_wind_speed"),
					getId("btn_fans_wind_rate"), getId("text_fans_wind_rate_low"), getId("text_fans_wind_rate_mid"),
					getId("btn_fans_wind_rate_high"), getId("text_fans_123") };
		}
		for (int i = 0; i < arrayClick.length; i++) {
			if (id == arrayClick[i]) {
				return i;
			}
		}
		// Returns -1 when the id is not listed, which falls through both switches with code 0.
		return index;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		byte[] keyValue = null;
		int name = 0x00000000;
		// Same position-to-code table as getName; the two must stay in step.
		switch (dealClick(v.getId())) {
		// 基本功能
		case 0:
		case R.id.text_fans_power:// 电源
			name = 0x00008001;
			break;
		case 1:
		case R.id.text_fans_shake_head:// 摇头
			name = 0x00008005;
			break;
		case 2:
		case R.id.text_fans_1:// 1
			name = 0x0000800F;
			break;
		case 3:
		case R.id.text_fans_2:// 2
			name = 0x00008011;
			break;
		case 4:
		case R.id.text_fans_3:// 3
			name = 0x00008013;
			break;
		case 5:
		case R.id.text_fans_mode:// 模式
			name = 0x00008007;
			break;
		case 6:
		case R.id.text_fans_4:// 4
			name = 0x00008015;
			break;
		case 7:
		case R.id.text_fans_5:// 5
			name = 0x00008017;
			break;
		case 8:
		case R.id.text_fans_6:// 6
			name = 0x00008019;
			break;
		case 9:
		case R.id.text_fans_cool:// 凉风
			name = 0x00008023;
			break;
		case 10:
		case R.id.text_fans_7:// 7
			name = 0x0000801B;
			break;
		case 11:
		case R.id.text_fans_8:// 8
			name = 0x0000801D;
			break;
		case 12:
		case R.id.text_fans_9:// 9
			name = 0x0000801F;
			break;
		case 13:
		case R.id.text_fans_light:// 灯光
			name = 0x0000800B;
			break;
		case 14:
		case R.id.text_fans_sleep:// 睡眠
			name = 0x00008021;
			break;
		case 15:
		case R.id.text_fans_li:// 离
			name = 0x0000800D;
			break;
		case 16:
		case R.id.text_fans_timer:// 定时
			name = 0x00008009;
			break;
		case 17:
		case R.id.text_fans_wind_speed:// 风速
			name = 0x00008003;
			break;
		case 18:
		case R.id.btn_fans_wind_rate:// 变频
			name = 0x00008025;
			break;
		case 19:
		case R.id.text_fans_wind_rate_low:// 变频-
			name = 0x00008027;
			break;
		case 20:
		case R.id.text_fans_wind_rate_mid:// 风速+
			name = 0x00008029;
			break;
		case 21:
		case R.id.btn_fans_wind_rate_high:// 风速+
			name = 0x0000802B;
			break;
		// 其它
		case 22:
		case R.id.text_fans_123:// 123
			// The 123 key opens the number-pad dialog instead of sending. Its keys call back into
			// this method and send like the other keys, but they get no long-click listener, so
			// they cannot start learning.
			LayoutInflater mInflater = LayoutInflater.from(getActivity());
			View view123 = mInflater.inflate(getLa("fragment_fans_123"), null);
			TextView textView1 = (TextView) view123.findViewById(getId("text_fans_1"));// 1
			textView1.setOnClickListener(this);
			textView1.setBackgroundResource(getDr("btn_style_white"));
			TextView textView2 = (TextView) view123.findViewById(getId("text_fans_2"));// 2
			textView2.setOnClickListener(this);
			textView2.setBackgroundResource(getDr("btn_style_white"));
			TextView textView3 = (TextView) view123.findViewById(getId("text_fans_3"));// 3
			textView3.setOnClickListener(this);
			textView3.setBackgroundResource(getDr("btn_style_white"));
			TextView textView4 = (TextView) view123.findViewById(getId("text_fans_4"));// 4
			textView4.setOnClickListener(this);
			textView4.setBackgroundResource(getDr("btn_style_white"));
			TextView textView5 = (TextView) view123.findViewById(getId("text_fans_5"));// 5
			textView5.setOnClickListener(this);
			textView5.setBackgroundResource(getDr("btn_style_white"));
			TextView textView6 = (TextView) view123.findViewById(getId("text_fans_6"));// 6
			textView6.setOnClickListener(this);
			textView6.setBackgroundResource(getDr("btn_style_white"));
			TextView textView7 = (TextView) view123.findViewById(getId("text_fans_7"));// 7
			textView7.setOnClickListener(this);
			textView7.setBackgroundResource(getDr("btn_style_white"));
			TextView textView8 = (TextView) view123.findViewById(getId("text_fans_8"));// 8
			textView8.setOnClickListener(this);
			textView8.setBackgroundResource(getDr("btn_style_white"));
			TextView textView9 = (TextView) view123.findViewById(getId("text_fans_9"));// 9
			textView9.setOnClickListener(this);
			textView9.setBackgroundResource(getDr("btn_style_white"));
			// The dialog is created only on the first tap, around the view inflated then. Later
			// taps show that same dialog.
			if (dialog == null) {
				dialog = new MyDialog(getActivity(), view123) {
					@Override
					public void ok() {
					}

					@Override
					public void no() {
					}
				};
			}
			dialog.show();
			return;
		}
		// Looks up a learned command for this remote and key code. If a row exists with a non-null
		// command, that string is sent with type 0xFE000000. Otherwise the key code itself is sent
		// with the remote's own type. For example, power with nothing learned sends "32769" with
		// remoteBean.type.
		CrystalcontorllerDao dao = CrystalcontorllerDao.getInstance(getActivity());
		Command cmad = dao.queryTV(remoteBean.aid, remoteBean.rid, remoteBean.sid, name + "");
		Remote remote = new Remote(cmad == null ? name + "" : cmad.command != null ? cmad.command : name + "",
				remoteBean.row, remoteBean.index, cmad == null ? remoteBean.type
						: (cmad.command != null ? 0xFE000000 : remoteBean.type), 1, remoteBean.name);
		// The packet carries the user's own id and the host's machineId, and relaseMessageZQ also
		// receives the failure text for a send that does not succeed.
		Log.i("zq", remote.toString());
		((RemoteActivityMain) getActivity())
				.relaseMessageZQ(new RemoteByParameterPacket(remote,
						((RemoteActivityMain) getActivity()).getMySelfId(), ((RemoteActivityMain) getActivity()).machineId),
						"发送失败，请重新发送。");
		Log.i("tag", "写入：" + Arrays.toString(keyValue));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any view other than btn_fans_wind_rate maps to the high label; only the two wind-rate
		// buttons register this listener. Returning false lets the button still handle clicks and
		// long clicks.
		TextView text;
		if (v.getId() == getId("btn_fans_wind_rate")) {
			text = textViewWindRate;
		} else {
			text = textViewWindRateHigh;
		}
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			text.setPressed(false);
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			text.setPressed(true);
		}
		return false;
	}

	/**
	 * Handles the two learning broadcasts on the main thread while registered between onStart and
	 * onStop.
	 */
	public class RecvReceiver extends BroadcastReceiver {
		@SuppressLint({ "InlinedApi", "NewApi" })
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			CrystalcontorllerDao db = CrystalcontorllerDao.getInstance(getActivity());
			// 按键增删改
			if ("ZQ.SONG.BROADCAST.CCC.ADD.CHANGE_INSERT".equals(action)) {
				// 学习相关
				RemoteClassChangeBean bean = (RemoteClassChangeBean) intent.getSerializableExtra("RemoteClassChangeBean");
				// Each listed command replaces its old row. The row is deleted by user, terminal,
				// object and command id, then re-added after auto5 fills its fields, unless the
				// command is marked deleted.
				List<Command> cs = bean.commands;
				for (Command c : cs) {
					// 先删除数据库中旧的数据
					db.deleteDeviceTV(ZqTool.getZqTool(getActivity()).getUserId(), bean.terminalId, bean.commandObjectId,
							c.commandId);
					// 将新的加入到数据库
					if (!c.getDel()) {
						c.auto5(getActivity(), bean.terminalId, bean.commandObjectId);
						db.addTV(c);
					}
				}
				// Only the first command decides the toast, so the list must hold at least one
				// entry. A non-null command there counts as a learned key and cancels the pending
				// timeout.
				if (cs.get(0).isDeleted == 1) {
					BaseToast.toast(getActivity(), "删除成功。");
				} else {
					if (cs.get(0).command != null) {
						mHandler.removeMessages(3);
						BaseToast.toast(getActivity(), "学习成功。");
					}
				}
			}
			// 按键学习
			else if ("ZQ.SONG.BROADCAST.RSW.ADD.INSERT".equals(action)) {
				Command cmd = (Command) intent.getSerializableExtra(Command.class.getSimpleName());
				// "Y" means the request was accepted. The key row is updated with 1, and a timeout
				// message is queued for 25 s. If no change broadcast with a learned command
				// cancels it first, the handler shows the timeout toast.
				if ("Y".equals(cmd.result)) {
					String tid = intent.getStringExtra("tid");
					db.updateTV(ZqTool.getZqTool(context).getUserId(), tid, cmd.commandObjectId, cmd.commandId, 1);
					// 超过一定的时间后就没有响应，则通知按键学习超时
					mHandler.sendEmptyMessageDelayed(3, 25000L);
					BaseToast.toast(context, "按键开始学习。");
				} else {
					BaseToast.toastLongTime(context, "学习失败，水晶正在学习别的按键。");
				}
			}
		}
	}

	/**
	 * Handles only message 3, the learning timeout. The receiver queues it and removes it on
	 * success, and onDestroy also removes it. The handler runs on the thread that created the
	 * fragment.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				BaseToast.toast(getActivity(), "按键学习超时。");
				break;
			}
		};
	};
}
