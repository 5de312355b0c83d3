/*
 * Shows an IPTV remote keypad and turns each button tap into a numeric key code that is sent to
 * the device through the host RemoteActivityMain. onClick and getName first map a view id to its
 * position in the lazily built arrayClick table, then switch on that position to pick the code. A
 * tap looks up a learned command in the local database and sends that command when one exists, or
 * the raw code otherwise. A long press opens the host's study dialog for that key. Between onStart
 * and onStop, RecvReceiver applies the learning broadcasts to the database and starts or cancels a
 * 25-second timeout through mHandler.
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

import java.util.Arrays;
import java.util.List;

/**
 * IPTV
 */
public class FragmentIPTV extends BasicFragment implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Remote this keypad drives; its aid, rid and sid select learned commands, and its row, index,
     * type and name fill every outgoing packet.
     */
    private RemoteBean remoteBean;
    /**
     * Host activity, cast once in onCreate; the packet and the study dialog both go through it.
     */
    private RemoteActivityMain mRemoteActivityMain;
    /**
     * Number-pad dialog, built on the first tap of the 123 button and reused after that.
     */
    MyDialog dialog;
    /**
     * New instance per onStart, so each unregister in onStop matches the receiver that was
     * registered.
     */
    private RecvReceiver mReceiver;
    /**
     * Message 3 is the learning timeout, posted 25000 ms after learning starts. A success
     * broadcast removes it first; onDestroy also removes it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any other message code is ignored.
            switch (msg.what) {
                case 3:
                    BaseToast.toast(getActivity(), "按键学习超时。");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments must hold a RemoteBean under "remote_bean", and the host must be a
        // RemoteActivityMain, or the casts below throw.
        super.onCreate(savedInstanceState);
        // Makes the fragment take part in the options menu.
        setHasOptionsMenu(true);
        remoteBean = (RemoteBean) this.getArguments().getSerializable("remote_bean");
        mRemoteActivityMain = (RemoteActivityMain) getActivity();
        mRemoteActivityMain.getData();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Layout, view ids and drawables are looked up by name through the helpers; the same local
        // variables are reused for several buttons below.
        View view = inflater
                .inflate(getLa("fragment_iptv"), container, false);
        TextView power = (TextView) view
                .findViewById(getId("text_iptv_power"));
        power.setOnClickListener(this);
        power.setOnLongClickListener(this);
        power.setBackgroundResource(getDr("ic_power_selector"));

        TextView home = (TextView) view
                .findViewById(getId("text_iptv_home"));
        home.setOnClickListener(this);
        home.setOnLongClickListener(this);
        home.setBackgroundResource(getDr("ic_home_selector"));

        TextView mute = (TextView) view
                .findViewById(getId("text_iptv_mute"));
        mute.setOnClickListener(this);
        mute.setOnLongClickListener(this);

        TextView play_pause = (TextView) view
                .findViewById(getId("text_iptv_play_pause"));
        play_pause.setOnClickListener(this);
        play_pause.setOnLongClickListener(this);

        // The 123 and custom buttons get no long-click listener, so they can't be learned; they
        // only open the number pad or the custom screen.
        TextView num = (TextView) view
                .findViewById(getId("text_iptv_123"));
        num.setOnClickListener(this);

        TextView custom = (TextView) view
                .findViewById(getId("text_iptv_custom"));
        custom.setOnClickListener(this);

        TextView text = (TextView) view.findViewById(getId("text_iptv_ok"));
        text.setOnClickListener(this);
        text.setOnLongClickListener(this);
        text.setBackgroundResource(getDr("ic_button_ok_selector"));

        text = (TextView) view.findViewById(getId("text_iptv_back"));
        text.setOnClickListener(this);
        text.setOnLongClickListener(this);

        power = (TextView) view.findViewById(getId("text_iptv_vol_add"));
        power.setOnClickListener(this);
        power.setOnLongClickListener(this);
        power.setBackgroundResource(getDr("ic_button_round_selector"));

        home = (TextView) view.findViewById(getId("text_iptv_ch_add"));
        home.setOnClickListener(this);
        home.setOnLongClickListener(this);
        home.setBackgroundResource(getDr("ic_button_round_selector"));

        mute = (TextView) view.findViewById(getId("text_iptv_vol_sub"));
        mute.setOnClickListener(this);
        mute.setOnLongClickListener(this);
        mute.setBackgroundResource(getDr("ic_button_round_selector"));

        play_pause = (TextView) view.findViewById(getId("text_iptv_ch_sub"));
        play_pause.setOnClickListener(this);
        play_pause.setOnLongClickListener(this);
        play_pause.setBackgroundResource(getDr("ic_button_round_selector"));

        text = (TextView) view.findViewById(getId("text_iptv_up"));
        text.setOnClickListener(this);
        text.setOnLongClickListener(this);
        text.setBackgroundResource(getDr("ic_button_up_selector"));

        text = (TextView) view.findViewById(getId("text_iptv_down"));
        text.setOnClickListener(this);
        text.setOnLongClickListener(this);
        text.setBackgroundResource(getDr("ic_button_down_selector"));

        text = (TextView) view.findViewById(getId("text_iptv_left"));
        text.setOnClickListener(this);
        text.setOnLongClickListener(this);
        text.setBackgroundResource(getDr("ic_button_left_selector"));

        text = (TextView) view.findViewById(getId("text_iptv_right"));
        text.setOnClickListener(this);
        text.setOnLongClickListener(this);
        text.setBackgroundResource(getDr("ic_button_right_selector"));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so learning results reach the fragment only
        // while it is visible.
        mReceiver = new RecvReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction("ZQ.SONG.BROADCAST.CCC.ADD.CHANGE_INSERT");
        intentFilter.addAction("ZQ.SONG.BROADCAST.RSW.ADD.INSERT");
        // Android 13 and later need an export flag when registering at runtime;
        // RECEIVER_NOT_EXPORTED accepts only broadcasts sent from inside the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mReceiver,
                    intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mReceiver,
                    intentFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Must pair with the registration in onStart; unregistering a receiver that isn't
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * View ids in a fixed order, filled on first use by dealClick. The switches in getName and
     * onClick depend on this order, so inserting or reordering entries changes which code a button
     * sends.
     */
    private int[] arrayClick;

    /**
     * Starts learning for the pressed key. The command carries the remote's sid and the key code
     * from getName. Returning true consumes the event, so onClick doesn't also send the key.
     */
    @Override
    public boolean onLongClick(View v) {
        Command command = new Command().auto6(remoteBean.sid, null, null,
                0, 0, getName(v.getId()), null, null);
        mRemoteActivityMain.showStudyDialog(command);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending timeout from firing after the fragment is destroyed.
        mHandler.removeMessages(3);
    }

    /**
     * Gives a view's key code as a decimal string, using the same table as onClick. For example,
     * the up button is at position 10, giving 0x210d, which is returned as "8461". An id not in
     * arrayClick gives position -1 and returns "0".
     */
    private String getName(int id) {
        int key = 0;
        switch (dealClick(id)) {
            case R.id.text_iptv_0:
            case 0:
                key = 0x212b;
                break;
            case R.id.text_iptv_1:
            case 1:
                key = 0x2119;
                break;
            case R.id.text_iptv_2:
            case 2:
                key = 0x211b;
                break;
            case R.id.text_iptv_3:
            case 3:
                key = 0x211d;
                break;
            case R.id.text_iptv_4:
            case 4:
                key = 0x211f;
                break;
            case R.id.text_iptv_5:
            case 5:
                key = 0x2121;
                break;
            case R.id.text_iptv_6:
            case 6:
                key = 0x2123;
                break;
            case R.id.text_iptv_7:
            case 7:
                key = 0x2125;
                break;
            case R.id.text_iptv_8:
            case 8:
                key = 0x2127;
                break;
            case R.id.text_iptv_9:
            case 9:
                key = 0x2129;
                break;

            case R.id.text_iptv_up:
            case 10:
                key = 0x210d;
                break;
            case R.id.text_iptv_down:
            case 11:
                key = 0x2115;
                break;
            case R.id.text_iptv_left:
            case 12:
                key = 0x210f;
                break;
            case R.id.text_iptv_right:
            case 13:
                key = 0x2113;
                break;
            case R.id.text_iptv_ch_add:
            case 14:
                key = 0x2109;
                break;
            case R.id.text_iptv_ch_sub:
            case 15:
                key = 0x210b;
                break;
            case R.id.text_iptv_vol_add:
            case 16:
                key = 0x2105;
                break;
            case R.id.text_iptv_vol_sub:
            case 17:
                key = 0x2107;
                break;
            case R.id.text_iptv_play_pause:
            case 18:
                key = 0x2117;
                break;
            case R.id.text_iptv_mute:
            case 19:
                key = 0x2103;
                break;
            case R.id.text_iptv_ok:
            case 20:
                key = 0x2111;
                break;
            case R.id.text_iptv_back:
            case 21:
                key = 0x212d;
                break;
            case R.id.text_iptv_power:
            case 22:
                key = 0x2101;
                break;

            case R.id.text_iptv_home:
            case 23:
                key = 0x12101;
                break;
        }
        return key + "";
    }

    /**
     * Finds the position of a view id in arrayClick, building the array on the first call, and
     * returns -1 when the id isn't there. The digit buttons in the number-pad dialog use the same
     * ids text_iptv_0 to text_iptv_9, so their taps map to positions 0 to 9 here.
     */
    private int dealClick(int id) {
        if (arrayClick == null) {
            arrayClick = new int[]{getId("text_iptv_0"),
                    getId("text_iptv_1"), getId("text_iptv_2"),
                    getId("text_iptv_3"), getId("text_iptv_4"),
                    getId("text_iptv_5"), getId("text_iptv_6"),
                    getId("text_iptv_7"), getId("text_iptv_8"),
                    getId("text_iptv_9"),

                    getId("text_iptv_up"), getId("text_iptv_down"),
                    getId("text_iptv_left"), getId("text_iptv_right"),
                    getId("text_iptv_ch_add"), getId("text_iptv_ch_sub"),
                    getId("text_iptv_vol_add"), getId("text_iptv_vol_sub"),
                    getId("text_iptv_play_pause"), getId("text_iptv_mute"),
                    getId("text_iptv_ok"), getId("text_iptv_back"),
                    getId("text_iptv_power"), getId("text_iptv_home"),

                    getId("text_iptv_123"), getId("text_iptv_custom")};
        }
        // Linear scan over 26 entries; the first match wins.
        for (int i = 0; i < arrayClick.length; i++) {
            if (id == arrayClick[i])
                return i;
        }
        return -1;
    }

    /**
     * Sends the tapped key, or handles the two buttons that only navigate: the 123 button opens
     * the number pad and the custom button opens the custom screen. Both of those return early and
     * send nothing.
     */
    @SuppressLint("InflateParams")
    public void onClick(View v) {
        int key = 0;
        switch (dealClick(v.getId())) {
            case R.id.text_iptv_0:
            case 0:
                key = 0x212b;
                break;
            case R.id.text_iptv_1:
            case 1:
                key = 0x2119;
                break;
            case R.id.text_iptv_2:
            case 2:
                key = 0x211b;
                break;
            case R.id.text_iptv_3:
            case 3:
                key = 0x211d;
                break;
            case R.id.text_iptv_4:
            case 4:
                key = 0x211f;
                break;
            case R.id.text_iptv_5:
            case 5:
                key = 0x2121;
                break;
            case R.id.text_iptv_6:
            case 6:
                key = 0x2123;
                break;
            case R.id.text_iptv_7:
            case 7:
                key = 0x2125;
                break;
            case R.id.text_iptv_8:
            case 8:
                key = 0x2127;
                break;
            case R.id.text_iptv_9:
            case 9:
                key = 0x2129;
                break;

            case R.id.text_iptv_up:
            case 10:
                key = 0x210d;
                break;
            case R.id.text_iptv_down:
            case 11:
                key = 0x2115;
                break;
            case R.id.text_iptv_left:
            case 12:
                key = 0x210f;
                break;
            case R.id.text_iptv_right:
            case 13:
                key = 0x2113;
                break;
            case R.id.text_iptv_ch_add:
            case 14:
                key = 0x2109;
                break;
            case R.id.text_iptv_ch_sub:
            case 15:
                key = 0x210b;
                break;
            case R.id.text_iptv_vol_add:
            case 16:
                key = 0x2105;
                break;
            case R.id.text_iptv_vol_sub:
            case 17:
                key = 0x2107;
                break;
            case R.id.text_iptv_play_pause:
            case 18:
                key = 0x2117;
                break;
            case R.id.text_iptv_mute:
            case 19:
                key = 0x2103;
                break;
            case R.id.text_iptv_ok:
            case 20:
                key = 0x2111;
                break;
            case R.id.text_iptv_back:
            case 21:
                key = 0x212d;
                break;
            case R.id.text_iptv_power:
            case 22:
                key = 0x2101;
                break;

            case R.id.text_iptv_home:
            case 23:
                key = 0x12101;
                break;

            // Position 24 inflates the digit layout and sets this fragment as the listener for
            // each digit, so a digit tap comes back into onClick and sends keys 0 to 9.
            case R.id.text_iptv_123:
            case 24:
                LayoutInflater mInflater = LayoutInflater.from(getActivity());
                View view = mInflater.inflate(
                        getLa("fragment_iptv_123"), null);
                TextView text = (TextView) view.findViewById(getId("text_iptv_1"));
                text.setOnClickListener(this);
                text.setBackgroundResource(getDr("btn_style_white"));

                text = (TextView) view.findViewById(getId("text_iptv_2"));
                text.setOnClickListener(this);
                text.setBackgroundResource(getDr("btn_style_white"));

                text = (TextView) view.findViewById(getId("text_iptv_3"));
                text.setOnClickListener(this);
                text.setBackgroundResource(getDr("btn_style_white"));

                text = (TextView) view.findViewById(getId("text_iptv_4"));
                text.setOnClickListener(this);
                text.setBackgroundResource(getDr("btn_style_white"));

                text = (TextView) view.findViewById(getId("text_iptv_5"));
                text.setOnClickListener(this);
                text.setBackgroundResource(getDr("btn_style_white"));

                text = (TextView) view.findViewById(getId("text_iptv_6"));
                text.setOnClickListener(this);
                text.setBackgroundResource(getDr("btn_style_white"));

                text = (TextView) view.findViewById(getId("text_iptv_7"));
                text.setOnClickListener(this);
                text.setBackgroundResource(getDr("btn_style_white"));

                text = (TextView) view.findViewById(getId("text_iptv_8"));
                text.setOnClickListener(this);
                text.setBackgroundResource(getDr("btn_style_white"));

                text = (TextView) view.findViewById(getId("text_iptv_9"));
                text.setOnClickListener(this);
                text.setBackgroundResource(getDr("btn_style_white"));

                text = (TextView) view.findViewById(getId("text_iptv_0"));
                text.setOnClickListener(this);
                text.setBackgroundResource(getDr("btn_style_white"));
                // The dialog keeps the view it was built with on the first tap, and show() reuses
                // that dialog each time.
                if (null == dialog) {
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
            // Position 25 replaces the shared fragment_container with FragmentWatchTV and passes
            // the remote under the key "remoteBean".
            case R.id.text_iptv_custom:
            case 25:
                FragmentWatchTV fragmentDevice = new FragmentWatchTV();
                FragmentTransaction transaction;
                transaction = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                Bundle args = new Bundle();
                args.putSerializable("remoteBean", remoteBean);
                fragmentDevice.setArguments(args);
                transaction.replace(getId("fragment_container"), fragmentDevice);
                // Being on the back stack means the back button returns to this keypad.
                transaction.addToBackStack(null);
                transaction.commit();
                return;
        }
        // Looks up a learned command for this remote and key code; cmad is null when none is
        // stored.
        CrystalcontorllerDao db = CrystalcontorllerDao.getInstance(getActivity());
        Command cmad = db.queryTV(remoteBean.aid,
                remoteBean.rid, remoteBean.sid, key + "");
        byte[] keyValue = null;
        // Picks what to send. With no stored row, it sends the key code with remoteBean.type. With
        // a stored row whose command is set, it sends that command with type 0xFE << 24, which as
        // an int is 0xFE000000 (-33554432). With a stored row but no command, it falls back to the
        // key code and remoteBean.type.
        Remote remote = new Remote(
                cmad == null ? key + "" : cmad.command != null ? cmad.command
                        : key + "", remoteBean.row, remoteBean.index,
                cmad == null ? remoteBean.type
                        : cmad.command != null ? (0xFE << 24)
                        : remoteBean.type, 1, remoteBean.name);
        Log.i("zq", remote.toString());
        // The packet carries the sender id and the target machine id from the host;
        // relaseMessageZQ is given the failure toast text to show if sending fails.
        RemoteByParameterPacket pkp = new RemoteByParameterPacket(remote,
                ((RemoteActivityMain) getActivity()).getMySelfId(),
                ((RemoteActivityMain) getActivity()).machineId);
        ((RemoteActivityMain) getActivity()).relaseMessageZQ(pkp, "发送失败，请重新发送。");
        Log.i("tag", "写入：" + Arrays.toString(keyValue));
    }

    /**
     * Applies the learning results the app broadcasts: a command-list change, or the device's
     * reply to a learning request.
     */
    public class RecvReceiver extends BroadcastReceiver {
        @SuppressLint({"InlinedApi", "NewApi"})
        public void onReceive(Context context, Intent intent) {
            String str = intent.getAction();
            // The lookup happens before the action is checked, so both branches share one database
            // handle.
            CrystalcontorllerDao db = CrystalcontorllerDao.getInstance(getActivity());
            // For each command, the stored row for this user, terminal, command object and command
            // id is deleted first. It is reinserted only when getDel() is false, so deleted
            // commands disappear and the rest are replaced rather than added twice.
            if ("ZQ.SONG.BROADCAST.CCC.ADD.CHANGE_INSERT"
                    .equals(str)) {
                RemoteClassChangeBean bean = (RemoteClassChangeBean) intent
                        .getSerializableExtra("RemoteClassChangeBean");
                List<Command> cs = bean.commands;
                for (Command c : cs) {
                    db.deleteDeviceTV(ZqTool.getZqTool(getActivity()).getUserId(), bean.terminalId,
                            bean.commandObjectId, c.commandId);
                    if (!c.getDel()) {
                        c.auto5(getActivity(), bean.terminalId, bean.commandObjectId);
                        db.addTV(c);
                    }
                }
                // Only the first command decides the toast, so the list must not be empty.
                // isDeleted == 1 reports a delete; otherwise a non-null command counts as a
                // completed learn and cancels the timeout.
                if (cs.get(0).isDeleted == 1) {
                    BaseToast.toast(getActivity(), "删除成功。");
                } else if (cs.get(0).command != null) {
                    mHandler.removeMessages(3);
                    BaseToast.toast(getActivity(), "学习成功。");
                }
            } else if ("ZQ.SONG.BROADCAST.RSW.ADD.INSERT"
                    .equals(str)) {
                Command cmd = (Command) intent.getSerializableExtra("Command");
                // "Y" means the device has started learning. The row is marked with state 1 and
                // the 25000 ms timeout is armed; any other result shows a long toast saying
                // another key is being learned.
                if ("Y".equals(cmd.result)) {
                    String tid = intent.getStringExtra("tid");
                    db.updateTV(ZqTool.getZqTool(context).getUserId(), tid,
                            cmd.commandObjectId, cmd.commandId, 1);
                    mHandler.sendEmptyMessageDelayed(3, 25000);
                    BaseToast.toast(context, "按键开始学习。");
                } else {
                    BaseToast.toastLongTime(context, "学习失败，水晶正在学习别的按键。");
                }
            }
        }
    }
}
