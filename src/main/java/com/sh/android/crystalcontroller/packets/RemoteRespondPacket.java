/*
 * Decodes a reply whose JSON argument maps onto WifiSetResult, and only logs its res field before
 * deferring to the base respond.
 */
package com.sh.android.crystalcontroller.packets;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.packets.bean.WifiSetResult;

public class RemoteRespondPacket extends Packet {

    public static final String CMD = "RKS";
    public WifiSetResult replyResult;

    @Override
    protected void decodeArgs(Object aObj) {
        // No null check is made here, so a null argument throws when toString is called.
        replyResult = JSON.parseObject(aObj.toString(), WifiSetResult.class);
    }

    @Override
    public Packet respond(Context context) {
        Log.i("tag","replyResult:"+replyResult.res);
        return super.respond(context);
    }
}
