package com.sh.android.crystalcontroller.packets;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.TestActivity;
import com.sh.android.crystalcontroller.activity.ConnectWifiActivity;
import com.sh.android.crystalcontroller.packets.bean.DisconnectWifiResult;
import com.dranero.general.utils.BaseLog;

/**
 * 连接wifi
 * 
 */
public class DisconnectWifiRespond extends Packet {
	public static final String CMD = "RWB";
	private DisconnectWifiResult result;

	@Override
	protected void decodeArgs(Object obj) {
		// Expects a non-null body, because obj.toString is called without a check.
		result = JSON.parseObject(obj.toString(), DisconnectWifiResult.class);
	}

	@Override
	public Packet respond(Context context) {

		if (context instanceof TestActivity) {
			((TestActivity)context).authConnect("");
		}
		BaseLog.i("执行回调", "执行回调");
		// Only "Y" or "N" reaching the Wi-Fi screen trigger the callback; any other result,
		// including null, or any other context leaves it untouched.
		if (!(context instanceof ConnectWifiActivity)) {
			return super.respond(context);
		}
		if("Y".equals(result.result)){
			((ConnectWifiActivity) context).wifiIsSuccess(true);
		}else if("N".equals(result.result)){
			((ConnectWifiActivity) context).wifiIsSuccess(false);
		}
		return super.respond(context);
	}
}
