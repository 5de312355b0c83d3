/*
 * Turns this fragment into a set-top-box remote keypad. A short tap is mapped by dealClick to a
 * fixed position and then to a numeric key code. The key code is looked up in the local database
 * and sent through the hosting RemoteActivityMain, either as a learned command or as the plain
 * code. A long tap wraps the key code in a Command and opens the activity's study dialog.
 * Broadcasts received between onStart and onStop keep the local key rows in step with learning
 * results, and they arm or cancel a 25-second timeout message on mHandler.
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
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.sh.android.macgicrubik.utils.UnityIdChange;
import com.dranero.general.utils.BaseToast;

import java.util.Arrays;
import java.util.List;

/**
 * Both listener interfaces are implemented here, so every button shares one onClick and one
 * onLongClick, and the two tell buttons apart only by view id.
 */
public class FragmentSTB extends BasicFragment implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Lookup table built lazily by dealClick; the array position, not the raw id, is what the
	 * switch statements in getName and onClick match on.
	 */
	private int[] arrayClick;
	private RemoteActivityMain mRemoteActivityMain;
	private RemoteBean remoteBean;
	private RecvReceiver mReceiver;
	/**
	 * Message 3 is the learning-timeout marker. The receiver posts it when learning starts, and it
	 * is removed on a learning-success broadcast or in onDestroy; if neither happens within 25000
	 * ms the timeout toast shows.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// 发送按键学习消息，当发送消息超过25秒认为是超时失败。
				BaseToast.toast(getActivity(), "按键学习超时。");
				break;
			}
		}
	};

	/**
	 * The host activity must be a RemoteActivityMain or the cast throws. The arguments must carry
	 * a serializable "remote_bean", because every send and long press reads remoteBean.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);// 注册菜单
		remoteBean = (RemoteBean) getArguments().getSerializable("remote_bean");
		mRemoteActivityMain = (RemoteActivityMain) getActivity();
		mRemoteActivityMain.getData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views and layouts are resolved by resource name at runtime through getLa and getId, not
		// through compile-time constants.
		View view = inflater.inflate(getLa("fragment_stb"), container, false);

		TextView textViewAwait = (TextView) view.findViewById(getId("text_stb_await"));
		textViewAwait.setOnClickListener(this);
		textViewAwait.setOnLongClickListener(this);
		textViewAwait.setBackgroundResource(getDrawable("ic_button_standby_selector"));

		// The 123 and custom buttons get only a click listener, so long-pressing them never opens
		// the study dialog.
		TextView textView_123 = (TextView) view.findViewById(getId("text_stb_123"));
		textView_123.setOnClickListener(this);

		TextView textViewBack = (TextView) view.findViewById(getId("text_stb_back"));
		textViewBack.setOnClickListener(this);
		textViewBack.setOnLongClickListener(this);

		TextView textViewMenu = (TextView) view.findViewById(getId("text_stb_menu"));
		textViewMenu.setOnClickListener(this);
		textViewMenu.setOnLongClickListener(this);

		TextView textViewGuide = (TextView) view.findViewById(getId("text_stb_guide"));
		textViewGuide.setOnClickListener(this);
		textViewGuide.setOnLongClickListener(this);

		TextView textViewCustom = (TextView) view.findViewById(getId("text_stb_custom"));
		textViewCustom.setOnClickListener(this);

		TextView textViewOk = (TextView) view.findViewById(getId("text_stb_ok"));
		textViewOk.setOnClickListener(this);
		textViewOk.setOnLongClickListener(this);
		textViewOk.setBackgroundResource(getDrawable("ic_button_ok_selector"));

		TextView textViewVolAdd = (TextView) view.findViewById(getId("text_stb_vol_add"));
		textViewVolAdd.setOnClickListener(this);
		textViewVolAdd.setOnLongClickListener(this);
		textViewVolAdd.setBackgroundResource(getDrawable("ic_button_round_selector"));

		TextView textViewChAdd = (TextView) view.findViewById(getId("text_stb_ch_add"));
		textViewChAdd.setOnClickListener(this);
		textViewChAdd.setOnLongClickListener(this);
		textViewChAdd.setBackgroundResource(getDrawable("ic_button_round_selector"));

		TextView textViewVolSub = (TextView) view.findViewById(getId("text_stb_vol_sub"));
		textViewVolSub.setOnClickListener(this);
		textViewVolSub.setOnLongClickListener(this);
		textViewVolSub.setBackgroundResource(getDrawable("ic_button_round_selector"));

		TextView textViewChSub = (TextView) view.findViewById(getId("text_stb_ch_sub"));
		textViewChSub.setOnClickListener(this);
		textViewChSub.setOnLongClickListener(this);
		textViewChSub.setBackgroundResource(getDrawable("ic_button_round_selector"));

		TextView textViewUp = (TextView) view.findViewById(getId("text_stb_up"));
		textViewUp.setOnClickListener(this);
		textViewUp.setOnLongClickListener(this);
		textViewUp.setBackgroundResource(getDrawable("ic_button_up_selector"));

		TextView textViewDown = (TextView) view.findViewById(getId("text_stb_down"));
		textViewDown.setOnClickListener(this);
		textViewDown.setOnLongClickListener(this);
		textViewDown.setBackgroundResource(getDrawable("ic_button_down_selector"));

		TextView textViewLeft = (TextView) view.findViewById(getId("text_stb_left"));
		textViewLeft.setOnClickListener(this);
		textViewLeft.setOnLongClickListener(this);
		textViewLeft.setBackgroundResource(getDrawable("ic_button_left_selector"));

		TextView textViewRight = (TextView) view.findViewById(getId("text_stb_right"));
		textViewRight.setOnClickListener(this);
		textViewRight.setOnLongClickListener(this);
		textViewRight.setBackgroundResource(getDrawable("ic_button_right_selector"));
		return view;
	}

	public void onStart() {
		super.onStart();
		// A new receiver is registered on every start and paired with the unregister in onStop.
		// Broadcasts sent while the fragment is stopped are missed, including a learning-success
		// broadcast, in which case the timeout toast still fires.
		mReceiver = new RecvReceiver();
		IntentFilter filter = new IntentFilter();// 注册广播接收者。
		filter.addAction("ZQ.SONG.BROADCAST.CCC.ADD.CHANGE_INSERT");
		filter.addAction("ZQ.SONG.BROADCAST.RSW.ADD.INSERT");
		// From API 33 the receiver is registered as not exported, so only broadcasts from this app
		// reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(mReceiver, filter);
		}
	}

	public void onStop() {
		super.onStop();
		// Must stay paired with the registration in onStart; unregistering a receiver that was
		// never registered throws.
		getActivity().unregisterReceiver(mReceiver);
	}

	public class RecvReceiver extends BroadcastReceiver {
		@SuppressLint({ "InlinedApi", "NewApi" })
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			CrystalcontorllerDao db = CrystalcontorllerDao.getInstance(getActivity());
			// Each listed command's stored row is deleted first and re-added only when getDel() is
			// false, so an update replaces the row. For example, with commands A (not deleted) and
			// B (deleted), A is removed and reinserted, while B is only removed.
			if ("ZQ.SONG.BROADCAST.CCC.ADD.CHANGE_INSERT".equals(action)) {// 机顶盒按键的删除或者插入
				RemoteClassChangeBean bean = (RemoteClassChangeBean) intent.getSerializableExtra("RemoteClassChangeBean");
				List<Command> cs = bean.commands;
				for (Command c : cs) {
					db.deleteDeviceTV(ZqTool.getZqTool(getActivity()).getUserId(), bean.terminalId, bean.commandObjectId, c.commandId);
					if (!c.getDel()) {
						// auto5 fills the command with the terminal and command-object ids before
						// it is stored.
						c.auto5(getActivity(), bean.terminalId, bean.commandObjectId);
						db.addTV(c);// 未删除的按键重新添加
					}
				}
				// Only the first command decides which toast appears, so the list must hold at
				// least one entry or cs.get(0) throws.
				if (cs.get(0).isDeleted == 1) {
					BaseToast.toast(getActivity(), "删除成功。");
				} else if (cs.get(0).command != null) {
					// A learned command arriving cancels the pending 25-second timeout, so the
					// timeout toast does not follow the success toast.
					mHandler.removeMessages(3);
					BaseToast.toast(getActivity(), "学习成功。");
				}
			} else if ("ZQ.SONG.BROADCAST.RSW.ADD.INSERT".equals(action)) {
				Command cmd = (Command) intent.getSerializableExtra("Command");
				// A result of "Y" means learning started. The key row is flagged with 1 through
				// updateTV, and the timeout is armed. Any other result leaves the database
				// untouched.
				if ("Y".equals(cmd.result)) {
					String tid = intent.getStringExtra("tid");
					db.updateTV(ZqTool.getZqTool(context).getUserId(), tid, cmd.commandObjectId, cmd.commandId, 1);
					mHandler.sendEmptyMessageDelayed(3, 25000);
					BaseToast.toast(context, "按键开始学习。");
				} else {
					BaseToast.toastLongTime(context, "学习失败，水晶正在学习别的按键。");
				}
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// The command carries only remoteBean.sid and the key code string from getName; the
		// remaining fields are left null or 0 for the study dialog to use.
		Command command = new Command().auto6(remoteBean.sid, null, null, 0, 0, getName(v.getId()), null, null);
		mRemoteActivityMain.showStudyDialog(command);
		// Returning true consumes the long press, so onClick does not also fire and send the key.
		return true;
	}

	public void onDestroy() {
		super.onDestroy();
		// Clears any pending timeout so no toast is raised after the fragment is destroyed.
		mHandler.removeMessages(3);
	}

	/**
	 * Maps a view id to its key code as a string through the dealClick position. For example, the
	 * back button is position 18 and gives "16409". An id with no matching case leaves name at 0
	 * and returns "0".
	 */
	private String getName(int id) {
		int name = 0;
		switch (dealClick(id)) {
		case 0:
		case R.id.text_stb_await:
			name = 16385;
			break;
		case 1:
		case R.id.text_stb_1:
			name = 16387;
			break;
		case 2:
		case R.id.text_stb_2:
			name = 16389;
			break;
		case 3:
		case R.id.text_stb_3:
			name = 16391;
			break;
		case 4:
		case R.id.text_stb_guide:
			name = 16405;
			break;
		case 5:
		case R.id.text_stb_4:
			name = 16393;
			break;
		case 6:
		case R.id.text_stb_5:
			name = 16395;
			break;
		case 7:
		case R.id.text_stb_6:
			name = 16397;
			break;
		case 8:
		case R.id.text_stb_menu:
			name = 16429;
			break;
		case 9:
		case R.id.text_stb_7:
			name = 16399;
			break;
		case 10:
		case R.id.text_stb_8:
			name = 16401;
			break;
		case 11:
		case R.id.text_stb_9:
			name = 16403;
			break;
		case 12:
		case R.id.text_stb_ok:
			name = 16415;
			break;
		case 13:
		case R.id.text_stb_0:
			name = 16407;
			break;
		case 14:
		case R.id.text_stb_up:
			name = 16411;
			break;
		case 15:
		case R.id.text_stb_down:
			name = 16419;
			break;
		case 16:
		case R.id.text_stb_left:
			name = 16413;
			break;
		case 17:
		case R.id.text_stb_right:
			name = 16417;
			break;
		case 18:
		case R.id.text_stb_back:
			name = 16409;
			break;
		case 19:
		case R.id.text_stb_vol_add:
			name = 16421;
			break;
		case 20:
		case R.id.text_stb_ch_add:
			name = 16425;
			break;
		case 21:
		case R.id.text_stb_vol_sub:
			name = 16423;
			break;
		case 22:
		case R.id.text_stb_ch_sub:
			name = 16427;
			break;
		}
		// String concatenation turns the int code into the form stored in the database and sent in
		// packets.
		return name + "";
	}

	/**
	 * Number-pad dialog, created on the first 123 tap and then reused for every later tap.
	 */
	MyDialog dialog;

	/**
	 * Does a linear search over the lazily built id array and returns the matching position, or -1
	 * when the id is not found. The array order fixes the positions used by getName and onClick,
	 * so inserting an entry shifts every later case. For example, text_stb_ok sits at position 12.
	 */
	private int dealClick(int id) {
		if (arrayClick == null) {
			arrayClick = new int[] { getId("text_stb_await"), getId("text_stb_1"), getId("text_stb_2"), getId("text_stb_3"), getId("text_stb_guide"),// 0-4
					getId("text_stb_4"), getId("text_stb_5"), getId("text_stb_6"), getId("text_stb_menu"), getId("text_stb_7"),// 5-9
					getId("text_stb_8"), getId("text_stb_9"), getId("text_stb_ok"), getId("text_stb_0"), getId("text_stb_up"),// 10-14
					getId("text_stb_down"), getId("text_stb_left"), getId("text_stb_right"), getId("text_stb_back"), getId("text_stb_vol_add"),// 15-19
					getId("text_stb_ch_add"), getId("text_stb_vol_sub"), getId("text_stb_ch_sub"), getId("text_stb_123"), getId("text_stb_custom") };// 20-24
		}
		for (int i = 0; i < arrayClick.length; i++) {
			if (id == arrayClick[i]) {
				return i;
			}
		}
		return -1;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		byte[] keyValue = null;
		int name = 0;
		// Uses the same position-to-code table as getName; a change to one switch must be copied
		// to the other.
		switch (dealClick(v.getId())) {
		case 0:
		case R.id.text_stb_await:
			name = 16385;
			break;
		case 1:
		case R.id.text_stb_1:
			name = 16387;
			break;
		case 2:
		case R.id.text_stb_2:
			name = 16389;
			break;
		case 3:
		case R.id.text_stb_3:
			name = 16391;
			break;
		case 4:
		case R.id.text_stb_guide:
			name = 16405;
			break;
		case 5:
		case R.id.text_stb_4:
			name = 16393;
			break;
		case 6:
		case R.id.text_stb_5:
			name = 16395;
			break;
		case 7:
		case R.id.text_stb_6:
			name = 16397;
			break;
		case 8:
		case R.id.text_stb_menu:
			name = 16429;
			break;
		case 9:
		case R.id.text_stb_7:
			name = 16399;
			break;
		case 10:
		case R.id.text_stb_8:
			name = 16401;
			break;
		case 11:
		case R.id.text_stb_9:
			name = 16403;
			break;
		case 12:
		case R.id.text_stb_ok:
			name = 16415;
			break;
		case 13:
		case R.id.text_stb_0:
			name = 16407;
			break;
		case 14:
		case R.id.text_stb_up:
			name = 16411;
			break;
		case 15:
		case R.id.text_stb_down:
			name = 16419;
			break;
		case 16:
		case R.id.text_stb_left:
			name = 16413;
			break;
		case 17:
		case R.id.text_stb_right:
			name = 16417;
			break;
		case 18:
		case R.id.text_stb_back:
			name = 16409;
			break;
		case 19:
		case R.id.text_stb_vol_add:
			name = 16421;
			break;
		case 20:
		case R.id.text_stb_ch_add:
			name = 16425;
			break;
		case 21:
		case R.id.text_stb_vol_sub:
			name = 16423;
			break;
		case 22:
		case R.id.text_stb_ch_sub:
			name = 16427;
			break;
		case 23:
		case R.id.text_stb_123:
			// Inflates the number pad and wires each digit back to this onClick. Digit taps then
			// arrive as positions 1–3, 5–7, 9–11 and 13 and are sent like any other key.
			LayoutInflater mInflater = LayoutInflater.from(getActivity());
			View view123 = mInflater.inflate(getLa("fragment_stb_123"), null);
			TextView textView1 = (TextView) view123.findViewById(getId("text_stb_1"));
			textView1.setOnClickListener(this);
			textView1.setBackgroundResource(getDrawable("btn_style_white"));
			TextView textView2 = (TextView) view123.findViewById(getId("text_stb_2"));
			textView2.setOnClickListener(this);
			textView2.setBackgroundResource(getDrawable("btn_style_white"));
			TextView textView3 = (TextView) view123.findViewById(getId("text_stb_3"));
			textView3.setOnClickListener(this);
			textView3.setBackgroundResource(getDrawable("btn_style_white"));
			TextView textView4 = (TextView) view123.findViewById(getId("text_stb_4"));
			textView4.setOnClickListener(this);
			textView4.setBackgroundResource(getDrawable("btn_style_white"));
			TextView textView5 = (TextView) view123.findViewById(getId("text_stb_5"));
			textView5.setOnClickListener(this);
			textView5.setBackgroundResource(getDrawable("btn_style_white"));
			TextView textView6 = (TextView) view123.findViewById(getId("text_stb_6"));
			textView6.setOnClickListener(this);
			textView6.setBackgroundResource(getDrawable("btn_style_white"));
			TextView textView7 = (TextView) view123.findViewById(getId("text_stb_7"));
			textView7.setOnClickListener(this);
			textView7.setBackgroundResource(getDrawable("btn_style_white"));
			TextView textView8 = (TextView) view123.findViewById(getId("text_stb_8"));
			textView8.setOnClickListener(this);
			textView8.setBackgroundResource(getDrawable("btn_style_white"));
			TextView textView9 = (TextView) view123.findViewById(getId("text_stb_9"));
			textView9.setOnClickListener(this);
			textView9.setBackgroundResource(getDrawable("btn_style_white"));
			TextView textView0 = (TextView) view123.findViewById(getId("text_stb_0"));
			textView0.setOnClickListener(this);
			textView0.setBackgroundResource(getDrawable("btn_style_white"));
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
			// Returns before the send step, since opening the pad sends nothing.
			return;
		case 24:
		case R.id.text_stb_custom:
			// Replaces fragment_container with FragmentWatchTV and passes remoteBean under the key
			// "remoteBean". Adding the transaction to the back stack lets the back key return to
			// this keypad.
			FragmentWatchTV fragmentDevice = new FragmentWatchTV();
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			Bundle args = new Bundle();
			args.putSerializable("remoteBean", remoteBean);
			fragmentDevice.setArguments(args);
			transaction.replace(getId("fragment_container"), fragmentDevice);
			transaction.addToBackStack(null);
			transaction.commit();
			return;
		}
		// 已学习的按键发送学习到的指令，否则发送标准键值。
		CrystalcontorllerDao dao = CrystalcontorllerDao.getInstance(getActivity());
		// Looks up the stored command for this remote (aid, rid, sid) and the key code string;
		// null means the key has no stored row.
		Command cmad = dao.queryTV(remoteBean.aid, remoteBean.rid, remoteBean.sid, name + "");
		// With a stored non-null command, the packet carries that learned command and type
		// -33554432. Otherwise it carries the key code and remoteBean.type. For example, an
		// unlearned menu key sends "16429" with remoteBean.type.
		Remote remote = new Remote((cmad == null ? name + "" : (cmad.command != null ? cmad.command : name + "")), remoteBean.row, remoteBean.index, cmad == null ? remoteBean.type
				: (cmad.command != null ? -33554432 : remoteBean.type), 1, remoteBean.name);
		Log.i("zq", remote.toString());
		((RemoteActivityMain) getActivity()).relaseMessageZQ(new RemoteByParameterPacket(remote, ((RemoteActivityMain) getActivity()).getMySelfId(), ((RemoteActivityMain) getActivity()).machineId), "发送失败，请重新发送。");
		Log.i("tag", "写入：" + Arrays.toString(keyValue));
	}

	private int getDrawable(String name) {
		// Resolves a drawable id by resource name at runtime; used for every button background in
		// this fragment.
		return UnityIdChange.getUntiyId(getActivity(), "drawable", name);
	}
}
