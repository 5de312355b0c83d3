/*
 * Shows a DVD remote-control page whose buttons map, through a fixed index table, to numeric key
 * codes. A tap looks up any learned code for that key in the local database and sends it, or else
 * the raw key code, to the device through the hosting RemoteActivityMain. A long press opens that
 * activity's learning dialog for the key instead. A broadcast receiver, registered between onStart
 * and onStop, writes learning results into the database and reports them by toast, while a delayed
 * handler message reports a learning timeout after 25 seconds unless success arrives first.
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
import com.sh.android.crystalcontroller.packets.RemoteByParameterPacket;
import com.sh.android.crystalcontroller.packets.bean.Remote;
import com.sh.android.crystalcontroller.packets.bean.RemoteClassChangeBean;
import com.sh.android.crystalcontroller.remote.db.beans.RemoteBean;
import com.sh.android.crystalcontroller.utils.ZqTool;
import com.dranero.general.utils.BaseToast;

import java.util.Arrays;
import java.util.List;

/**
 * 遥控器页面DVD界面。
 * 
 */
public class FragmentDVD extends BasicFragment implements View.OnClickListener , View.OnTouchListener,View.OnLongClickListener{


	/**
	 * Its touches are mirrored onto textViewUpSong's pressed state by onTouch; mButton2 does the
	 * same for textViewFastBack.
	 */
	private Button mButton;
	private Button mButton2;
	/**
	 * Read once in onCreate; its aid, rid and sid select the learned command row, and its row,
	 * index, type and name go into every sent Remote.
	 */
	private RemoteBean remoteBean;
	/**
	 * A fresh instance is made on each onStart and unregistered on the matching onStop.
	 */
	private RecvReceiver mReceiver;
	private RemoteActivityMain mRemoteActivityMain;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The fragment must be created with a "remote_bean" argument, or this cast and later uses
		// of remoteBean fail.
		remoteBean = (RemoteBean) getArguments().getSerializable("remote_bean");
		// The host activity must be a RemoteActivityMain; clicks, long clicks and sending all go
		// through this reference or a fresh cast of getActivity().
		mRemoteActivityMain = (RemoteActivityMain) getActivity();
		mRemoteActivityMain.getData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				getLa("fragment_dvd_page"), container, false);
		// Only the two Button views get a touch listener, because onTouch picks its target label
		// by whether the id is btn_dvd_up_song or not.
		mButton = (Button) view.findViewById(getId("btn_dvd_up_song"));
		mButton.setOnTouchListener(this);
		mButton.setOnClickListener(this);
		mButton.setOnLongClickListener(this);
		
		mButton2 = (Button) view.findViewById(getId("btn_dvd_fast_back"));
		mButton2.setOnTouchListener(this);
		mButton2.setOnClickListener(this);
		mButton2.setOnLongClickListener(this);

		TextView giffyPower = (TextView) view.findViewById(getId("text_dvd_power"));
		giffyPower.setOnClickListener(this);
		giffyPower.setOnLongClickListener(this);

		TextView giffyEjectin = (TextView) view.findViewById(getId("text_dvd_oc"));
		giffyEjectin.setOnClickListener(this);
		giffyEjectin.setOnLongClickListener(this);

		TextView giffyPause = (TextView) view.findViewById(getId("text_dvd_pause"));
		giffyPause.setOnClickListener(this);
		giffyPause.setOnLongClickListener(this);

		TextView giffyBroadcast = (TextView) view.findViewById(getId("text_dvd_play"));
		giffyBroadcast.setOnClickListener(this);
		giffyBroadcast.setOnLongClickListener(this);

		TextView giffyStop = (TextView) view.findViewById(getId("text_dvd_stop"));
		giffyStop.setOnClickListener(this);
		giffyStop.setOnLongClickListener(this);

		TextView giffyMute = (TextView) view.findViewById(getId("text_dvd_mute"));
		giffyMute.setOnClickListener(this);
		giffyMute.setOnLongClickListener(this);
		
		// This label gets no listeners of its own; it only shows the pressed state of mButton.
		textViewUpSong = (TextView) view.findViewById(getId("text_dvd_up_song"));
		
		
		TextView giffyDownSong = (TextView) view.findViewById(getId("text_dvd_down_song"));
		giffyDownSong.setOnClickListener(this);
		giffyDownSong.setOnLongClickListener(this);

		TextView giffyFastForward = (TextView) view.findViewById(getId("text_dvd_fast_forward"));
		giffyFastForward.setOnClickListener(this);
		giffyFastForward.setOnLongClickListener(this);

		textViewFastBack = (TextView) view.findViewById(getId("text_dvd_fast_back"));
		
		
		TextView giffyTitle = (TextView) view.findViewById(getId("text_dvd_title"));
		giffyTitle.setOnClickListener(this);
		giffyTitle.setOnLongClickListener(this);

		TextView giffyStandard = (TextView) view.findViewById(getId("text_dvd_standard"));
		giffyStandard.setOnClickListener(this);
		giffyStandard.setOnLongClickListener(this);

		TextView giffyMenu = (TextView) view.findViewById(getId("text_dvd_menu"));
		giffyMenu.setOnClickListener(this);
		giffyMenu.setOnLongClickListener(this);

		TextView giffyBack = (TextView) view.findViewById(getId("text_dvd_back"));
		giffyBack.setOnClickListener(this);
		giffyBack.setOnLongClickListener(this);

		TextView giffyOK = (TextView) view.findViewById(getId("text_dvd_ok"));
		giffyOK.setOnClickListener(this);
		giffyOK.setOnLongClickListener(this);
		// The OK and arrow keys get their selector backgrounds set here in code rather than from
		// the layout.
		giffyOK.setBackgroundResource(getDr("ic_button_ok_selector"));
		

		TextView giffyUp = (TextView) view.findViewById(getId("text_dvd_up"));
		giffyUp.setOnClickListener(this);
		giffyUp.setOnLongClickListener(this);
		giffyUp.setBackgroundResource(getDr("ic_button_up_selector"));

		TextView giffyDown = (TextView) view.findViewById(getId("text_dvd_down"));
		giffyDown.setOnClickListener(this);
		giffyDown.setOnLongClickListener(this);
		giffyDown.setBackgroundResource(getDr("ic_button_down_selector"));

		TextView giffyLeft = (TextView) view.findViewById(getId("text_dvd_left"));
		giffyLeft.setOnClickListener(this);
		giffyLeft.setOnLongClickListener(this);
		giffyLeft.setBackgroundResource(getDr("ic_button_left_selector"));

		TextView giffyRight = (TextView) view.findViewById(getId("text_dvd_right"));
		giffyRight.setOnClickListener(this);
		giffyRight.setOnLongClickListener(this);
		giffyRight.setBackgroundResource(getDr("ic_button_right_selector"));
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		mReceiver = new RecvReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ZQ.SONG.BROADCAST.CCC.ADD.CHANGE_INSERT");
		filter.addAction("ZQ.SONG.BROADCAST.RSW.ADD.INSERT");
		// From API 33 a runtime-registered receiver must state whether it is exported;
		// RECEIVER_NOT_EXPORTED keeps it to broadcasts sent from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(mReceiver, filter);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pairs with the registration in onStart, so every onStop must follow an onStart that set
		// mReceiver.
		getActivity().unregisterReceiver(mReceiver);
	}

	@Override
	public boolean onLongClick(View v) {
		// The long press builds a command holding only the remote's sid and the key code string,
		// and hands it to the activity's learning dialog; returning true stops a click from also
		// firing.
		Command command = new Command().auto6(remoteBean.sid, null, null, 0, 0,getName(v.getId()) ,null, null);
		mRemoteActivityMain.showStudyDialog(command);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a pending learning timeout so its toast does not run after the fragment is gone.
		mHandler.removeMessages(3);
	}

	
	/**
	 * Turns a view id into its key code as a decimal string, using the same table as onClick; an
	 * id not in arrayClick gives index -1, leaves key at 0 and returns "0".
	 */
	private String getName(int id) {
		int key = 0;
		// The switch is driven by the position of the id in arrayClick, so the numbered cases 0 to
		// 18 must follow that array's order.
		switch (dealClick(id)) {
		case 0:
		case R.id.text_dvd_power:
			key = 0x600B;
			break;
		case 1:
		case R.id.text_dvd_oc:
			key = 0x6021;
			break;
		case 2:
		case R.id.text_dvd_pause:
			key = 0x601D;
			break;
		case 3:
		case R.id.text_dvd_play:
			key = 0x6011;
			break;
		case 4:
		case R.id.text_dvd_stop:
			key = 0x6017;
			break;
		case 5:
		case R.id.text_dvd_mute:
			key = 0x600D;
			break;
		case 6:
		case R.id.btn_dvd_up_song:
			key = 0x6015;
			break;
		case 7:
		case R.id.text_dvd_down_song:
			key = 0x6019;
			break;
		case 8:
		case R.id.text_dvd_menu:
			key = 0x6023;
			break;
		case 9:
		case R.id.text_dvd_fast_forward:
			key = 0x6013;
			break;
		case 10:
		case R.id.btn_dvd_fast_back:
			key = 0x600F;
			break;
		case 11:
		case R.id.text_dvd_title:
			key = 0x601F;
			break;
		case 12:
		case R.id.text_dvd_ok:
			key = 0x6005;
			break;
		case 13:
		case R.id.text_dvd_standard:
			key = 0x601B;
			break;
		case 14:
		case R.id.text_dvd_back:
			key = 0x6025;
			break;
		case 15:
		case R.id.text_dvd_up:
			key = 0x6003;
			break;
		case 16:
		case R.id.text_dvd_down:
			key = 0x6007;
			break;
		case 17:
		case R.id.text_dvd_left:
			key = 0x6001;
			break;
		case 18:
		case R.id.text_dvd_right:
			key = 0x6009;
			break;
		}
		// The int is printed in decimal, e.g. text_dvd_oc is index 1, key 0x6021, and the result
		// is "24609".
		return key + "";
	}
	
	/**
	 * Returns the position of the id in arrayClick by linear search, or -1 if absent.
	 */
	private int dealClick(int id) {
		// The table is built on first use, after the view exists, and then reused for every later
		// call.
		if (arrayClick == null) {
			int[] array = { getId("text_dvd_power"), getId("text_dvd_oc"),
					getId("text_dvd_pause"), getId("text_dvd_play"),
					getId("text_dvd_stop"), getId("text_dvd_mute"),
					getId("btn_dvd_up_song"), getId("text_dvd_down_song"),
					getId("text_dvd_menu"), getId("text_dvd_fast_forward"),
					getId("btn_dvd_fast_back"),
					getId("text_dvd_title"), getId("text_dvd_ok"),
					getId("text_dvd_standard"), getId("text_dvd_back"),
					getId("text_dvd_up"), getId("text_dvd_down"),
					getId("text_dvd_left"), getId("text_dvd_right")
					};
			arrayClick = array;
		}
		for (int i = 0; i < arrayClick.length; i++) {
			if (id == arrayClick[i])
				return i;
		}
		return -1;
	}
	
	
	/**
	 * Index order here defines the key mapping in both getName and onClick; reordering it changes
	 * which code each button sends.
	 */
	private int[] arrayClick;

	@Override
	public void onClick(View v) {
		byte[] keyValue = null;
		int key = 0;
		
		
		// Same index-to-code table as getName; any change must be made in both places to keep taps
		// and long presses on the same key.
		switch (dealClick(v.getId())) {
		case 0:
		case R.id.text_dvd_power:
			key = 0x600B;
			break;
		case 1:
		case R.id.text_dvd_oc:
			key = 0x6021;
			break;
		case 2:
		case R.id.text_dvd_pause:
			key = 0x601D;
			break;
		case 3:
		case R.id.text_dvd_play:
			key = 0x6011;
			break;
		case 4:
		case R.id.text_dvd_stop:
			key = 0x6017;
			break;
		case 5:
		case R.id.text_dvd_mute:
			key = 0x600D;
			break;
		case 6:
		case R.id.btn_dvd_up_song:
			key = 0x6015;
			break;
		case 7:
		case R.id.text_dvd_down_song:
			key = 0x6019;
			break;
		case 8:
		case R.id.text_dvd_menu:
			key = 0x6023;
			break;
		case 9:
		case R.id.text_dvd_fast_forward:
			key = 0x6013;
			break;
		case 10:
		case R.id.btn_dvd_fast_back:
			key = 0x600F;
			break;
		case 11:
		case R.id.text_dvd_title:
			key = 0x601F;
			break;
		case 12:
		case R.id.text_dvd_ok:
			key = 0x6005;
			break;
		case 13:
		case R.id.text_dvd_standard:
			key = 0x601B;
			break;
		case 14:
		case R.id.text_dvd_back:
			key = 0x6025;
			break;
		case 15:
		case R.id.text_dvd_up:
			key = 0x6003;
			break;
		case 16:
		case R.id.text_dvd_down:
			key = 0x6007;
			break;
		case 17:
		case R.id.text_dvd_left:
			key = 0x6001;
			break;
		case 18:
		case R.id.text_dvd_right:
			key = 0x6009;
			break;
		}
		CrystalcontorllerDao dao = CrystalcontorllerDao.getInstance(getActivity());

		// Looks up a previously learned command for this remote and key, keyed by the decimal key
		// string.
		Command cmad = dao
				.queryTV(remoteBean.aid, remoteBean.rid, remoteBean.sid, key+"");
		// If a learned command with a non-null code exists, it is sent with type -0x2000000;
		// otherwise the key string is sent with the remote's own type. For example, with no row
		// for key 0x6011, the command is "24593" and the type is remoteBean.type.
		Remote remote = new Remote(cmad == null ? key + "" : cmad.command!=null?cmad.command:key+"",
				remoteBean.row, remoteBean.index,cmad == null ? remoteBean.type : cmad.command!=null?-0x2000000:remoteBean.type, 1,remoteBean.name);
		// After logging, the packet is passed to the activity with its own id and machine id, plus
		// the text to toast if sending fails.
		Log.i("zq", remote.toString());
		((RemoteActivityMain) getActivity()).relaseMessageZQ(new RemoteByParameterPacket(
				remote, ((RemoteActivityMain)getActivity()).getMySelfId(),((RemoteActivityMain)getActivity()).machineId),"发送失败，请重新发送。");
		Log.i("tag", "写入：" + Arrays.toString(keyValue));
	}
	private TextView textViewUpSong;
	private TextView textViewFastBack;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any view other than btn_dvd_up_song is treated as the fast-back button, since only these
		// two buttons have this listener.
		TextView text = v.getId() == getId("btn_dvd_up_song")?textViewUpSong:textViewFastBack;
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			text.setPressed(false);
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			text.setPressed(true);
		}
		// Returning false leaves the event to the button, so its click and long-click listeners
		// still fire.
		return false;
	}

	
	/**
	 * Message 3 is the learning timeout: it is posted 25 seconds after learning starts and removed
	 * on success or when the fragment is destroyed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3:
				BaseToast.toast(getActivity(), "按键学习超时。");
				break;
			}

		};
	};
	
	/**
	 * Handles the two learning broadcasts; it uses getActivity(), so it relies on being registered
	 * only while the fragment is attached.
	 */
	public class RecvReceiver extends BroadcastReceiver {

		@SuppressLint({ "InlinedApi", "NewApi" })
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			CrystalcontorllerDao db = CrystalcontorllerDao
					.getInstance(getActivity());
			if ("ZQ.SONG.BROADCAST.CCC.ADD.CHANGE_INSERT"
					.equals(action)) {
				RemoteClassChangeBean bean = (RemoteClassChangeBean) intent
						.getSerializableExtra("RemoteClassChangeBean");
				// Each command's stored row is deleted first, then re-added only if the command is
				// not flagged deleted, so an update replaces rather than duplicates.
				List<Command> cs = bean.commands;
				for (Command c : cs) {
					db.deleteDeviceTV(ZqTool.getZqTool(getActivity())
							.getUserId(), bean.terminalId,
							bean.commandObjectId, c.commandId);
					if (!c.getDel()) {
						c.auto5(getActivity(),bean.terminalId,bean.commandObjectId);
						db.addTV(c);
					}
				}
				// The toast and timeout handling look only at the first command, so the list is
				// read as non-empty; a deletion result takes priority over a learning result.
				if (cs.get(0).isDeleted == 1) {
					BaseToast.toast(getActivity(), "删除成功。");
					return;
				}
				// A non-null code means learning finished, so the pending timeout is cancelled
				// before reporting success.
				if (cs.get(0).command != null) {
					mHandler.removeMessages(3);
					BaseToast.toast(getActivity(), "学习成功。");
				}
				return;
			}
			if ("ZQ.SONG.BROADCAST.RSW.ADD.INSERT"
					.equals(action)) {
				Command cmd = (Command) intent.getSerializableExtra("Command");
				// "Y" means the device accepted the learning request; the row is marked with 1 and
				// the 25 000 ms timeout is armed.
				if ("Y".equals(cmd.result)) {
					String tid = intent.getStringExtra("tid");
					db.updateTV(ZqTool.getZqTool(context).getUserId(), tid,
							cmd.commandObjectId, cmd.commandId, 1);
					mHandler.sendEmptyMessageDelayed(3, 25 * 1000);
					BaseToast.toast(context, "按键开始学习。");
				} else {
					// Any other result is reported as the device being busy learning another key,
					// and no timeout is scheduled.
					BaseToast.toastLongTime(context, "学习失败，水晶正在学习别的按键。");
				}
				return;
			}
		}
	}

}
