/*
 * Handles "RKSC": the body is parsed into a WifiSetResult, its res value is logged, and the shared
 * flag ZQGlobal.isBoolean is set to false.
 */
package com.sh.android.crystalcontroller.packets;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.packets.bean.WifiSetResult;
import com.sh.android.crystalcontroller.remote.goalble.ZQGlobal;

public class RemoteByParameterRespondPacket extends Packet {
	public static final String CMD = "RKSC";
	public String id;
	public WifiSetResult replyResult;


	@Override
	protected void decodeArgs(final Object obj) {
		if (obj != null) {
			replyResult = JSON.parseObject(obj.toString(), WifiSetResult.class);
			
		}
	}

	@Override
	public Packet respond(Context context) {
		Log.i("zq", "------------------------"+replyResult.res);
		// The flag is cleared whatever res holds; only a null body, which leaves replyResult null,
		// stops respond before this line.
		ZQGlobal.isBoolean = false;
		return super.respond(context);
	}
}
