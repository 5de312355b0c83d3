/*
 * Handles the "RDR" reply. It pairs the sender id from the header with the commandObjectId from
 * the body, builds a SaveTerminalObject from that pair and broadcasts it.
 */
package com.sh.android.crystalcontroller.packets;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.beans.request.CommandObject;
import com.sh.android.crystalcontroller.beans.request.SaveTerminalObject;
import com.sh.android.crystalcontroller.packets.bean.RemoteObjectResponed;

/**
 * 删除遥控返回
 * 
 */
public class DeleteRemoteObjectRespondPacket extends Packet {
	public static final String CMD = "RDR"; // 删除发生器回复
	private RemoteObjectResponed remoteObject;

	@Override
	protected void decodeArgs(Object obj) {
		if (obj != null) {
			remoteObject = JSON.parseObject(obj.toString(),
					RemoteObjectResponed.class);
		}
	}

	@Override
	public Packet respond(Context context) {
		/** 获得终端模块传过来的数据，然后存取进数据库 */
		/** 删除终端对象 */
		Log.i("zq", ">>>>>>>>>tid=" + from);
		// from is the header field copied by Packet.decode, so the terminal is identified by who
		// sent the reply, not by the body.
		CommandObject commandObject = new CommandObject().auto(from, remoteObject.commandObjectId);
		SaveTerminalObject stObject = new SaveTerminalObject();
		// As in the add reply, the object is filled before it is put into the broadcast.
		stObject.auto(context, commandObject);
		
		Intent intent=new Intent("ZQ.SONG.BROADCAST.RDR.DLE.SUCCEED");
		intent.putExtra("terminalObject", stObject);
		context.sendBroadcast(intent);
		
		return super.respond(context);
	}
}
