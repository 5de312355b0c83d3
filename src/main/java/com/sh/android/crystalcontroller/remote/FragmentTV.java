/*
 * Shows a TV remote layout whose buttons send key codes, or commands learned earlier, to a device
 * through the host RemoteActivityMain. A tap maps the view id to a position in a lazily built id
 * array, turns that position into a key code, looks for a stored command for that key and sends a
 * RemoteByParameterPacket. A long press builds a Command holding the key code and hands it to the
 * activity's study dialog. A receiver registered from onStart to onStop handles learning
 * broadcasts: it updates the local database and starts or cancels a 25-second timeout kept as
 * handler message 3.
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
import com.dranero.general.utils.BaseToast;

import java.util.List;

/**
 * Acts as the click and long-click listener for every button, so both callbacks branch on the
 * tapped view's id.
 */
public class FragmentTV extends BasicFragment implements View.OnClickListener,
		View.OnLongClickListener {

	/**
	 * Button view ids in fixed order; a button's position in this array selects its key code in
	 * getName and onClick, so reordering it changes which code each button sends.
	 */
	private int[] arrayClick;
	/**
	 * Digit-pad dialog, created on the first tap of the 123 button and reused on later taps.
	 */
	MyDialog dialog;
	private RemoteActivityMain mRemoteActivityMain;
	/**
	 * Remote described by the fragment arguments; its sid, aid, rid, row, index, type and name
	 * feed every command and packet built here.
	 */
	private RemoteBean remoteBean;
	/**
	 * Handles only what 3, the learning timeout, which is posted 25 seconds after learning starts
	 * and removed on learning success or on destroy.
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// Requires a "remote_bean" argument; without one, getArguments or the cast fails before
		// any view is built.
		this.remoteBean = (RemoteBean) getArguments().getSerializable(
				"remote_bean");

		// The host activity must be a RemoteActivityMain, since later code calls its getData,
		// showStudyDialog, relaseMessageZQ, getMySelfId and machineId.
		mRemoteActivityMain = (RemoteActivityMain) getActivity();
		mRemoteActivityMain.getData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Layout, view ids and drawables are looked up by name through getLa, getId and getDr
		// rather than by R fields.
		View view = inflater.inflate(getLa("fragment_tv"), container, false);
		TextView textViewPower = (TextView) view
				.findViewById(getId("text_tv_power"));
		textViewPower.setOnClickListener(this);
		textViewPower.setOnLongClickListener(this);

		TextView homeTextView = (TextView) view
				.findViewById(getId("text_tv_home"));
		homeTextView.setOnClickListener(this);
		homeTextView.setOnLongClickListener(this);

		TextView quietTextView = (TextView) view
				.findViewById(getId("text_tv_mute"));
		quietTextView.setOnClickListener(this);
		quietTextView.setOnLongClickListener(this);

		TextView menuTextView = (TextView) view
				.findViewById(getId("text_tv_menu"));
		menuTextView.setOnClickListener(this);
		menuTextView.setOnLongClickListener(this);

		// The 123 and custom buttons get only a click listener, so long-pressing them never opens
		// the study dialog.
		TextView textViewOthers = (TextView) view
				.findViewById(getId("text_tv_123"));
		textViewOthers.setOnClickListener(this);

		TextView backTextView = (TextView) view
				.findViewById(getId("text_tv_back"));
		backTextView.setOnClickListener(this);
		backTextView.setOnLongClickListener(this);

		TextView textViewCustom = (TextView) view
				.findViewById(getId("text_tv_custom"));
		textViewCustom.setOnClickListener(this);

		TextView okTextView = (TextView) view.findViewById(getId("text_tv_ok"));
		okTextView.setOnClickListener(this);
		okTextView.setOnLongClickListener(this);
		okTextView.setBackgroundResource(getDr("ic_button_ok_selector"));

		TextView textViewVolAdd = (TextView) view
				.findViewById(getId("text_tv_vol_add"));
		textViewVolAdd.setOnClickListener(this);
		textViewVolAdd.setOnLongClickListener(this);
		textViewVolAdd.setBackgroundResource(getDr("ic_button_round_selector"));

		TextView textViewCHAdd = (TextView) view
				.findViewById(getId("text_tv_ch_add"));
		textViewCHAdd.setOnClickListener(this);
		textViewCHAdd.setOnLongClickListener(this);
		textViewCHAdd.setBackgroundResource(getDr("ic_button_round_selector"));

		TextView textViewVolSub = (TextView) view
				.findViewById(getId("text_tv_vol_sub"));
		textViewVolSub.setOnClickListener(this);
		textViewVolSub.setOnLongClickListener(this);
		textViewVolSub.setBackgroundResource(getDr("ic_button_round_selector"));

		TextView textViewCHSub = (TextView) view
				.findViewById(getId("text_tv_ch_sub"));
		textViewCHSub.setOnClickListener(this);
		textViewCHSub.setOnLongClickListener(this);
		textViewCHSub.setBackgroundResource(getDr("ic_button_round_selector"));

		TextView textViewUp = (TextView) view.findViewById(getId("text_tv_up"));
		textViewUp.setOnClickListener(this);
		textViewUp.setOnLongClickListener(this);
		textViewUp.setBackgroundResource(getDr("ic_button_up_selector"));

		TextView textViewDown = (TextView) view
				.findViewById(getId("text_tv_down"));
		textViewDown.setOnClickListener(this);
		textViewDown.setOnLongClickListener(this);
		textViewDown.setBackgroundResource(getDr("ic_button_down_selector"));

		TextView textViewLeft = (TextView) view
				.findViewById(getId("text_tv_left"));
		textViewLeft.setOnClickListener(this);
		textViewLeft.setOnLongClickListener(this);
		textViewLeft.setBackgroundResource(getDr("ic_button_left_selector"));

		TextView textViewRight = (TextView) view
				.findViewById(getId("text_tv_right"));
		textViewRight.setOnClickListener(this);
		textViewRight.setOnLongClickListener(this);
		textViewRight.setBackgroundResource(getDr("ic_button_right_selector"));
		return view;
	}

	/**
	 * Created anew in each onStart and unregistered in onStop, so each registration is paired with
	 * exactly one unregister.
	 */
	private RecvReceiver mReceiver;

	@Override
	public void onStart() {
		super.onStart();
		mReceiver = new RecvReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction("ZQ.SONG.BROADCAST.CCC.ADD.CHANGE_INSERT");
		filter.addAction("ZQ.SONG.BROADCAST.RSW.ADD.INSERT");
		// From API 33 the receiver is registered as not exported, so broadcasts sent by other apps
		// do not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(mReceiver, filter);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Must pair with the register in onStart, because unregistering a receiver that is not
		// registered throws.
		getActivity().unregisterReceiver(mReceiver);
	}

	/**
	 * Handles two actions: a change/insert carrying a RemoteClassChangeBean, and an add/insert
	 * carrying a Command that tells whether learning started.
	 */
	public class RecvReceiver extends BroadcastReceiver {
		@Override
		@SuppressLint({ "InlinedApi", "NewApi" })
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The DAO is fetched per broadcast from the current activity.
			CrystalcontorllerDao dao = CrystalcontorllerDao
					.getInstance(getActivity());
			if ("ZQ.SONG.BROADCAST.CCC.ADD.CHANGE_INSERT".equals(action)) {
				RemoteClassChangeBean remoteClassChangeBean = (RemoteClassChangeBean) intent
						.getSerializableExtra("RemoteClassChangeBean");
				// The toasts below read the first element, so this list is expected to hold at
				// least one command.
				List<Command> cs = remoteClassChangeBean.commands;

				for (Command c : cs) {
					// Each command's existing row is deleted first, so a changed command replaces
					// its row instead of adding a duplicate, and a deleted command is only
					// removed.
					dao.deleteDeviceTV(
							ZqTool.getZqTool(getActivity()).getUserId(),
							remoteClassChangeBean.terminalId,
							remoteClassChangeBean.commandObjectId, c.commandId);
					// Commands not flagged as deleted are filled in with the terminal and
					// command-object ids and then written back as new rows.
					if (!c.getDel()) {
						c.auto5(getActivity(),
								remoteClassChangeBean.terminalId,
								remoteClassChangeBean.commandObjectId);
						dao.addTV(c);
					}
				}
				// Only the first command decides the toast: isDeleted 1 reports a deletion;
				// otherwise a non-null command string reports learning success.
				if (cs.get(0).isDeleted == 1) {
					BaseToast.toast(getActivity(), "删除成功。");
				} else {
					if (cs.get(0).command != null) {
						// A successful learn cancels the pending 25-second timeout so the timeout
						// toast is not shown after the success toast.
						mHandler.removeMessages(3);
						BaseToast.toast(getActivity(), "学习成功。");
					}
				}
			} else if ("ZQ.SONG.BROADCAST.RSW.ADD.INSERT".equals(action)) {
				Command cmd = (Command) intent.getSerializableExtra("Command");
				// Result "Y" means learning started: the row is updated and the timeout is armed;
				// any other result reports that the device is busy learning another key.
				if ("Y".equals(cmd.result)) {
					String tid = intent.getStringExtra("tid");
					// Updates the row matching user, the broadcast's tid, command-object id and
					// command id, passing 1 as the final argument.
					dao.updateTV(
							ZqTool.getZqTool(context).getUserId(),
							tid,
							cmd.commandObjectId,
							cmd.commandId,
							1);

					// learning times out after 25 seconds
					mHandler.sendEmptyMessageDelayed(3, 1000 * 25);

					BaseToast.toast(context, "按键开始学习。");
				} else {
					BaseToast.toastLongTime(context, "学习失败，水晶正在学习别的按键。");
				}
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Builds the study command from the remote's sid and the key code that getName returns for
		// the pressed view.
		Command command = new Command().auto6(remoteBean.sid, null, null, 0, 0,
				"" + getName(v.getId()), null, null);
		mRemoteActivityMain.showStudyDialog(command);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes a pending timeout so the handler does not toast against an activity that is
		// gone.
		mHandler.removeMessages(3);
	}

	/**
	 * Returns the key code for a view as a string. Example: long-pressing the home button gives
	 * position 25 and returns "73729"; a view with no matching case leaves key at 0 and returns
	 * "0".
	 */
	private String getName(int id) {
		int key = 0;
		// dealClick returns the array position, not the raw id, so the numbered cases are the ones
		// matched for buttons found in arrayClick.
		switch (dealClick(id)) {
		case 0:
		case R.id.text_tv_0:
			key = 8227;
			break;
		case 1:
		case R.id.text_tv_1:
			key = 8207;
			break;
		case 2:
		case R.id.text_tv_2:
			key = 8209;
			break;
		case 3:
		case R.id.text_tv_3:
			key = 8211;
			break;
		case 4:
		case R.id.text_tv_4:
			key = 8213;
			break;
		case 5:
		case R.id.text_tv_5:
			key = 8215;
			break;
		case 6:
		case R.id.text_tv_6:
			key = 8217;
			break;
		case 7:
		case R.id.text_tv_7:
			key = 8219;
			break;
		case 8:
		case R.id.text_tv_8:
			key = 8221;
			break;
		case 9:
		case R.id.text_tv_9:
			key = 8223;
			break;
		case 10:
		case R.id.text_tv_av:
			key = 8229;
			break;
		case 11:
		case R.id.text_tv_select:
			key = 8225;
			break;
		case 12:
		case R.id.text_tv_up:
			key = 8235;
			break;
		case 13:
		case R.id.text_tv_down:
			key = 8241;
			break;
		case 14:
		case R.id.text_tv_left:
			key = 8237;
			break;
		case 15:
		case R.id.text_tv_right:
			key = 8239;
			break;
		case 16:
		case R.id.text_tv_ch_add:
			key = 8199;
			break;
		case 17:
		case R.id.text_tv_ch_sub:
			key = 8195;
			break;
		case 18:
		case R.id.text_tv_vol_add:
			key = 8201;
			break;
		case 19:
		case R.id.text_tv_vol_sub:
			key = 8193;
			break;
		case 20:
		case R.id.text_tv_menu:
			key = 8197;
			break;
		case 21:
		case R.id.text_tv_mute:
			key = 8205;
			break;
		case 22:
		case R.id.text_tv_ok:
			key = 8233;
			break;
		case 23:
		case R.id.text_tv_back:
			key = 8231;
			break;
		case 24:
		case R.id.text_tv_power:
			key = 8203;
			break;
		case 25:
		case R.id.text_tv_home:
			key = 73729;
			break;
		}
		return key + "";
	}

	// Maps a view id to its position in arrayClick, or -1 if unknown.
	private int dealClick(int id) {
		// Built on first use, because the ids are resolved by name through getId at run time.
		if (arrayClick == null) {
			arrayClick = new int[] { getId("text_tv_0"), getId("text_tv_1"),
					getId("text_tv_2"), getId("text_tv_3"), getId("text_tv_4"),
					getId("text_tv_5"), getId("text_tv_6"), getId("text_tv_7"),
					getId("text_tv_8"), getId("text_tv_9"),
					getId("text_tv_av"), getId("text_tv_select"),
					getId("text_tv_up"), getId("text_tv_down"),
					getId("text_tv_left"), getId("text_tv_right"),
					getId("text_tv_ch_add"), getId("text_tv_ch_sub"),
					getId("text_tv_vol_add"), getId("text_tv_vol_sub"),
					getId("text_tv_menu"), getId("text_tv_mute"),
					getId("text_tv_ok"), getId("text_tv_back"),
					getId("text_tv_power"), getId("text_tv_home"),
					getId("text_tv_123"), getId("text_tv_custom") };
		}
		// Linear scan over the 28 ids; the first match wins.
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
		int key = 0;
		View view = null;
		TextView textView = null;

		// Same position-to-code table as getName, plus position 26 (123 pad) and position 27
		// (custom screen), which return without sending. Example: the up button is position 12, so
		// key becomes 8235.
		switch (dealClick(v.getId())) {
		case 0:
		case R.id.text_tv_0:
			key = 8227;
			break;
		case 1:
		case R.id.text_tv_1:
			key = 8207;
			break;
		case 2:
		case R.id.text_tv_2:
			key = 8209;
			break;
		case 3:
		case R.id.text_tv_3:
			key = 8211;
			break;
		case 4:
		case R.id.text_tv_4:
			key = 8213;
			break;
		case 5:
		case R.id.text_tv_5:
			key = 8215;
			break;
		case 6:
		case R.id.text_tv_6:
			key = 8217;
			break;
		case 7:
		case R.id.text_tv_7:
			key = 8219;
			break;
		case 8:
		case R.id.text_tv_8:
			key = 8221;
			break;
		case 9:
		case R.id.text_tv_9:
			key = 8223;
			break;
		case 10:
		case R.id.text_tv_av:
			key = 8229;
			break;
		case 11:
		case R.id.text_tv_select:
			key = 8225;
			break;
		case 12:
		case R.id.text_tv_up:
			key = 8235;
			break;
		case 13:
		case R.id.text_tv_down:
			key = 8241;
			break;
		case 14:
		case R.id.text_tv_left:
			key = 8237;
			break;
		case 15:
		case R.id.text_tv_right:
			key = 8239;
			break;
		case 16:
		case R.id.text_tv_ch_add:
			key = 8199;
			break;
		case 17:
		case R.id.text_tv_ch_sub:
			key = 8195;
			break;
		case 18:
		case R.id.text_tv_vol_add:
			key = 8201;
			break;
		case 19:
		case R.id.text_tv_vol_sub:
			key = 8193;
			break;
		case 20:
		case R.id.text_tv_menu:
			key = 8197;
			break;
		case 21:
		case R.id.text_tv_mute:
			key = 8205;
			break;
		case 22:
		case R.id.text_tv_ok:
			key = 8233;
			break;
		case 23:
		case R.id.text_tv_back:
			key = 8231;
			break;
		case 24:
		case R.id.text_tv_power:
			key = 8203;
			break;
		case 25:
		case R.id.text_tv_home:
			key = 73729;
			break;
		case 26:
		case R.id.text_tv_123:
			// Each tap inflates the digit pad again and wires its buttons back to this fragment,
			// so pad taps arrive in this same onClick and send their codes.
			LayoutInflater mInflater = LayoutInflater.from(getActivity());
			view = mInflater.inflate(getLa("fragment_tv_123"), null);
			textView = (TextView) view.findViewById(getId("text_tv_1"));
			textView.setOnClickListener(this);
			textView.setBackgroundResource(getDr("btn_style_white"));

			textView = (TextView) view.findViewById(getId("text_tv_2"));
			textView.setOnClickListener(this);
			textView.setBackgroundResource(getDr("btn_style_white"));

			textView = (TextView) view.findViewById(getId("text_tv_3"));
			textView.setOnClickListener(this);
			textView.setBackgroundResource(getDr("btn_style_white"));

			textView = (TextView) view.findViewById(getId("text_tv_4"));
			textView.setOnClickListener(this);
			textView.setBackgroundResource(getDr("btn_style_white"));

			textView = (TextView) view.findViewById(getId("text_tv_5"));
			textView.setOnClickListener(this);
			textView.setBackgroundResource(getDr("btn_style_white"));

			textView = (TextView) view.findViewById(getId("text_tv_6"));
			textView.setOnClickListener(this);
			textView.setBackgroundResource(getDr("btn_style_white"));

			textView = (TextView) view.findViewById(getId("text_tv_7"));
			textView.setOnClickListener(this);
			textView.setBackgroundResource(getDr("btn_style_white"));

			textView = (TextView) view.findViewById(getId("text_tv_8"));
			textView.setOnClickListener(this);
			textView.setBackgroundResource(getDr("btn_style_white"));

			textView = (TextView) view.findViewById(getId("text_tv_9"));
			textView.setOnClickListener(this);
			textView.setBackgroundResource(getDr("btn_style_white"));

			textView = (TextView) view.findViewById(getId("text_tv_select"));
			textView.setOnClickListener(this);
			textView.setBackgroundResource(getDr("btn_style_white"));

			textView = (TextView) view.findViewById(getId("text_tv_0"));
			textView.setOnClickListener(this);
			textView.setBackgroundResource(getDr("btn_style_white"));

			textView = (TextView) view.findViewById(getId("text_tv_av"));
			textView.setOnClickListener(this);
			textView.setBackgroundResource(getDr("btn_style_white"));

			// The dialog is built once around the view inflated on that first tap and is then
			// shown again on later taps.
			if (dialog == null) {
				dialog = new MyDialog(getActivity(), view) {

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
		case 27:
		case R.id.text_tv_custom:
			// Opens the custom-keys screen in fragment_container; the back stack entry lets Back
			// return to this remote.
			FragmentWatchTV fragmentDevice = new FragmentWatchTV();
			FragmentTransaction fragmentTransaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			Bundle args = new Bundle();
			// This fragment reads its own remote from the key "remote_bean", but it passes the
			// remote to FragmentWatchTV under "remoteBean".
			args.putSerializable("remoteBean", remoteBean);
			fragmentDevice.setArguments(args);
			fragmentTransaction
					.replace(getId("fragment_container"), fragmentDevice);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			return;
		}

		// a learned command is sent as-is, otherwise the key code is sent
		Command cmad = CrystalcontorllerDao.getInstance(getActivity())
				.queryTV(remoteBean.aid, remoteBean.rid, remoteBean.sid, key + "");
		// With no stored row, or a row whose command is null, the key code string and
		// remoteBean.type are sent; with a stored command string, that string is sent with the
		// fixed type -33554432. Example: for the up button with no row, the payload is "8235".
		Remote remote = new Remote(cmad == null ? key + ""
				: cmad.command != null ? cmad.command : key + "", remoteBean.row,
				remoteBean.index,
				cmad == null ? remoteBean.type
						: cmad.command != null ? -33554432
								: remoteBean.type, 1, remoteBean.name);
		// Logs the packet contents under the "zq" tag before sending; the send itself goes through
		// the activity together with its own id, its machineId and a failure message to show if
		// sending fails.
		Log.i("zq", remote.toString());

		((RemoteActivityMain) getActivity())
				.relaseMessageZQ(new RemoteByParameterPacket(remote,
						((RemoteActivityMain) getActivity()).getMySelfId(),
						((RemoteActivityMain) getActivity()).machineId), "发送失败，请重新发送。");

	}

}
