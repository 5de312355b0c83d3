/*
 * Receives the reply to a note deletion. decodeArgs first runs the base decoding and then parses
 * the argument into a NotesBean, and respond broadcasts only that bean's remindInnerId.
 */
package com.sh.android.crystalcontroller.packets;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.packets.bean.NotesBean;

public class RemoveNotesRespondPack extends Packet{
    public RemoveNotesRespondPack(){

    }

    public static final String CMD = "RDMAT";
    public NotesBean bean;
    @Override
    protected void decodeArgs(Object aObj) {
        super.decodeArgs(aObj);
        if(aObj!=null) {
            bean = JSON.parseObject(aObj.toString(), NotesBean.class);
        }
    }

    @Override
    public Packet respond(Context context) {
        Log.i("zq",">>>>>>>>>>>>>>>>>>>>>bean="+bean.toString());
        Intent intent = new Intent("ZQ.SONG.BROADCAST.RDMAT.ADD.SUCCEED");
        // Only the id travels in the broadcast, not the whole bean. bean must have been decoded
        // from a non-null argument before respond runs.
        intent.putExtra("remindInnerId", bean.remindInnerId);
        context.sendBroadcast(intent);
        return super.respond(context);
    }

}
