/*
 * Binds a Bluetooth toothbrush to the user's circle under a nickname. onCreate reads the scanned
 * BleMessage and immediately asks the server for the terminal registered at that address; success
 * stores it in mTerminal, failure closes the screen. The bind button goes ahead only once
 * mTerminal is loaded and the name is non-empty and passes ScanAddActivity.checkName. joinCircle
 * then builds a CircleMember from the terminal and the nickname and sends the bind request; on
 * success it adds the member to the application's sorted member list, notifies Unity and opens
 * Unity3DActivity.
 */
package com.sh.android.crystalcontroller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.base.BasicActivity;
import com.sh.android.crystalcontroller.beans.BleMessage;
import com.sh.android.crystalcontroller.beans.Model;
import com.sh.android.crystalcontroller.beans.request.SaveCircleMemberReq;
import com.sh.android.crystalcontroller.beans.request.SearchTerminal;
import com.sh.android.crystalcontroller.beans.request.Terminal;
import com.sh.android.crystalcontroller.beans.response.CircleInfo;
import com.sh.android.crystalcontroller.beans.response.CircleMember;
import com.sh.android.crystalcontroller.beans.response.LoginRes;
import com.sh.android.crystalcontroller.beans.response.SearchTerminalRes;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.sh.android.macgicrubik.unity3d.UnityCommond;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;
import com.dranero.general.utils.BaseLog;
import com.dranero.general.utils.BaseToast;

import java.util.Collections;

public class BrushBindActivity extends BasicActivity {
    private EditText mEditText;
    private Button mButton;
    private BleMessage message;
    private Terminal mTerminal;
    private LoginRes mLoginRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLa("activity_brushbind"));
        ((TextView) findViewById("home_title_txt")).setText("产品绑定");

        mEditText = (EditText) findViewById("bbd_name");
        // The BleMessage extra must be present, since its address is used for the terminal lookup
        // at the end of onCreate.
        message = (BleMessage) getIntent().getSerializableExtra("BleMessage");
        mButton = (Button) findViewById("bbd_bind");
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// mTerminal stays null until the lookup succeeds, so a press before then, or after
            	// a response without a terminal, only shows a toast.
            	if (mTerminal == null) {
            		BaseToast.toast(BrushBindActivity.this, "该设备未注册，请返回重新选择设备。");
            	} else {
            		String name = mEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        BaseToast.toast(BrushBindActivity.this, "名称不能为空。");
                    } else if (!ScanAddActivity
                            .checkName(BrushBindActivity.this, name)) {
                        joinCircle(name);
                    }
            	}
            }
        });

        findViewById("home_title_back").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        getBleDevicesInfo(message.address);
    }
    
    private void getBleDevicesInfo(String terminalSerialNumber) {
    	showDefaultDialog("正在获取设备信息，请稍后。。。");
		// The login result stored here also supplies the operator id and token for joinCircle, so
		// this lookup must run before any bind.
		mLoginRes = ((CrystalAppliction) getApplication()).getLoginRes();
		SearchTerminal terminalInfo = new SearchTerminal();
		terminalInfo.operatorId = mLoginRes.userId;
		terminalInfo.token = mLoginRes.token;
		terminalInfo.terminalSerialNumber = terminalSerialNumber;
		
		ShCcRequestUtils.searchTerminalInfo(getApplication(), terminalInfo, new ShVolley.IVolleyRequestlistener() {
			
			@Override
			public void okDate(Object date) {
				dismissDefaultDialog();
				SearchTerminalRes terminalRes = JSON.parseObject(((ShBaseBean) date).getBody().toString(), SearchTerminalRes.class);
                // If the response has no terminal, mTerminal is left null and the bind button
                // keeps refusing.
                mTerminal = terminalRes.terminal;
			}
			
			@Override
			public void errDate(int errCode, String errMessage) {
				dismissDefaultDialog();
				showToast("请检查网络连接，获取设备信息失败.");
				// Any lookup error closes the screen, since nothing can be bound without the
				// terminal.
				finish();
			}
		});
	}

    private void joinCircle(String name) {
        showDefaultDialog("正在获取设备信息，请稍后。。。");
        // The circle to join is the one held in the application's own member info.
        final CircleInfo memberInfo = ((CrystalAppliction) this
                .getApplication()).mySelfMemberInfo;
        final CircleMember member = new CircleMember();
        member.bluetoothAddress = mTerminal.bluetoothAddress;
        member.name = mTerminal.name;
        member.nikeName = name;
        // Every member added here gets the fixed role COMMON and type YASHUA; memberId is the
        // terminal's id and the nickname is the user-entered name.
        member.role = "COMMON";
        member.type = "YASHUA";
        member.circleId = memberInfo.id;
        member.memberId = mTerminal.id;

        SaveCircleMemberReq req = new SaveCircleMemberReq();
        req.operatorId = mLoginRes.userId;
        req.token = mLoginRes.token;
        req.circleMember = member;
        ShCcRequestUtils.bindCircle(getApplication(), req,
                new ShVolley.IVolleyRequestlistener() {

                    @Override
                    public void okDate(Object date) {
                        dismissDefaultDialog();

                        ((CrystalAppliction) BrushBindActivity.this
                                .getApplication()).mMembersArr.add(member);
                        // The list is re-sorted after the add, which relies on the member type's
                        // natural ordering.
                        Collections
                                .sort(((CrystalAppliction) BrushBindActivity.this
                                        .getApplication()).mMembersArr);
                        // Command 200 carrying a Model built from this activity is sent to Unity
                        // before the Unity screen opens.
                        Unity3dOperation.CallUnity(JSON
                                .toJSONString(new UnityCommond(200, new Model(
                                        BrushBindActivity.this))));
                        startActivity(new Intent(BrushBindActivity.this,
                                Unity3DActivity.class));
                    }

                    @Override
                    public void errDate(int errCode, String errMessage) {
                        dismissDefaultDialog();
                        // Error 40001 is treated as already bound: it still opens the Unity screen
                        // but does not add the member to the local list again.
                        if (errCode == 40001) {
                            showToast("该设备已绑定当前用户账号");
                            startActivity(new Intent(BrushBindActivity.this,
                                    Unity3DActivity.class));
                        } else {
                        	showToast("网络错误，请重新绑定。");
                        }

                        BaseLog.i(TAG, "---errCode  = " + errCode
                                + " errMessage = " + errMessage);
                    }
                });
    }
}
