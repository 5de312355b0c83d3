/*
 * Wraps a WifiMessage into the outgoing WF JSON envelope.
 */
package com.sh.android.crystalcontroller.packets;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.packets.bean.BasePacketBean;
import com.sh.android.crystalcontroller.packets.bean.WifiMessage;

public class SetWifiMessage extends Packet {
    public static final String CMD = "WF";

    private WifiMessage wifi;

    public SetWifiMessage(WifiMessage aWifi) {
        this.wifi = aWifi;
    }

    @Override
    protected String encodeArgs() {
        // from and to are passed as null. fastjson omits null fields by default, so the envelope
        // carries only the command and the WiFi data.
        BasePacketBean bean = new BasePacketBean(CMD, null, null, wifi);
        return JSON.toJSONString(bean);
    }
}
