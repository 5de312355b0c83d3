/*
 * Handles the "RAR" reply. The JSON body is parsed into a RemoteObject, turned into a
 * CommandObject and then a SaveTerminalObject, and the result is broadcast for listeners.
 */
package com.sh.android.crystalcontroller.packets;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.beans.request.CommandObject;
import com.sh.android.crystalcontroller.beans.request.SaveTerminalObject;
import com.sh.android.crystalcontroller.packets.bean.RemoteObject;

/**
 * 添加终端回复
 *
 */
public class AddRemoteObjectRespondPacket extends Packet{
	public static final String CMD = "RAR";
	private RemoteObject remoteObject;
	
	@Override
	protected void decodeArgs(Object obj) {
		if (obj != null) {
			// respond relies on a body having been present; without one, remoteObject stays null.
			remoteObject=JSON.parseObject(obj.toString(), RemoteObject.class);
		}
	}
	
	@Override
	public Packet respond(Context context) {
		/** 获得终端模块传过来的数据，然后存取进数据库 */
		/** 添加终端对象 */
		Log.i("zq", "remoteObject:"+remoteObject.toString());
		CommandObject commandObject = new CommandObject();
		commandObject.auto(remoteObject, context);
		Log.i("zq", commandObject.toString());
		SaveTerminalObject stObject = new SaveTerminalObject();
		// The SaveTerminalObject is filled from the CommandObject before it is put into the
		// broadcast, so the extra carries the completed object.
		stObject.auto(context, commandObject);
		
		Intent intent=new Intent("ZQ.SONG.BROADCAST.RAR.ADD.SUCCEED");
		intent.putExtra("terminalObject", stObject);
		context.sendBroadcast(intent);
		// Packet.respond returns null, so this handler yields no follow-up packet.
		return super.respond(context);
	}
}
