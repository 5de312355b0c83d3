/*
 * Decodes the result of a WiFi setup and reports success or failure to the context that delivered
 * it, when that context is a BleService or a TempActivity.
 */
package com.sh.android.crystalcontroller.packets;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.activity.TempActivity;
import com.sh.android.crystalcontroller.packets.bean.WifiSetResult;
import com.sh.android.crystalcontroller.services.BleService;

public class SetWifiResultPacket extends Packet {
    public static final String CMD = "RMF";

    private WifiSetResult replyResult;

    @Override
    protected void decodeArgs(Object aObj) {
        replyResult = JSON.parseObject(aObj.toString(), WifiSetResult.class);
    }

    @Override
    public Packet respond(Context context) {
        Log.i("tag","replyResult:"+replyResult.res);
        // Success means res equals exactly "Y". Any other value, including null, counts as failure
        // without throwing, because the comparison is called on the literal.
        boolean isSucceed = "Y".equals(replyResult.res);
        // Any other context type gets no callback and only reaches the base respond.
        if (context instanceof BleService) {
            ((BleService) context).checkBleIsConnect(isSucceed);
        } else if (context instanceof TempActivity) {
            ((TempActivity) context).checkBleIsConnect(isSucceed);
        }
        return super.respond(context);
    }
}
