/*
 * Handles the incoming "MMC" command: the body is parsed into a Mark, and its memorandum is
 * broadcast under the "memorandum" extra.
 */
package com.sh.android.crystalcontroller.packets;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.beans.response.Mark;

/**
 * 修改备忘录参数
 * 
 * 
 */
public class RemoteAdversariaChangePacket extends Packet {
	public static final String CMD = "MMC"; // 修改备忘录命令
	private Mark mark;
	private String terminalId;
	

	@Override
	protected void decodeArgs(final Object obj) {
		// The base decodeArgs does nothing, so only the parse below sets mark.
		super.decodeArgs(obj);
		if (obj != null) {
			mark = JSON.parseObject(obj.toString(), Mark.class);
		}
	}

	@Override
	public Packet respond(Context context) {
		// Only the memorandum inside the Mark is forwarded; its other fields go no further.
		Log.i("zq", "''''''''''''''''bean:" + mark.memorandum.toString());
		Intent intent = new Intent("ZQ.SONG.BROADCAST.MMC.ADD.CHANGE_INSERT");
		intent.putExtra("memorandum",
				mark.memorandum);
		context.sendBroadcast(intent);
		return super.respond(context);
	}
}
