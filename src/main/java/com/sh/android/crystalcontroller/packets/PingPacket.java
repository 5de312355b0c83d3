/*
 * Builds the "HB" command: a frame whose JSON holds only the command code, with no ids, body or
 * payload.
 */
package com.sh.android.crystalcontroller.packets;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.packets.bean.BasePacketBean;

public class PingPacket extends Packet {
	public static final String CMD = "HB";

	@Override
	protected String encodeArgs() {
		return JSON.toJSONString(new BasePacketBean(CMD, null, null, null));
	}
}
