/*
 * Builds an outgoing remote-key message from a raw command byte array and a numeric style,
 * addressed from one id to another.
 */
package com.sh.android.crystalcontroller.packets;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.packets.bean.BasePacketBean;
import com.sh.android.crystalcontroller.packets.bean.RemoteStyle;

public class RemotePacket extends Packet {

    public static final String CMD = "YKS";
    private RemoteStyle style;

    /**
     * @param aByteArray the command byte
     * @param aStyle     the remote style
     */
    public RemotePacket(byte[] aByteArray, int aStyle, String from, String to) {
        // The byte array goes into the inherited payload field. encodeArgs builds its JSON only
        // from CMD, from, to and style, so the bytes are not part of that string.
        payload = aByteArray;
        style = new RemoteStyle(aStyle);
        this.from = from;
        this.to = to;
    }

    @Override
    protected String encodeArgs() {
        BasePacketBean basePacketBean = new BasePacketBean(CMD, from, to, style);
        return JSON.toJSONString(basePacketBean);
    }
}
