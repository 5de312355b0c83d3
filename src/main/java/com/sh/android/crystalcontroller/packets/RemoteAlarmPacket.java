/*
 * Handles the incoming "MAT" alarm command: the body is parsed into a Mark and passed to
 * AlarmService in a service intent.
 */
package com.sh.android.crystalcontroller.packets;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.beans.response.Mark;
import com.sh.android.crystalcontroller.services.AlarmService;

/**
 * 
 * 鬧鐘，數據結構跟備忘錄一樣
 */
public class RemoteAlarmPacket extends Packet {
	public static final String CMD = "MAT"; // 闹钟设置命令
	private Mark mark;

	@Override
	protected void decodeArgs(final Object obj) {
		// The base decodeArgs is a no-op; a null body leaves mark null.
		super.decodeArgs(obj);
		if (obj != null) {
		mark = JSON.parseObject(obj.toString(), Mark.class);
		}
	}

	@Override
	public Packet respond(Context context) {
		Log.i("zq", "'''''''''''''''收到闹铃:"+mark.toString()+" []from="+from);
		
		// 启动闹钟服务
		Intent intent=new Intent(context, AlarmService.class);
		// The whole Mark goes into the extra, so AlarmService gets every field of it, not only its
		// memorandum.
		intent.putExtra("mark", mark);
		context.startService(intent);
		
		return super.respond(context);
	}

}
