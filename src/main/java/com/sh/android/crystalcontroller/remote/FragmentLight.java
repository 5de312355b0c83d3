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

import java.util.List;

/**
 * Remote page of a light (type 0xE000). A click sends the key's code, a long click opens the
 * learning dialog for that key; the number keys 1 to 6 are in a dialog behind "123".
 */
public class FragmentLight extends BasicFragment implements View.OnClickListener,
		View.OnLongClickListener {

	/**
	 * The keys in the order of the light's key table: the key at position i has the code
	 * 0xE000 | (2 * i + 1), e.g. power on 0xE005, brightness + 0xE009, light 5 0xE017.
	 */
	private static final String[] KEYS = { "text_light_power_all_on", "text_light_power_all_off",
			"text_light_power_on", "text_light_power_off", "text_light_brightness_add",
			"text_light_brightness_sub", "text_light_set", "text_light_1", "text_light_2",
			"text_light_3", "text_light_4", "text_light_5", "text_light_6", "text_light_letter_a",
			"text_light_letter_b", "text_light_letter_c", "text_light_letter_d",
			"text_light_timer1", "text_light_timer2", "text_light_timer3", "text_light_timer4",
			"text_light_study", "text_light_lost" };
	private static final int NUMBER_KEYS_FROM = 7;
	private static final int NUMBER_KEYS_TO = 12;

	private MyDialog dialog;
	private RemoteActivityMain mRemoteActivityMain;
	private RemoteBean remoteBean;
	private RecvReceiver mReceiver;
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		remoteBean = (RemoteBean) getArguments().getSerializable("remote_bean");
		mRemoteActivityMain = (RemoteActivityMain) getActivity();
		mRemoteActivityMain.getData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getLa("fragment_light"), container, false);
		for (int i = 0; i < KEYS.length; i++) {
			if (i >= NUMBER_KEYS_FROM && i <= NUMBER_KEYS_TO) {
				continue;
			}
			TextView key = (TextView) view.findViewById(getId(KEYS[i]));
			key.setOnClickListener(this);
			key.setOnLongClickListener(this);
			key.setBackgroundResource(getDr("ic_button_round_selector"));
		}
		TextView numbers = (TextView) view.findViewById(getId("text_light_123"));
		numbers.setOnClickListener(this);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		mReceiver = new RecvReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ZQ.SONG.BROADCAST.CCC.ADD.CHANGE_INSERT");
		filter.addAction("ZQ.SONG.BROADCAST.RSW.ADD.INSERT");
		if (Build.VERSION.SDK_INT >= 33) {
			getActivity().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(mReceiver, filter);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(mReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler.removeMessages(3);
	}

	/** The key code of the view, or 0 for a view that is no key. */
	private int getKey(int id) {
		for (int i = 0; i < KEYS.length; i++) {
			if (id == getId(KEYS[i])) {
				return 0xE000 | (2 * i + 1);
			}
		}
		return 0;
	}

	@Override
	public boolean onLongClick(View v) {
		Command command = new Command().auto6(remoteBean.sid, null, null, 0, 0,
				"" + getKey(v.getId()), null, null);
		mRemoteActivityMain.showStudyDialog(command);
		return true;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		if (v.getId() == getId("text_light_123")) {
			if (dialog == null) {
				View view = LayoutInflater.from(getActivity()).inflate(getLa("fragment_light_123"), null);
				for (int i = NUMBER_KEYS_FROM; i <= NUMBER_KEYS_TO; i++) {
					TextView key = (TextView) view.findViewById(getId(KEYS[i]));
					key.setOnClickListener(this);
					key.setOnLongClickListener(this);
					key.setBackgroundResource(getDr("btn_style_white"));
				}
				dialog = new MyDialog(getActivity(), view);
			}
			dialog.show();
			return;
		}
		int key = getKey(v.getId());
		if (key == 0) {
			return;
		}
		// a learned command is sent as-is, otherwise the key code is sent
		Command cmad = CrystalcontorllerDao.getInstance(getActivity()).queryTV(remoteBean.aid,
				remoteBean.rid, remoteBean.sid, key + "");
		boolean learned = cmad != null && cmad.command != null;
		Remote remote = new Remote(learned ? cmad.command : key + "", remoteBean.row,
				remoteBean.index, learned ? 0xFE000000 : remoteBean.type, 1, remoteBean.name);
		Log.i("zq", remote.toString());
		mRemoteActivityMain.relaseMessageZQ(new RemoteByParameterPacket(remote,
				mRemoteActivityMain.getMySelfId(), mRemoteActivityMain.machineId),
				"发送失败，请重新发送。");
	}

	public class RecvReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			CrystalcontorllerDao dao = CrystalcontorllerDao.getInstance(getActivity());
			if ("ZQ.SONG.BROADCAST.CCC.ADD.CHANGE_INSERT".equals(action)) {
				RemoteClassChangeBean bean = (RemoteClassChangeBean) intent
						.getSerializableExtra("RemoteClassChangeBean");
				List<Command> cs = bean.commands;
				for (Command c : cs) {
					dao.deleteDeviceTV(ZqTool.getZqTool(getActivity()).getUserId(),
							bean.terminalId, bean.commandObjectId, c.commandId);
					if (!c.getDel()) {
						c.auto5(getActivity(), bean.terminalId, bean.commandObjectId);
						dao.addTV(c);
					}
				}
				if (cs.get(0).isDeleted == 1) {
					BaseToast.toast(getActivity(), "删除成功。");
				} else if (cs.get(0).command != null) {
					mHandler.removeMessages(3);
					BaseToast.toast(getActivity(), "学习成功。");
				}
			} else if ("ZQ.SONG.BROADCAST.RSW.ADD.INSERT".equals(action)) {
				Command cmd = (Command) intent.getSerializableExtra("Command");
				if ("Y".equals(cmd.result)) {
					String tid = intent.getStringExtra("tid");
					dao.updateTV(ZqTool.getZqTool(context).getUserId(), tid,
							cmd.commandObjectId, cmd.commandId, 1);
					// learning times out after 25 seconds
					mHandler.sendEmptyMessageDelayed(3, 1000 * 25);
					BaseToast.toast(context, "按键开始学习。");
				} else {
					BaseToast.toastLongTime(context, "学习失败，水晶正在学习别的按键。");
				}
			}
		}
	}
}
