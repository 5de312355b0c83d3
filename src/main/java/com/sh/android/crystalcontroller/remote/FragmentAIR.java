/*
 * Runs a seven-key remote panel for the RemoteBean in its arguments inside RemoteActivityMain. A
 * tap sends either the key value or a learned code through the activity; a long press opens the
 * activity's learning dialog. RecvReceiver, registered from onStart to onStop, stores learning
 * results and arms or cancels a 25-second timeout on mHandler as message 3.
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
import android.view.View;
import android.view.ViewGroup;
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

public class FragmentAIR extends BasicFragment implements View.OnClickListener,
		View.OnLongClickListener {
	/**
	 * Button ids whose positions are dealClick's indexes; built on first lookup.
	 */
	private int[] arrayClick;
	/**
	 * Handles only message 3, the learning timeout posted by RecvReceiver and removed on learning
	 * success or in onDestroy.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				BaseToast.toast(getActivity(), "按键学习超时。");
				break;
			}

		}

	};
	private RemoteBean remoteBean;
	private RecvReceiver mReceiver;
	private RemoteActivityMain mRemoteActivityMain;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Every key handler reads this bean's fields, so the argument must be present.
		remoteBean = (RemoteBean) getArguments()
				.getSerializable("remote_bean");
		// Hosting this fragment in any other activity throws ClassCastException here.
		mRemoteActivityMain = ((RemoteActivityMain) getActivity());
		mRemoteActivityMain.getData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(getLa("fragment_air"), container, false);

		// Each key gets both listeners: a tap sends, a long press starts learning.
		TextView powerText = (TextView) v.findViewById(getId("text_air_power"));
		powerText.setOnClickListener(this);
		powerText.setOnLongClickListener(this);
		powerText.setBackgroundResource(getDr("ic_power_selector"));

		TextView modeText = (TextView) v.findViewById(getId("text_air_mode"));
		modeText.setOnClickListener(this);
		modeText.setOnLongClickListener(this);
		modeText.setBackgroundResource(getDr("ic_button_up_bg_selector"));

		TextView speedText = (TextView) v.findViewById(getId("text_air_speed"));
		speedText.setOnClickListener(this);
		speedText.setOnLongClickListener(this);
		speedText.setBackgroundResource(getDr("ic_button_down_bg_selector"));

		TextView handText = (TextView) v.findViewById(getId("text_air_hand"));
		handText.setOnClickListener(this);
		handText.setOnLongClickListener(this);
		handText.setBackgroundResource(getDr("ic_button_round_selector"));

		TextView autoText = (TextView) v.findViewById(getId("text_air_auto"));
		autoText.setOnClickListener(this);
		autoText.setOnLongClickListener(this);
		autoText.setBackgroundResource(getDr("ic_button_round_selector"));

		TextView tempaddText = (TextView) v
				.findViewById(getId("text_air_tempadd"));
		tempaddText.setOnClickListener(this);
		tempaddText.setOnLongClickListener(this);
		tempaddText.setBackgroundResource(getDr("ic_button_round_selector"));

		TextView tempsubText = (TextView) v
				.findViewById(getId("text_air_tempsub"));
		tempsubText.setOnClickListener(this);
		tempsubText.setOnLongClickListener(this);
		tempsubText.setBackgroundResource(getDr("ic_button_round_selector"));

		return v;
	}

	@SuppressLint({ "InlinedApi", "NewApi" })
	@Override
	public void onStart() {
		super.onStart();
		// A new receiver on each start; onStop unregisters it, keeping registration and removal
		// paired.
		mReceiver = new RecvReceiver();
		IntentFilter f = new IntentFilter();
		f.addAction("ZQ.SONG.BROADCAST.CCC.ADD.CHANGE_INSERT");
		f.addAction("ZQ.SONG.BROADCAST.RSW.ADD.INSERT");
		// The flag exists from API 33; unexported, the receiver does not take broadcasts from
		// other apps.
		if (Build.VERSION.SDK_INT >= 33) {
			getActivity().registerReceiver(mReceiver, f,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(mReceiver, f);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(mReceiver);
	}

	@Override
	public boolean onLongClick(View v) {

		// Only the remote's sid and the key value string, e.g. "49153" for power, are set before
		// the study dialog opens.
		Command command = new Command().auto6(remoteBean.sid, null, null, 0, 0,
				getName(v.getId()), null, null);
		mRemoteActivityMain.showStudyDialog(command);

		// Consuming the long press keeps onClick from also sending the key.
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a pending timeout so it cannot toast after destruction.
		mHandler.removeMessages(3);
	}

	/**
	 * Returns a button's key value as a decimal string, "0" for an unknown id; its table mirrors
	 * onClick's, so change both together.
	 */
	private String getName(int viewId) {
		int keyValue = 0;
		// Power is index 0, so it yields 0xC001, returned as "49153".
		switch (dealClick(viewId)) {
		case 0:
		case R.id.text_air_power:
			keyValue = 0xC001;
			break;
		case 1:
		case R.id.text_air_mode:
			keyValue = 0xC003;
			break;
		case 2:
		case R.id.text_air_hand:
			keyValue = 0xC007;
			break;
		case 3:
		case R.id.text_air_auto:
			keyValue = 0xC009;
			break;
		case 4:
		case R.id.text_air_speed:
			keyValue = 0xC005;
			break;
		case 5:
		case R.id.text_air_tempadd:
			keyValue = 0xC00B;
			break;
		case 6:
		case R.id.text_air_tempsub:
			keyValue = 0xC00D;
			break;
		}
		return keyValue + "";
	}

	private int dealClick(int id) {
		if (arrayClick == null) {
			arrayClick = new int[] { getId("text_air_power"),
					getId("text_air_mode"), getId("text_air_hand"),
					getId("text_air_auto"), getId("text_air_speed"),
					getId("text_air_tempadd"), getId("text_air_tempsub"), };
		}
		for (int i = 0; i < arrayClick.length; i++) {
			if (id == arrayClick[i]) {
				return i;
			}
		}
		// -1 matches none of the cases, leaving keyValue 0.
		return -1;
	}

	@Override
	public void onClick(View v) {
		byte[] messagebuff = null;
		int keyValue = 0;
		switch (dealClick(v.getId())) {
		case 0:
		case R.id.text_air_power:
			keyValue = 0xC001;
			break;
		case 1:
		case R.id.text_air_mode:
			keyValue = 0xC003;
			break;
		case 2:
		case R.id.text_air_hand:
			keyValue = 0xC007;
			break;
		case 3:
		case R.id.text_air_auto:
			keyValue = 0xC009;
			break;
		case 4:
		case R.id.text_air_speed:
			keyValue = 0xC005;
			break;
		case 5:
		case R.id.text_air_tempadd:
			keyValue = 0xC00B;
			break;
		case 6:
		case R.id.text_air_tempsub:
			keyValue = 0xC00D;
		}

		// Looks up a code learned for this remote's aid, rid and sid under the key value string;
		// if there is none, or its command is null, the plain key value and remoteBean.type are
		// sent instead.
		Command cTV = CrystalcontorllerDao.getInstance(getActivity()).queryTV(
				remoteBean.aid, remoteBean.rid, remoteBean.sid,
				keyValue + "");
		
		// A learned command is sent as raw code with the special device type
		Remote remote = new Remote(
				cTV == null ? keyValue + "" : cTV.command == null ? keyValue+"": cTV.command,
				remoteBean.row, remoteBean.index, cTV == null ? remoteBean.type : 
					cTV.command == null ? remoteBean.type : 0xFE000000,
				1, remoteBean.name);
		// This Remote is wrapped with the sender id and machineId and handed to the activity
		// together with a send-failure message.
		Log.i("zq", remote.toString());
		((RemoteActivityMain) getActivity()).relaseMessageZQ(
				new RemoteByParameterPacket(
						remote,
						((RemoteActivityMain) getActivity()).getMySelfId(),
						((RemoteActivityMain) getActivity()).machineId),
				"发送失败，请重新发送。");
		Log.i("tag", "写入：" + Arrays.toString(messagebuff));
	}

	/**
	 * Uses getActivity(), so it relies on being registered only while the fragment is started.
	 */
	public class RecvReceiver extends BroadcastReceiver {

		@SuppressLint({ "InlinedApi", "NewApi" })
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			CrystalcontorllerDao dao = CrystalcontorllerDao
					.getInstance(getActivity());
			// Each command's stored row is deleted, then re-added unless marked deleted, so one
			// pass both updates and removes entries for this object.
			if ("ZQ.SONG.BROADCAST.CCC.ADD.CHANGE_INSERT".equals(action)) {
				RemoteClassChangeBean data = (RemoteClassChangeBean) intent
						.getSerializableExtra("RemoteClassChangeBean");
				List<Command> commands = data.commands;
				for (Command c : commands) {
					dao.deleteDeviceTV(ZqTool.getZqTool(getActivity())
							.getUserId(), data.terminalId,
							data.commandObjectId, c.commandId);
					// auto5 receives the terminal and object ids before insertion.
					if (!c.getDel()) {
						c.auto5(getActivity(), data.terminalId,
								data.commandObjectId);
						dao.addTV(c);
					}

				}
				// The first command alone picks the toast, so the list must not be empty; a
				// deletion outranks a learned code, and a learned code also cancels the timeout.
				if (commands.get(0).isDeleted==1) {
					BaseToast.toast(getActivity(), "删除成功。");
				}else if(commands.get(0).command!=null){
					mHandler.removeMessages(3);
					BaseToast.toast(getActivity(), "学习成功。");
				}

			} else if ("ZQ.SONG.BROADCAST.RSW.ADD.INSERT".equals(action)) {
				Command data = (Command) intent
						.getSerializableExtra("Command");
				// Y means learning started: the row is marked with state 1 and the 25 000 ms
				// timeout is armed; any other result, null included, reports the device busy with
				// another key.
				if ("Y".equals(data.result)) {
					String tid = intent.getStringExtra("tid");
					dao.updateTV(ZqTool.getZqTool(context).getUserId(), tid,
							data.commandObjectId, data.commandId, 1);
					mHandler.sendEmptyMessageDelayed(3, 25 * 1000);
					BaseToast.toast(context, "按键开始学习。");
				} else {
					BaseToast.toastLongTime(context, "学习失败，水晶正在学习别的按键。");
				}
			}
		}

	}
}
