/*
 * Builds the "AUTH" request for the socket link; it carries only an AuthSocket body, with from and
 * to left null.
 */
package com.sh.android.crystalcontroller.packets;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.packets.bean.AuthSocket;
import com.sh.android.crystalcontroller.packets.bean.BasePacketBean;

/**
 * 链接电视
 * 
 */
public class ConnectSocketPacket extends Packet {
	public static final String CMD = "AUTH"; // 电视配对命令
	public AuthSocket auth;

	public ConnectSocketPacket() {
		super();
	}

	public ConnectSocketPacket(AuthSocket auth) {
		this();
		this.auth = auth;
	}

	@Override
	protected String encodeArgs() {
		// Both ids are passed as null, unlike the other requests here, which take them in their
		// constructors.
		return JSON.toJSONString(new BasePacketBean(CMD, null, null, auth));
	}
}
