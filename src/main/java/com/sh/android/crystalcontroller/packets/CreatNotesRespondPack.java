/*
 * Handles the "RMAT" reply. The body is parsed into a NotesBean, copied field by field into a
 * Memorandum, and broadcast under the "Memorandum" extra.
 */
package com.sh.android.crystalcontroller.packets;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.beans.response.Memorandum;
import com.sh.android.crystalcontroller.packets.bean.NotesBean;

public class CreatNotesRespondPack extends Packet {
	public static final String CMD = "RMAT";
	public NotesBean bean;

	@Override
	protected void decodeArgs(Object obj) {
		// The base decodeArgs does nothing, so this call has no effect on the result.
		super.decodeArgs(obj);
		if (obj != null) {
			bean = JSON.parseObject(obj.toString(), NotesBean.class);
		}
	}

	@Override
	public Packet respond(Context context) {
		Log.i("zq", ">>>>>>>>>>>>>>>>>>>>>bean=" + bean.toString());
		Memorandum mem = new Memorandum();
		// The note the crystal created, under the memorandum's names.
		mem.id = bean.id;
		mem.content = bean.content;
		// The two beans name these fields differently: remindrTime maps to time, and creatTime
		// maps to createTime.
		mem.time = bean.remindrTime;
		mem.repeat = bean.repeat;
		mem.createTime = bean.creatTime;
		mem.remindInnerId = bean.remindInnerId;
		// Listeners get the Memorandum only; the NotesBean itself is not broadcast.
		Intent intent = new Intent("ZQ.SONG.BROADCAST.RMAT.ADD.SUCCEED");
		intent.putExtra("Memorandum", mem);
		context.sendBroadcast(intent);
		return super.respond(context);
	}
}
