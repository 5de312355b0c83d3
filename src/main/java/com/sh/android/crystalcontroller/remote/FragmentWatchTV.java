/*
 * Shows a grid of TV stations for one remote-controlled device and lets the user bind each station
 * to a channel number that is stored on the server and in the local database. onCreate reads the
 * device from the fragment arguments, onCreateView builds the grid and calls dealData, which pulls
 * commands from the server into the database and then calls refresh to rebuild the station list
 * from a string array plus database lookups. Tapping a bound station sends its stored command
 * string through the hosting RemoteActivityMain, and long-pressing opens an edit dialog whose
 * result is saved remotely, written locally and then shown through handler message 2. A broadcast
 * receiver, active between onStart and onStop, saves commands announced by the raw-add broadcast
 * and applies inserts or deletions announced by the change broadcast. The fields _command, _isOk,
 * _isSelect, _name, commandId and createTime carry values from a dialog to the callback or
 * receiver that uses them later.
 */
package com.sh.android.crystalcontroller.remote;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.activity.RemoteActivityMain;
import com.sh.android.crystalcontroller.base.BasicFragment;
import com.sh.android.crystalcontroller.beans.request.Commands;
import com.sh.android.crystalcontroller.beans.request.CommandsSearch;
import com.sh.android.crystalcontroller.beans.response.Command;
import com.sh.android.crystalcontroller.beans.response.SaveCommandRes;
import com.sh.android.crystalcontroller.db.CrystalcontorllerDao;
import com.sh.android.crystalcontroller.dialog.MyDialog;
import com.sh.android.crystalcontroller.packets.RemoteByParameterPacket;
import com.sh.android.crystalcontroller.packets.bean.Remote;
import com.sh.android.crystalcontroller.packets.bean.RemoteClassChangeBean;
import com.sh.android.crystalcontroller.packets.bean.SingleSpecifiedRemote;
import com.sh.android.crystalcontroller.remote.db.beans.RemoteBean;
import com.sh.android.crystalcontroller.remote.etclass.ETSave;
import com.sh.android.crystalcontroller.remote.goalble.ETGlobal;
import com.sh.android.crystalcontroller.utils.MyToast;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.sh.android.crystalcontroller.utils.ZqTool;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;
import com.dranero.general.utils.BaseToast;

import java.util.ArrayList;
import java.util.List;

public class FragmentWatchTV extends BasicFragment {

    private GridView mGridView;
    /**
     * Backing list for GridAdapter; refresh clears and refills this same instance, so the adapter
     * keeps a valid reference, and an item's index matches its index in the station-name array and
     * the image arrays.
     */
    private List<SingleSpecifiedRemote> mWatchTVList = new ArrayList<SingleSpecifiedRemote>();

    private RecvReceiver mReceiver;
    private MyToast myToast;

    /**
     * Device fields copied from the RemoteBean in onCreate; mDeviceType picks the key table used
     * by getKey, getOk and getSelect, and mSid scopes every database query and saved command.
     */
    private int mDeviceType;
    private String mDeviceName;
    private int mDeviceRow;
    private int mDeviceIndex;
    private String mSid;

    /**
     * Null until onCreateView runs, which is why refresh checks it before notifying.
     */
    private GridAdapter mGridAdapter;
    private RemoteBean remote;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The arguments must hold a serializable RemoteBean under "remoteBean"; if they do not,
        // remote is null and the next line throws a NullPointerException.
        remote = (RemoteBean) getArguments().getSerializable("remoteBean");
        mDeviceRow = remote.row;
        mDeviceIndex = remote.index;
        mDeviceType = remote.type;
        mDeviceName = remote.name;
        mSid = remote.sid;
        myToast = new MyToast(getActivity(), "");
        // The hint dialog appears on every onCreate until the stored "isWatchTV" flag equals "1".
        if (!ETSave.getInstance(getActivity()).get("isWatchTV").equals("1")) {
            MyDialog myDialog = new MyDialog(getActivity(), 0) {

                @Override
                public void ok() {
                    // Only the OK button stores the flag; no() stores nothing, so choosing the
                    // other button brings the hint back the next time the fragment is created.
                    ETSave.getInstance(getActivity()).put("isWatchTV", "1");
                }

                @Override
                public void no() {

                }
            };
            myDialog.setBody("长按电视台图标进入编辑状态");
            myDialog.setOK("我知道了");
            myDialog.setNO("下次提醒");
            myDialog.show();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((RemoteActivityMain) getActivity()).getMainTilte().setText("遥控器");
        View view = inflater.inflate(getLa("fragment_watch_tv"), container, false);
        mGridView = (GridView) view.findViewById(getId("grid"));
        mGridAdapter = new GridAdapter(getActivity());

        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(new ItemClickListener());
        mGridView.setOnItemLongClickListener(new ItemLongClickListener());

        // The grid starts empty; it is filled only when dealData's success callback calls refresh.
        dealData();
        return view;
    }

    private void dealData() {
        ((RemoteActivityMain) getActivity()).showWait("正在获取电视台信息，请稍后。。。");
        CommandsSearch search = new CommandsSearch();
        // The request is built from the sid and from whatever queryLastTimeTV returns for this
        // user, machine and sid.
        search.auto(getActivity(), mSid, CrystalcontorllerDao.getInstance(getActivity()).queryLastTimeTV(ZqTool.getZqTool(getActivity()).getUserId(),
                ZqTool.getZqTool(getActivity()).getMachineId(), mSid));
        ShCcRequestUtils.searchTerminalCommands(getActivity().getApplication(), search, new ShVolley.IVolleyRequestlistener() {

            @Override
            public void okDate(Object date) {
                // The response body is parsed as JSON into a SaveCommandRes; a null or empty
                // command list skips the database step but still reaches refresh.
                SaveCommandRes test = JSON.parseObject(((ShBaseBean) date).getBody().toString(), SaveCommandRes.class);
                List<Command> commands = test.commands;
                Log.i("zq", "+++++++++++++++++++++OK=" + (commands == null ? 0 : commands.size()));
                if (commands != null && commands.size() > 0) {
                    CrystalcontorllerDao db = CrystalcontorllerDao.getInstance(getActivity());
                    for (Command c : commands) {
                        // A command is inserted only when onlyIdTV returns true for its commandId;
                        // any other command is logged and skipped, so a repeated id does not
                        // create a second row.
                        if (db.onlyIdTV(ZqTool.getZqTool(getActivity()).getUserId(), ZqTool.getZqTool(getActivity()).getMachineId(), mSid, c.commandId)) {
                            // auto4 fills the command with the context and sid before it is
                            // stored, so the stored row matches the keys refresh queries by.
                            c.auto4(getActivity(), mSid);

                            db.addTV(c);
                        } else {
                            Log.i("zq", "，，，，，，，，，，，，，，，，commandId不唯一:" + c.commandId);
                        }

                    }
                }
                // refresh runs even when nothing new arrived, so stations bound earlier still show
                // from the local database.
                refresh();
                ((RemoteActivityMain) getActivity()).dimssWait();
            }

            @Override
            public void errDate(int errCode, String errMessage) {
                // The error path shows the message and hides the wait dialog but does not call
                // refresh, so the grid keeps what the list held, which on the first load is
                // nothing.
                Log.i("zq", "??????????errCode:" + errCode + " msg:" + errMessage);
                BaseToast.toast(getActivity(), errMessage);
                ((RemoteActivityMain) getActivity()).dimssWait();
            }
        });
    }

    /**
     * Rebuilds one SingleSpecifiedRemote per station and attaches the stored command, if any,
     * found by station name for the current user, machine and sid.
     */
    public void refresh() {
        mWatchTVList.clear();
        String[] watchtvs = getResources().getStringArray(getAr("strs_watch_tv"));

        CrystalcontorllerDao db = CrystalcontorllerDao.getInstance(getActivity());
        String _aid = ZqTool.getZqTool(getActivity()).getUserId();
        String _rid = ZqTool.getZqTool(getActivity()).getMachineId();
        String _sid = mSid;
        // The count comes from ETGlobal.mWatchTVImages, so the strs_watch_tv array must hold at
        // least that many names or watchtvs[i] throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ETGlobal.mWatchTVImages.length; i++) {
            SingleSpecifiedRemote item = new SingleSpecifiedRemote();
            item.watchtvName = watchtvs[i];
            // "000" is the default channel value, used by the context-menu dialog for a station
            // that has no command.
            item.value = "000";
            item.deviceRow = mDeviceRow;
            item.deviceIndex = mDeviceIndex;
            item.deviceType = mDeviceType;
            item.deviceName = mDeviceName;

            // A null result marks the station as unbound: the adapter then draws no red background
            // and a tap shows a toast instead of sending.
            item.command = db.queryTV(_aid, _rid, _sid, watchtvs[i]);
            mWatchTVList.add(item);
        }
        // Guards calls that arrive before onCreateView has built the adapter.
        if (mGridAdapter != null) {
            mGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new receiver is made on each start and paired with the unregister in onStop, so
        // broadcasts are handled only while the fragment is started.
        mReceiver = new RecvReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ZQ.SONG.BROADCAST.RAW.ADD.SUCCEED");
        filter.addAction("ZQ.SONG.BROADCAST.CCC.ADD.CHANGE_INSERT");
        // From API level 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so it does not
        // receive broadcasts sent by other apps.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters the receiver made in the matching onStart; each onStart replaces mReceiver,
        // so the one unregistered here is the last one registered.
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu removes the options items from the host activity while this fragment
        // is shown; setHasOptionsMenu(true) in onCreate is what makes this callback run.
        menu.clear();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Inflates the long-click menu; the chosen item is handled in onContextItemSelected, which
        // reads the grid position from the item's AdapterContextMenuInfo.
        getActivity().getMenuInflater().inflate(R.menu.menu_watchtv_longclick, menu);
    }

    @SuppressLint("InflateParams")
	@Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // menuInfo.position indexes mWatchTVList directly, which matches the grid because the
        // adapter returns that list's items by position.
        final SingleSpecifiedRemote watchtv = mWatchTVList.get(menuInfo.position);

        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View addView = mInflater.inflate(getLa("dialog_watchtv_edit"), null);

        final EditText edit_value = (EditText) addView.findViewById(getId("edit_watchtv_num"));
        // The item's default value fills the field first; a bound command overwrites it below with
        // its stored description.
        if (!watchtv.value.equals("")) {
            edit_value.setText(String.valueOf(watchtv.value));
        }

        final CheckBox check_ok = (CheckBox) addView.findViewById(getId("check_watchtv_ok"));
        check_ok.setChecked(watchtv.watchtvOk == 1);
        final CheckBox check_select = (CheckBox) addView.findViewById(getId("check_watchtv_select"));
        check_select.setChecked(watchtv.watchtvSelect == 1);

        TextView watchTvName = (TextView) addView.findViewById(getId("text_watchtv_name"));
        watchTvName.setText(mDeviceName);

        // For a bound station the stored number and both flags replace the defaults, so the dialog
        // opens with the saved binding.
        if (watchtv.command != null) {
            edit_value.setText(watchtv.command.description);
            check_ok.setChecked(watchtv.command.isOk == 1);
            check_select.setChecked(watchtv.command.isSelect == 1);
        }
        AlertDialog DialogSetName = new AlertDialog.Builder(getActivity()).setIcon(R.drawable.ic_launcher)
                .setView(addView).setNegativeButton(getSt("str_cancel"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).setPositiveButton(getSt("str_ok"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // An empty number is refused with a toast before any wait dialog or
                        // request, so nothing is sent for it.
                        if (TextUtils.isEmpty(edit_value.getText().toString())) {
                            BaseToast.toastLongTime(getActivity(), "绑定频道号不能为空。。。");
                            return;
                        }
                        final RemoteActivityMain mainActivity = ((RemoteActivityMain) getActivity());
                        mainActivity.showWait("正在添加电视台，请稍后。。。");
                        // These values are kept in fields as well as used now, because the raw-add
                        // broadcast branch of RecvReceiver reads them later to fill in its
                        // command.
                        _isOk = check_ok.isChecked() ? 1 : 0;
                        _isSelect = check_select.isChecked() ? 1 : 0;
                        _command = edit_value.getText().toString();
                        _name = watchtv.watchtvName;
                        // The checkbox states and typed digits become the key sequence sent to the
                        // device; the raw number is saved separately as the command description.
                        String cmd = getCMD(check_ok, check_select, edit_value.getText().toString());
                        // The last two arguments are null here, so this path saves the binding
                        // with no commandId and no createTime.
                        Command command = new Command().auto6(mSid, cmd, _command, _isOk, _isSelect, _name, null, null);
                        List<Command> coms = new ArrayList<Command>();
                        coms.add(command);

                        Commands commands = new Commands();

                        commands.auto(getActivity(), coms);

                        ShCcRequestUtils.saveTerminalCommands(getActivity().getApplication(), commands, new ShVolley.IVolleyRequestlistener() {

                            @Override
                            public void okDate(Object date) {

                                SaveCommandRes test = JSON.parseObject(((ShBaseBean) date).getBody().toString(), SaveCommandRes.class);
                                List<Command> commands = test.commands;
                                if (commands != null && commands.size() > 0) {
                                    Command command = commands.get(0);
                                    command.auto3(getActivity());
                                    CrystalcontorllerDao db = CrystalcontorllerDao.getInstance(getActivity());
                                    // The local row is written only after the server accepts the
                                    // command; an addTV result below 1 counts as failure even
                                    // though the server save succeeded.
                                    if (db.addTV(command) >= 1) {
                                        // The refresh is requested through mHandler rather than
                                        // called here, so it runs on the looper thread the handler
                                        // belongs to.
                                        mHandler.sendEmptyMessage(2);

                                        BaseToast.toast(getActivity(), "添加成功。");
                                        mainActivity.dimssWait();

                                    } else {
                                        BaseToast.toast(getActivity(), "添加失败。");
                                        mainActivity.dimssWait();
                                    }

                                } else {
                                    BaseToast.toast(getActivity(), "添加失败。");
                                    mainActivity.dimssWait();
                                }

                            }

                            @Override
                            public void errDate(int errCode, String errMessage) {
                                Log.i("zq", "??????????errCode:" + errCode + " msg:" + errMessage);
                                BaseToast.toast(getActivity(), "添加失败。");
                                mainActivity.dimssWait();

                            }
                        });

                    }
                }).create();
        DialogSetName.setTitle(getSt("str_menu_control_edit"));
        DialogSetName.show();
        return true;
    }

    /**
     * Builds an underscore-separated key string: an optional select prefix, one key per digit,
     * then the OK key or, without it, the trailing underscore is cut. For device type 0x2000 with
     * both boxes checked and "12": "8225_" then "8225_8207_" then "8225_8207_8209_" then
     * "8225_8207_8209_8233"; with OK unchecked it ends as "8225_8207_8209".
     */
    private String getCMD(CheckBox check_ok, CheckBox check_select, String num) {
        String cmd = "";
        if (check_select.isChecked()) {
            cmd = getSelect();
        }
        // Each character is parsed on its own, so a character that is not a digit makes
        // Integer.parseInt throw NumberFormatException.
        char[] chars = num.toCharArray();
		
        for (int i=0;i<chars.length;i++) {
        	cmd = cmd + getKey(Integer.parseInt(String.valueOf(chars[i]))) + "_";
        }

        if (check_ok.isChecked()) {
            cmd = cmd + getOk();
        } else {
            // This removes the last underscore; callers check that the number is not empty, and
            // with at least one digit the string is never empty here.
            cmd = cmd.substring(0, cmd.length() - 1);
        }
        return cmd;
    }

    /**
     * Same key sequence as the CheckBox version, taking the flags as ints where 1 means checked.
     * For device type 0x2100, select 1, OK 1 and "5": getSelect adds nothing, giving "8481_" and
     * then "8481_8465".
     */
    private String getCMD(int check_ok, int check_select, String num) {
        String cmd = "";
        if (check_select == 1) {
            cmd = getSelect();
        }
        char[] chars = num.toCharArray();
		
        for (int i=0;i<chars.length;i++) {
        	cmd = cmd + getKey(Integer.parseInt(String.valueOf(chars[i]))) + "_";
        }

        if (check_ok == 1) {
            cmd = cmd + getOk();
        } else {
            cmd = cmd.substring(0, cmd.length() - 1);
        }
        return cmd;
    }

    private String getOk() {
        // Returns the OK key for the three known device types and an empty string for any other,
        // in which case getCMD leaves the trailing underscore in place.
        return mDeviceType == 0x2000 ? "8233" : mDeviceType == 0x2100 ? "8465" : mDeviceType == 0x4000 ? "16415" : "";
    }

    private String getSelect() {
        // Only type 0x2000 has a select prefix; it ends with an underscore so the first digit key
        // can follow directly, and every other type yields an empty prefix.
        return mDeviceType == 0x2000 ? "8225_" : mDeviceType == 0x2100 ? "" : mDeviceType == 0x4000 ? "" : "";
    }

    /**
     * Maps one digit to a key code for the current device type; in each table digits 1 to 9 rise
     * in steps of 2 and 0 sits above 9, so for type 0x4000 the digit 3 gives 16391 and 0 gives
     * 16407. An unknown device type returns 0.
     */
    private int getKey(int digit) {
        int key = 0;
        if (mDeviceType == 0x2000) {
            switch (digit) {
            case 0:
                key = 8227;
                break;
            case 1:
                key = 8207;
                break;
            case 2:
                key = 8209;
                break;
            case 3:
                key = 8211;
                break;
            case 4:
                key = 8213;
                break;
            case 5:
                key = 8215;
                break;
            case 6:
                key = 8217;
                break;
            case 7:
                key = 8219;
                break;
            case 8:
                key = 8221;
                break;
            case 9:
                key = 8223;
                break;
            }
        } else if (mDeviceType == 0x2100) {
            switch (digit) {
            case 0:
                key = 8491;
                break;
            case 1:
                key = 8473;
                break;
            case 2:
                key = 8475;
                break;
            case 3:
                key = 8477;
                break;
            case 4:
                key = 8479;
                break;
            case 5:
                key = 8481;
                break;
            case 6:
                key = 8483;
                break;
            case 7:
                key = 8485;
                break;
            case 8:
                key = 8487;
                break;
            case 9:
                key = 8489;
                break;
            }
        } else if (mDeviceType == 0x4000) {
            switch (digit) {
            case 0:
                key = 16407;
                break;
            case 1:
                key = 16387;
                break;
            case 2:
                key = 16389;
                break;
            case 3:
                key = 16391;
                break;
            case 4:
                key = 16393;
                break;
            case 5:
                key = 16395;
                break;
            case 6:
                key = 16397;
                break;
            case 7:
                key = 16399;
                break;
            case 8:
                key = 16401;
                break;
            case 9:
                key = 16403;
                break;
            }
        }
        return key;
    }

    /**
     * Draws one cell per entry of mWatchTVList, reading the list at draw time, so
     * notifyDataSetChanged after refresh is enough to show new bindings.
     */
    private class GridAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public GridAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mWatchTVList.size();
        }

        @Override
        public Object getItem(int position) {
            return mWatchTVList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Views are inflated only when none is recycled; the holder saved with setTag lets a
            // reused view skip the findViewById lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(getLa("fragment_grid_item"), null);
                holder = new ViewHolder();
                holder.image_grid_item_res = (ImageView) convertView.findViewById(getId("image_grid_item_res"));
                holder.text_grid_item_name = (TextView) convertView.findViewById(getId("text_grid_item_name"));
                holder.text_grid_item_context = (TextView) convertView.findViewById(getId("text_grid_item_context"));
                holder.layout = (RelativeLayout) convertView.findViewById(getId("gridview_item_group"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SingleSpecifiedRemote item = mWatchTVList.get(position);

            // The icon comes from ETGlobal.mTVImages by position, so that array must be at least
            // as long as mWatchTVImages, which sets the item count.
            holder.image_grid_item_res.setImageResource(getDr(ETGlobal.mTVImages[position]));
            holder.text_grid_item_name.setText(item.watchtvName);
            holder.text_grid_item_context.setText("");

            // The background is cleared explicitly for unbound stations because a recycled view
            // may still carry the red background from another position.
            if (item.command != null) {
                holder.layout.setBackgroundColor(Color.RED);
            } else {
                holder.layout.setBackground(null);
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView image_grid_item_res;
            TextView text_grid_item_name;
            TextView text_grid_item_context;
            RelativeLayout layout;
        }

    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // An unbound station only shows a toast; a bound one sends its stored command string.
            SingleSpecifiedRemote item = (SingleSpecifiedRemote) parent.getItemAtPosition(pos);
            if (item.command == null) {
                myToast.setText(getString(getSt("str_study_start_info_7")));
                myToast.show();
            } else {
                try {
                    // The Remote is built from the stored command string and the device fields
                    // copied into the item by refresh; any exception from building or sending is
                    // only printed.
                    Remote remote = new Remote(item.command.command, item.deviceRow, item.deviceIndex, item.deviceType, 1,
                            item.deviceName);
                    Log.i("zq", remote.toString());
                    ((RemoteActivityMain) getActivity()).relaseMessageZQ(
                            new RemoteByParameterPacket(remote, ((RemoteActivityMain) getActivity()).getMySelfId(),
                                    ((RemoteActivityMain) getActivity()).machineId), "发送失败，请重新发送。");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            // The bean starts with the same defaults as an unbound station, "000" with both flags
            // 0, and the stored command overrides them when present.
            SingleSpecifiedRemote bean = (SingleSpecifiedRemote) mGridAdapter.getItem(position);
            String num = "000";
            int st = 0;
            int ok = 0;
            String name = bean.watchtvName;
            // commandId and createTime are reset on every long press, so an unbound station saves
            // with nulls and a bound one carries its own id and creation time into auto6.
            commandId = null;
            createTime = null;
            if (bean.command != null) {
                num = bean.command.description;
                st = bean.command.isSelect;
                ok = bean.command.isOk;
                commandId = bean.command.commandId;
                createTime = bean.command.createTime;
            }
            // MyDialog is opened with the device name, the current number and the select and OK
            // flags, so it shows the existing binding.
            MyDialog dialog = new MyDialog(getActivity(), mDeviceName, num, st, ok) {

                @Override
                public void ok() {
                    if (TextUtils.isEmpty(getNum())) {
                        BaseToast.toastLongTime(getActivity(), "绑定频道号不能为空。。。");
                        return;
                    }
                    final RemoteActivityMain mainActivity = ((RemoteActivityMain) getActivity());
                    mainActivity.showWait("正在添加电视台，请稍后。。。");
                    // Inside this anonymous MyDialog, getOk, getSelect and getNum resolve to the
                    // dialog's own methods, which supply ints and the number to the int overload
                    // of getCMD, not the fragment's string helpers of the same names.
                    String cmd = getCMD(getOk(), getSelect(), getNum());
                    // Unlike the context-menu path, this save passes the commandId and createTime
                    // captured at the long press.
                    Command command = new Command().auto6(mSid, cmd, getNum(), getOk(), getSelect(), name, commandId, createTime);
                    List<Command> coms = new ArrayList<Command>();
                    coms.add(command);

                    Commands commands = new Commands();
                    commands.auto(getActivity(), coms);

                    ShCcRequestUtils.saveTerminalCommands(getActivity().getApplication(), commands, new ShVolley.IVolleyRequestlistener() {

                        @Override
                        public void okDate(Object date) {

                            SaveCommandRes test = JSON.parseObject(((ShBaseBean) date).getBody().toString(), SaveCommandRes.class);
                            List<Command> commands = test.commands;
                            if (commands != null && commands.size() > 0) {
                                Command command = commands.get(0);
                                command.auto3(getActivity());
                                CrystalcontorllerDao db = CrystalcontorllerDao.getInstance(getActivity());
                                if (db.addTV(command) >= 1) {
                                    mHandler.sendEmptyMessage(2);

                                    BaseToast.toast(getActivity(), "添加成功。");
                                    mainActivity.dimssWait();

                                } else {
                                    BaseToast.toast(getActivity(), "添加失败。");
                                    mainActivity.dimssWait();
                                }

                            } else {
                                BaseToast.toast(getActivity(), "添加失败。");
                                mainActivity.dimssWait();
                            }

                        }

                        @Override
                        public void errDate(int errCode, String errMessage) {
                            Log.i("zq", "??????????errCode:" + errCode + " msg:" + errMessage);
                            BaseToast.toast(getActivity(), "添加失败。");
                            mainActivity.dimssWait();

                        }
                    });

                }

                @Override
                public void no() {

                }
            };
            dialog.show();

            // Returning true marks the long press as handled, so the grid does not go on to open a
            // context menu for it.
            return true;
        }

    }

    /**
     * These four hold the last values confirmed in the context-menu dialog; they stay null and 0
     * until that dialog has been confirmed once, and the raw-add broadcast reads them.
     */
    private String _command;
    private int _isOk;
    private int _isSelect;
    private String _name;
    /**
     * Set by each long press and read by that dialog's ok(), so only the most recent long press
     * counts.
     */
    private String commandId;
    private String createTime;

    /**
     * Handles the actions added to the filter in onStart; getActivity is called inside, so it
     * relies on the fragment still being attached, which holds while it is registered.
     */
    public class RecvReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ET.SONG.BROADCAST.APP.HXD.RSBACK")) {
                // Hardware reply broadcasts are ignored here.
            } else if (action.equals("ZQ.SONG.BROADCAST.RAW.ADD.SUCCEED")) {
                RemoteActivityMain activity = (RemoteActivityMain) getActivity();
                Command command = (Command) intent.getSerializableExtra("command");
                // The broadcast's command is completed with the number, flags and station name
                // stored by the last confirmed context-menu dialog before it is saved.
                command.auto2(_command, _isOk, _isSelect, _name);
                List<Command> coms = new ArrayList<Command>();
                coms.add(command);

                Commands commands = new Commands();
                commands.auto(getActivity(), coms);

                ShCcRequestUtils.saveTerminalCommands(getActivity().getApplication(), commands, new ShVolley.IVolleyRequestlistener() {

                    @Override
                    public void okDate(Object date) {

                        SaveCommandRes test = JSON.parseObject(((ShBaseBean) date).getBody().toString(), SaveCommandRes.class);
                        List<Command> commands = test.commands;
                        if (commands != null && commands.size() > 0) {
                            Command command = commands.get(0);
                            command.auto3(getActivity());
                            CrystalcontorllerDao db = CrystalcontorllerDao.getInstance(getActivity());
                            if (db.addTV(command) >= 1) {
                                mHandler.sendEmptyMessage(2);

                                BaseToast.toast(getActivity(), "添加成功。");
                                // This path closes the wait dialog through dismissWaitDialog(0)
                                // instead of dimssWait.
                                activity.dismissWaitDialog(0);

                            } else {
                                BaseToast.toast(getActivity(), "添加失败。");
                                activity.dismissWaitDialog(0);
                            }

                        } else {
                            BaseToast.toast(getActivity(), "添加失败。");
                            activity.dismissWaitDialog(0);
                        }

                    }

                    @Override
                    public void errDate(int errCode, String errMessage) {
                        Log.i("zq", "??????????errCode:" + errCode + " msg:" + errMessage);
                        BaseToast.toast(getActivity(), "添加失败。");
                        activity.dismissWaitDialog(0);

                    }
                });

            } else if (action.equals("ZQ.SONG.BROADCAST.CCC.ADD.CHANGE_INSERT")) {
                CrystalcontorllerDao db = CrystalcontorllerDao.getInstance(getActivity());
                RemoteClassChangeBean bean = (RemoteClassChangeBean) intent.getSerializableExtra("RemoteClassChangeBean");
                // Only the first command in the bean is applied; the bean must carry at least one,
                // or get(0) throws IndexOutOfBoundsException.
                Command c = bean.commands.get(0);
                // The existing row is deleted first and then re-added below if needed, so an
                // insert replaces any row with the same commandId instead of duplicating it.
                db.deleteDeviceTV(ZqTool.getZqTool(context).getUserId(), bean.terminalId, bean.commandObjectId, c.commandId);

                // A command flagged as deleted is not re-added, so for it this branch only removes
                // the row.
                if (!c.getDel()) {
                    c.auto5(context, bean.terminalId, bean.commandObjectId);
                    db.addTV(c);
                }

                // Rebuilds the grid straight away; the receiver runs on the main thread, so no
                // handler message is needed here.
                refresh();
            }
        }
    }

    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Message 2 is the only code handled; any other message is ignored.
            case 2: {
                refresh();
            }
                break;
            }

        }
    };

}
