/*
 * Builds the outgoing UC request, which sends an UnknowMessage from the given sender with no
 * receiver set.
 */
package com.sh.android.crystalcontroller.packets;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.packets.bean.BasePacketBean;
import com.sh.android.macgicrubik.beans.UnknowMessage;

/**
 * UC
 * fromId
 * UnknowMessage的json
 */
public class UnknowMessagPacket extends Packet {

    public static final String CMD = "UC";
    public UnknowMessage message;

    /**
     * The no-argument constructor leaves message and from unset, so encodeArgs would produce an
     * envelope with no message in it.
     */
    public UnknowMessagPacket() {

    }
    public UnknowMessagPacket(UnknowMessage auth,String form){
        this.message = auth;
        this.from = form;
    }
    @Override
    protected String encodeArgs() {
        BasePacketBean basePacketBean = new BasePacketBean(CMD, from, null, message);
        return JSON.toJSONString(basePacketBean);
    }

}
