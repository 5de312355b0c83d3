/*
 * Drives one remote page from four constructor values (layout, key view, key code and background),
 * so subclasses such as FragmentPOWER reuse all of the logic by passing their own. onCreate needs
 * a "remote_bean" argument and a RemoteActivityMain host, whose getData refreshes the stored
 * learned commands. A click looks the key up in the DAO and sends either the learned command or
 * the raw code through relaseMessageZQ. A long click builds a Command for the key and asks the
 * activity for the learning dialog. A receiver, registered from onStart to onStop, stores command
 * changes and arms a 25-second learning timeout that runs through mHandler's message 3.
 */
package com.sh.android.crystalcontroller.remote;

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
import com.sh.android.crystalcontroller.packets.RemoteByParameterPacket;
import com.sh.android.crystalcontroller.packets.bean.Remote;
import com.sh.android.crystalcontroller.packets.bean.RemoteClassChangeBean;
import com.sh.android.crystalcontroller.remote.db.beans.RemoteBean;
import com.sh.android.crystalcontroller.utils.ZqTool;
import com.dranero.general.utils.BaseToast;

import java.util.List;

/**
 * Remote page of a digital camera (type 0x2300): its one key takes a photo (0x2301). A click sends
 * it, a long click opens the learning dialog for it. The power switch's page is the same with its own
 * key ({@link FragmentPOWER}); the light's page has many keys ({@link FragmentLight}).
 */
public class FragmentDC extends BasicFragment implements View.OnClickListener,
		View.OnLongClickListener {

	/** The page's layout, its one key, the key's code and its background. */
	private final String layout, key, background;
	/**
	 * getKey returns this only for the key view; 0 is kept for views that are not a key.
	 */
	private final int keyCode;

	public FragmentDC() {
		this("fragment_dc", "text_dc_photo", 0x2301, "ic_button_round_selector");
	}

	/**
	 * A page with several keys, such as FragmentLight, passes a null key and 0 here and overrides
	 * onCreateView and getKey.
	 */
	protected FragmentDC(String layout, String key, int keyCode, String background) {
		this.layout = layout;
		this.key = key;
		this.keyCode = keyCode;
		this.background = background;
	}

	private RemoteActivityMain mRemoteActivityMain;
	private RemoteBean remoteBean;
	private RecvReceiver mReceiver;
	/**
	 * A Handler created without a looper binds to the looper of the thread that creates the
	 * fragment. What 3 is the learning timeout, and the success broadcast or onDestroy removes it.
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Requires arguments that carry "remote_bean", as RemoteActivityMain supplies when it
		// opens a device page; onClick and onLongClick read the device's ids, slot and type from
		// it.
		remoteBean = (RemoteBean) getArguments().getSerializable("remote_bean");
		mRemoteActivityMain = (RemoteActivityMain) getActivity();
		// Refreshes the learned commands from the server, so that later queryTV lookups in onClick
		// can find them.
		mRemoteActivityMain.getData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getLa(layout), container, false);
		TextView keyView = (TextView) view.findViewById(getId(key));
		keyView.setOnClickListener(this);
		keyView.setOnLongClickListener(this);
		keyView.setBackgroundResource(getDr(background));
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		mReceiver = new RecvReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ZQ.SONG.BROADCAST.CCC.ADD.CHANGE_INSERT");
		filter.addAction("ZQ.SONG.BROADCAST.RSW.ADD.INSERT");
		// From API 33 a receiver registered at run time can be flagged not exported, which keeps
		// broadcasts from other apps out.
		if (Build.VERSION.SDK_INT >= 33) {
			getActivity().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(mReceiver, filter);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Paired with the registration in onStart, so updates arrive only while the page is
		// started.
		getActivity().unregisterReceiver(mReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a pending timeout, so that no toast fires after the page is gone.
		mHandler.removeMessages(3);
	}

	/** The key code of the view, or 0 for a view that is no key. */
	protected int getKey(int id) {
		// For example, on FragmentPOWER the text_power_switch view yields 0x2B01, and any other
		// view yields 0.
		return id == getId(key) ? keyCode : 0;
	}

	@Override
	public boolean onLongClick(View v) {
		// The key code goes in as a decimal string; for example 0x2301 becomes "8961".
		Command command = new Command().auto6(remoteBean.sid, null, null, 0, 0,
				"" + getKey(v.getId()), null, null);
		mRemoteActivityMain.showStudyDialog(command);
		// Returning true consumes the long press, so the click handler does not also send the key.
		return true;
	}

	@Override
	public void onClick(View v) {
		int code = getKey(v.getId());
		// A view that is not a key on this page sends nothing.
		if (code == 0) {
			return;
		}
		// a learned command is sent as-is, otherwise the key code is sent
		Command cmad = CrystalcontorllerDao.getInstance(getActivity()).queryTV(remoteBean.aid,
				remoteBean.rid, remoteBean.sid, code + "");
		// A key counts as learned only when a stored row exists and it carries a command string.
		boolean learned = cmad != null && cmad.command != null;
		// For example, an unlearned photo key sends "8961" with the device's own type, while a
		// learned key sends its stored command with type 0xFE000000, the type RemoteActivityMain
		// opens as the custom page.
		Remote remote = new Remote(learned ? cmad.command : code + "", remoteBean.row,
				remoteBean.index, learned ? 0xFE000000 : remoteBean.type, 1, remoteBean.name);
		Log.i("zq", remote.toString());
		// Addressed from the signed-in user to the activity's machineId; the failure text shows
		// when the post fails or no reply comes in time.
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
				// Each command is deleted first and re-added only when it is not flagged deleted,
				// so a re-sent command replaces its row instead of duplicating it.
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
				// The toast depends only on the first command, so the broadcast must carry at
				// least one. A deletion wins; otherwise a command string means learning finished,
				// which also cancels the timeout.
				if (cs.get(0).isDeleted == 1) {
					BaseToast.toast(getActivity(), "删除成功。");
				} else if (cs.get(0).command != null) {
					mHandler.removeMessages(3);
					BaseToast.toast(getActivity(), "学习成功。");
				}
			} else if ("ZQ.SONG.BROADCAST.RSW.ADD.INSERT".equals(action)) {
				Command cmd = (Command) intent.getSerializableExtra("Command");
				// Only the result "Y" marks the command with 1 in the store and starts the
				// timeout; any other result leaves the store untouched.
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
