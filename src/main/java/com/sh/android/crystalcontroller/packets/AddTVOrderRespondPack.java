/*
 * Handles the "RAW" reply. The body is parsed into an AddTVOrderBean, converted by Command.auto1
 * and broadcast as the "command" extra.
 */
package com.sh.android.crystalcontroller.packets;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.beans.response.Command;
import com.sh.android.crystalcontroller.packets.bean.AddTVOrderBean;

public class AddTVOrderRespondPack extends Packet{
	public static final String CMD = "RAW";
	public AddTVOrderBean bean;
	@Override
	protected void decodeArgs(Object obj) {
		if (obj != null) {
			// Without a body, bean stays null, and respond needs it from its first line.
			bean=JSON.parseObject(obj.toString(), AddTVOrderBean.class);
		}
	}
	
	@Override
	public Packet respond(Context context) {
		Log.i("zq", ">>>>>>>>>>bean:"+bean.toString());
		Command comand = new Command();
		// auto1 fills the Command from the bean before it is attached, so the broadcast carries
		// the converted values.
		comand.auto1(bean);
		Intent intent=new Intent("ZQ.SONG.BROADCAST.RAW.ADD.SUCCEED");
		intent.putExtra("command", comand);
		context.sendBroadcast(intent);
		return super.respond(context);
	}
}
