/*
 * Handles an incoming class-change message: decodeArgs parses the JSON argument into a
 * RemoteClassChangeBean, and respond rebroadcasts that bean inside an Intent, with the action
 * chosen by which of the bean's fields is filled.
 */
package com.sh.android.crystalcontroller.packets;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.packets.bean.RemoteClassChangeBean;

public class RemoteClassChangePacket extends Packet {
    public static final String CMD = "CCC";
    private RemoteClassChangeBean bean ;
    @Override
    protected void decodeArgs(Object aObj) {
        if(aObj!=null){
            bean = JSON.parseObject(aObj.toString(), RemoteClassChangeBean.class);
        }
    }

    @Override
    public Packet respond(Context context) {
        Log.i("zq","''''''''''''''''bean:"+bean.toString());
        // When commandObject and commands are both set, commandObject wins. When neither is set,
        // nothing is broadcast. respond reads bean directly, so decodeArgs must already have
        // parsed a non-null argument.
        if(bean.commandObject!=null){
            Intent intent = new Intent("ZQ.SONG.BROADCAST.CCC.ADD.SUCCEED.INSERT");
            intent.putExtra("RemoteClassChangeBean",bean);
            context.sendBroadcast(intent);
        }else if(bean.commands!=null){
            Intent intent = new Intent("ZQ.SONG.BROADCAST.CCC.ADD.CHANGE_INSERT");
            intent.putExtra("RemoteClassChangeBean",bean);
            context.sendBroadcast(intent);
        }
        return super.respond(context);
    }
}
