/*
 * Handles the UC_RES reply. decodeArgs parses it into UnknowMessageRespond, and respond matches it
 * by msgId against the pending entries held by SocketMain, broadcasting it only if its entry was
 * still waiting.
 */
package com.sh.android.crystalcontroller.packets;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.longSocket.DelayTimeBean;
import com.sh.android.crystalcontroller.longSocket.SocketMain;
import com.sh.android.macgicrubik.beans.UnknowMessageRespond;
import com.sh.android.macgicrubik.beans.solrsearch.SolrQA;
import com.dranero.general.utils.BaseLog;

public class UnknowMessagRespondPacket extends Packet {
    public static final String CMD = "UC_RES";
    public UnknowMessageRespond message;

    @Override
    protected void decodeArgs(Object aObj) {
        message = JSON.parseObject(aObj.toString(), UnknowMessageRespond.class);
    }

    @Override
    public Packet respond(Context context) {
        // removeDelayQ returns null when no pending entry matches msgId. The else branch treats
        // that as a timed-out request and drops the reply after logging it.
        DelayTimeBean bean = SocketMain.removeDelayQ(message.msgId);
        if (bean != null) {
            // A missing result is replaced by a text answer built from the reply's keywords and a
            // fixed message saying the speech could not be understood.
            if (message.result == null) {
                String str = "您的语音无法理解";
                SolrQA solrQA = new SolrQA("text", message.keywords, str);
                message.result = solrQA;
            }
            Intent intent = new Intent();
            intent.putExtra("UnknowMessageRespond", message);
            intent.setAction("ZQ.SONG.BROADCAST.CUSTOMER.SERVICE.RESPOND");
            context.sendBroadcast(intent);
        } else {
            BaseLog.e("TAG", "该条消息已经超时，不予以处理");
        }

        // Returns null rather than the base respond result.
        return null;
    }

}
