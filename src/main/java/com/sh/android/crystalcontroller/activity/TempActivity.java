/*
 * Drives one crystal terminal from the phone, over the cloud API and over classic Bluetooth.
 * onCreate looks up the terminal by the serial number passed in the intent and stores the result
 * in the application object. Only when that lookup succeeds does initView run; it sets the
 * Bluetooth name to match, wires the buttons, registers the discovery receiver and starts the push
 * service. Discovery that finds the matching name hands the device to connect(). connect() then
 * sends an auth packet and answers incoming packets on a worker thread. Two delayed Handler
 * messages act as timers shared between that thread, the public callbacks and the UI.
 */
package com.sh.android.crystalcontroller.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.beans.request.CircleInfoArr;
import com.sh.android.crystalcontroller.beans.request.MemberInfo;
import com.sh.android.crystalcontroller.beans.request.SaveCircleMemberReq;
import com.sh.android.crystalcontroller.beans.request.SearchMemberInfoMutilRes;
import com.sh.android.crystalcontroller.beans.request.SearchTerminal;
import com.sh.android.crystalcontroller.beans.response.CircleInfo;
import com.sh.android.crystalcontroller.beans.response.LoginRes;
import com.sh.android.crystalcontroller.beans.response.SearchCircleInfoByMemberIdRes;
import com.sh.android.crystalcontroller.beans.response.SearchTerminalRes;
import com.sh.android.crystalcontroller.http.SdkHttpRequest;
import com.sh.android.crystalcontroller.packets.ConnectPacket;
import com.sh.android.crystalcontroller.packets.HttpRequestTest;
import com.sh.android.crystalcontroller.packets.Packet;
import com.sh.android.crystalcontroller.packets.SetWifiMessage;
import com.sh.android.crystalcontroller.packets.bean.Auth;
import com.sh.android.crystalcontroller.packets.bean.HttpTest;
import com.sh.android.crystalcontroller.packets.bean.WifiMessage;
import com.sh.android.crystalcontroller.services.HttpSocketPush;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.sh.android.crystalcontroller.utils.ShRelaseMessageUtils;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;
import com.dranero.general.utils.BaseLog;
import com.dranero.general.utils.BaseToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 主要功能：接收蓝牙发送来的广播
 */
public class TempActivity extends Activity implements View.OnClickListener{

    /**
     * Used both as the log tag and, further down, when logging HTTP results.
     */
    private static final String TAG = TempActivity.class.getSimpleName();
    /**
     * Timer message that drops the link when the auth handshake does not complete in time.
     */
    private static final int MSG_DISCONNECT = 0x02;
    private BluetoothManager btMgr = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    private ArrayAdapter<String> mAdapter;
    private ListView mListView;
    private EditText mEdit;
    /**
     * Device name that discovery compares against. It starts with a placeholder, is replaced by
     * the terminal name in initView, and can be changed by the bt_set button.
     */
    private String BLE_NAME = "小米手机";
    private Button mDisConnect;
    /**
     * The current RFCOMM socket. It is replaced on each connect() and closed by stopSocket and
     * onDestroy.
     */
    BluetoothSocket mSocket;
    OutputStream mOutputStream;
    InputStream mInputStream;
    /**
     * Value sent in the ConnectPacket. authConnect compares the reply against it to decide whether
     * the link is authenticated.
     */
    private String authMessage;
    /**
     * Set once the auth echo matches. The read loop checks it on link loss to decide whether to
     * report the disconnect over HTTP.
     */
    private boolean bleIsConnect;
    private String mUserId;
    /**
     * Login session taken from the application. Its userId and token go with every cloud request
     * made here.
     */
    private LoginRes loginRes;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case MSG_DISCONNECT:
                    // Reached when 5000 ms pass after a connect attempt and authConnect has not
                    // removed this message.
                    Log.i("tag", "连接验证超时，请检查连接信息");
                    stopSocket();
                    break;

                // Posted with a 9000 ms delay by checkBleIsConnect. It only shows a toast unless
                // the read loop removes it on link loss first.
                case 0x1:
                    BaseToast.toast(TempActivity.this,"水晶端设置有误 请重新设置。。。。。。。。");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ble);
        // Serial number of the terminal to control. It is passed on to searchTerminalInfo
        // unchanged.
        String terminalSerialNumber = getIntent().getStringExtra("data");
        loginRes = ((CrystalAppliction) getApplication()).getLoginRes();
        mUserId = loginRes.userId;
        SearchTerminal data = new SearchTerminal();
        data.operatorId = loginRes.userId;
        data.token = loginRes.token;
        data.terminalSerialNumber = terminalSerialNumber;
        // The volley listener callbacks are not assumed to run on the UI thread. Both the success
        // and error paths therefore post their UI work through runOnUiThread.
        ShCcRequestUtils.searchTerminalInfo(getApplication(), data
                ,new ShVolley.IVolleyRequestlistener() {

                    @Override
                    public void okDate(Object date) {
                        ShBaseBean bean = (ShBaseBean) date;
                        // The parsed terminal is cached on the application. initView, the HTTP
                        // send button and the link-loss path all read it back from there.
                        SearchTerminalRes data = JSON.parseObject(bean.getBody().toString(), SearchTerminalRes.class);
                        ((CrystalAppliction) getApplication()).setSearchTerminalRes(data);
                        BaseLog.i(TAG, "data = " + data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // View setup waits for this success. On error the screen keeps
                                // only its layout, and the buttons stay unwired.
                                initView();
                            }
                        });
                    }

                    @Override
                    public void errDate(int errCode, String errMessage) {
                        BaseLog.i(TAG, "---------error  " + errCode + "  " + errMessage);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BaseToast.toast(TempActivity.this, "获取终端信息失败，请稍后重试");
                            }
                        });
                    }
                });
    }


    private void initView(){
        SearchTerminalRes searchTerminalRes = ((CrystalAppliction) getApplication()).getSearchTerminalRes();
        // The circle requests are sent before any Bluetooth setup. They run asynchronously and do
        // not block the rest of initView.
        bindTerinaml(searchTerminalRes);
        // After this, discovery only connects to a device whose advertised name equals the
        // terminal name from the server.
        BLE_NAME = searchTerminalRes.terminal.name;
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);

        mEdit = (EditText)findViewById(R.id.ed_message);
        findViewById(R.id.bt_write).setOnClickListener(this);
        findViewById(R.id.bt_write_http).setOnClickListener(this);
        findViewById(R.id.bt_Remote).setOnClickListener(this);
        mListView = (ListView)findViewById(R.id.am_message);

        findViewById(R.id.bt_set).setOnClickListener(this);

        mDisConnect = (Button) findViewById(R.id.bt_disconnect);
        mDisConnect.setOnClickListener(this);

        // mAdapter is created in the same method that registers mReceiver. onDestroy relies on
        // that pairing.
        mAdapter = new ArrayAdapter<String>(this, R.layout.test_message_detail);
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);

        btMgr = (BluetoothManager)getSystemService(BLUETOOTH_SERVICE);
        mBluetoothAdapter = btMgr.getAdapter();

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registered here rather than in onCreate, so broadcasts only arrive once the views and
        // adapter used by addMessage exist.
        registerReceiver(mReceiver, filter);
        Intent intent1 = new Intent(TempActivity.this, HttpSocketPush.class);
        startService(intent1);
    }
    /**
     * Starts two independent request chains, and their replies can arrive in any order. The first
     * finds the user's circles, fetches their members and passes them to joinCircle. The second
     * fetches members of the application's current circle and only logs them.
     */
    private void bindTerinaml(SearchTerminalRes searchTerminalRes){
        // 让用户入圈
        final LoginRes res = ((CrystalAppliction) getApplication()).getLoginRes();
        // Filled inside the first callback, before the nested request reads it. With no circles
        // the nested request is sent with an empty id list.
        final ArrayList<String> idArr = new ArrayList<String>();
            ShCcRequestUtils.searchCircleInfoByMemberId(getApplication(), new MemberInfo(res.userId, res.token, res.userId), new ShVolley.IVolleyRequestlistener() {

                @Override
                public void okDate(Object date) {
                    ShBaseBean bean = (ShBaseBean) date;
                    SearchCircleInfoByMemberIdRes sciRes = JSON.parseObject(bean.getBody().toString(), SearchCircleInfoByMemberIdRes.class);
                    for(CircleInfo info : sciRes.circleInfos){
                        idArr.add(info.id);
                    }
                    CircleInfoArr infoArr = new CircleInfoArr();
                    // Uses the loginRes field rather than res; both come from the same application
                    // getter.
                    infoArr.operatorId = loginRes.userId;
                    infoArr.token = loginRes.token;
                    infoArr.circleIds = idArr;
                    ShCcRequestUtils.searchCircleInfoArr(getApplication(), infoArr, new ShVolley.IVolleyRequestlistener() {

                        @Override
                        public void okDate(Object date) {
                            ShBaseBean bean = (ShBaseBean) date;
                            SearchMemberInfoMutilRes smimRes = JSON.parseObject(bean.getBody()
                                    .toString(), SearchMemberInfoMutilRes.class);
                                joinCircle(loginRes, smimRes);
                        }

                        @Override
                        public void errDate(int errCode, String errMessage) {

                        }
                    });
                }

                @Override
                public void errDate(int errCode, String errMessage) {

                }
            });
        CircleInfoArr circleInfoArr = new CircleInfoArr();
        circleInfoArr.operatorId = res.userId;
        circleInfoArr.token = res.token;
        ArrayList<String> circleArr = new ArrayList<String>();
        // The application's current circle. Its id is the only one queried by this second request.
        CircleInfo circleInfo = ((CrystalAppliction) getApplication()).getCircleInfo();

        circleArr.add(circleInfo.id);
        circleInfoArr.circleIds = circleArr;
        ShCcRequestUtils.searchCircleInfoArr(getApplication(), circleInfoArr, new ShVolley.IVolleyRequestlistener() {

                @Override
                public void okDate(Object date) {
                    ShBaseBean bean = (ShBaseBean) date;
                    SearchMemberInfoMutilRes data = JSON.parseObject(bean.getBody().toString()
                            , SearchMemberInfoMutilRes.class);
                    BaseLog.i(TAG, "data = " + data);
                }

                @Override
                public void errDate(int errCode, String errMessage) {
                    BaseLog.i(TAG, "errCode = " + errCode + " errMessage = " + errMessage);
                }
            });
    }

    /**
     * Binds the user using the first member of the first result. With results [A{members: [m1,
     * m2]}, B{...}], only m1 is sent.
     */
    private void joinCircle(LoginRes lRes, SearchMemberInfoMutilRes smimRes){
        SaveCircleMemberReq req = new SaveCircleMemberReq();
        req.operatorId = lRes.userId;
        req.token = lRes.token;
        // The empty checks come before any get(0), so an empty result or a result with no members
        // just logs and returns without a request.
        if(smimRes.searchMemberInfoSingleRes.isEmpty()
                || smimRes.searchMemberInfoSingleRes.get(0).circleMembers.isEmpty()){
            BaseLog.i(TAG, "no circle member");
            return;
        }
        req.circleMember = smimRes.searchMemberInfoSingleRes.get(0).circleMembers.get(0);
        ShCcRequestUtils.bindCircle(getApplication(), req, new ShVolley.IVolleyRequestlistener() {

            @Override
            public void okDate(Object date) {

                BaseLog.i(TAG, "ok");
            }

            @Override
            public void errDate(int errCode, String errMessage) {

                BaseLog.i(TAG, "errMessage = " + errMessage);
            }
        });
    }


    /**
     * Always returns false. Success or failure of the link is reported asynchronously, through
     * addMessage, updateContect and toasts from the worker thread.
     */
    private boolean connect(final BluetoothDevice btDev){
        boolean isOk = false;
        try {
            // Closing the previous socket makes its reader thread's blocking read fail, so only
            // one read loop stays alive per socket.
            if(mSocket != null){
                try {
                    mSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mSocket = btDev.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            // The read loop below uses this captured socket. A later connect() that reassigns
            // mSocket therefore does not redirect this thread's reads.
            final BluetoothSocket socket = mSocket;

            new Thread(){
                @Override
                public void run() {
                    try {
                        // 开始验证
                        mHandler.sendEmptyMessageDelayed(MSG_DISCONNECT, 5000);
                        mSocket.connect();
                        Log.i("tag", "连接上" + BLE_NAME);
                        addMessage("连接上蓝牙:" + BLE_NAME);
                        updateContect(true);
                        // 得到接收流和写出流
                        mOutputStream = mSocket.getOutputStream();
                        mInputStream = mSocket.getInputStream();
                        authMessage = "hello";
                        // First packet on the link. The terminal is expected to echo authMessage,
                        // which authConnect then checks.
                        Packet packet = new ConnectPacket(new Auth("1.0.1", authMessage), getMySelfId(), null);
                            packet.encode(mOutputStream);
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(TempActivity.this, "连接蓝牙失败，请确认水晶蓝牙是否已被连接", Toast.LENGTH_LONG).show();
                            }
                        });
                        return;
                    }

                    // Runs until a read fails. Each decoded packet builds its own reply through
                    // respond(this), and a non-null reply is written back on the same output
                    // stream.
                    while(true){
                        Packet pack;
                        try {
                            pack = Packet.decode(socket.getInputStream());
                            // A null decode is skipped and the loop reads again.
                            if(pack == null)
                                continue;
                        } catch (IOException e) {
                            // Only an authenticated link reports its loss over HTTP. The flag is
                            // cleared here, so the report goes out once per session, and the
                            // pending 0x1 toast is cancelled.
                            if(bleIsConnect){
                                SearchTerminalRes stRes = ((CrystalAppliction) getApplication()).getSearchTerminalRes();
                                relaseMessage("test d devices", stRes.terminal.id);
                                bleIsConnect = false;
                                mHandler.removeMessages(0x1);
                            }
                            e.printStackTrace();
                            updateContect(false);
                            try {
                                socket.close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            break;
                        }
                        BaseLog.i(TAG, "--------ble");
                        Packet replyPacket = pack.respond(TempActivity.this);
                        if(replyPacket != null) {
                            try {
                                // A failed reply write is only logged. The next decode attempt
                                // will detect a dead link and end the loop.
                                replyPacket.encode(mOutputStream);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            }.start();
        } catch (Exception e) {
            // Catches a failure to create the socket. That happens on the calling thread, the main
            // thread when called from the receiver, so the toast can be shown directly.
            e.printStackTrace();
            Toast.makeText(this, "连接蓝牙失败，请确认水晶蓝牙是否已被连接", Toast.LENGTH_LONG).show();
            isOk = false;
        }

        return isOk;
    }
    /**
     * Arms the 9000 ms 0x1 timer when passed true; false does nothing. Only link loss in the read
     * loop cancels it.
     */
    public void checkBleIsConnect(boolean isConnect){
        if(isConnect) {
            mHandler.sendEmptyMessageDelayed(0x1, 9000);
        }
    }
    /**
     * Marks the link authenticated and cancels the disconnect timeout when the echoed string
     * equals authMessage. Any other value leaves the timeout running.
     */
    public void authConnect(String authMs) {
            if(authMs.equals(authMessage)){
                // 通过了连接验证
                bleIsConnect = true;
                mHandler.removeMessages(MSG_DISCONNECT);
            }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mSocket != null){
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering())
            mBluetoothAdapter.cancelDiscovery();
        // A non-null mAdapter means initView ran and registered mReceiver. This skips
        // unregistering when the terminal lookup failed.
        if(mAdapter != null)
            unregisterReceiver(mReceiver);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(BluetoothDevice.ACTION_FOUND.equals(action)){
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                StringBuilder sb = new StringBuilder();
                // getName() may be null for unnamed devices. It is appended as text, and the
                // equals check below is done from BLE_NAME's side.
                sb.append(device.getName()).append(" ; ").append(device.getAddress());
                Log.i("tag", sb.toString());
                addMessage("扫描到："+sb.toString());
                // Stops discovery before connecting; a running scan slows an RFCOMM connection.
                // Every matching broadcast triggers a new connect(), which closes the previous
                // socket.
                if(BLE_NAME.equals(device.getName())){
                    boolean isStop = mBluetoothAdapter.cancelDiscovery();
                    Log.i("tag", "停止扫描："+isStop);
                    connect(device);

                }

            } else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
                Log.i("tag", "扫描结束");
                addMessage("扫描结束");
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button1:
                Log.i("tag", "12:" + mBluetoothAdapter.getScanMode());
                mBluetoothAdapter.startDiscovery();
                break;
            case R.id.button2:
                mBluetoothAdapter.cancelDiscovery();
                break;
            case R.id.bt_disconnect:
                stopSocket();
                break;
            case R.id.bt_write_http:
                String message = mEdit.getText().toString();
                // An empty edit box sends nothing. Otherwise the text goes to the terminal over
                // HTTP rather than over Bluetooth.
                if(!"".equals(message)) {
                    SearchTerminalRes searchTerminalRes = ((CrystalAppliction) getApplication()).getSearchTerminalRes();
                    relaseMessage(message, searchTerminalRes.terminal.id);
                }

                break;
            case R.id.bt_write:
                String edit = mEdit.getText().toString();
                if(!"".equals(edit)) {
                    // Returns silently when no link was ever opened, since mOutputStream is first
                    // set after a successful connect().
                    if(mOutputStream == null){
                        return;
                    }
                    // Sends the edit text as one field of a WPA2-PSK Wi-Fi setting over the
                    // Bluetooth link. The other fields are fixed.
                    Packet packet = new SetWifiMessage(new WifiMessage("WPA2-PSK", edit, "examplewifi"));
                    try {
                        packet.encode(mOutputStream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.bt_set:
                String editName = mEdit.getText().toString();
                if(!"".equals(editName)){
                    // Only affects later discoveries; an existing connection is kept.
                    BLE_NAME = editName;
                    Toast.makeText(this, "设置搜索蓝牙名字成功："+editName, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.bt_Remote:
                startActivity(new Intent(this, RemoteActivityMain.class));
                break;
        }
    }

    /**
     * Disables the disconnect button only when close succeeds. The reader thread notices the
     * closed socket and calls updateContect(false) itself.
     */
    private void stopSocket() {
        try {
            mSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mDisConnect.setEnabled(false);
    }

    private void addMessage(final String valus) {
        // The Thread object here only serves as a Runnable. runOnUiThread calls its run() on the
        // main thread and it is never started.
        runOnUiThread(new Thread() {
            @Override
            public void run() {
                mAdapter.add(valus);
                // Keeps the newest line in view. The index is count - 1 because the item was just
                // added.
                mListView.smoothScrollToPosition(mAdapter.getCount()-1);
            }
        });
    }

    private void updateContect(final boolean isEnable) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDisConnect.setEnabled(isEnable);
            }
        });
    }
    /**
     * Sends text to the terminal with the given id over HTTP, wrapped in an HttpRequestTest tagged
     * with this user's id. A success is ignored; a failure only logs its code.
     */
    private void relaseMessage(String message, String tramId){
        ShRelaseMessageUtils.relaseMessage(((CrystalAppliction) getApplication()).getmRequestRootUrl(),
                        tramId, new HttpRequestTest(new HttpTest(message)
                        , getMySelfId(), tramId)
                , new SdkHttpRequest.IHttpRespond() {
            @Override
            public void httpSuccessed(String object) {
            }
            @Override
            public void httpFail(int code) {
                Log.i("tag", "请求失败码："+code);
            }
        });
    }

    public String getMySelfId(){
        // Turns a null user id into an empty string, so packets always carry a non-null sender id.
        return (mUserId == null || "".equals(mUserId)) ? "" : mUserId ;
    }
}
