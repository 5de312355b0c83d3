/*
 * Builds the outgoing "YKSC" command that sends a Remote bean with sender and receiver ids.
 */
package com.sh.android.crystalcontroller.packets;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.packets.bean.BasePacketBean;
import com.sh.android.crystalcontroller.packets.bean.Remote;

/**
 * 远程wifiandblutooth配置
 * 
 * 
 */
public class RemoteByParameterPacket extends Packet {
	public static final String CMD = "YKSC";
	
	/**
	 * Public and read only when encodeArgs runs, so it can still be changed until the packet is
	 * encoded.
	 */
	public Remote remote;

	public RemoteByParameterPacket(Remote remote, String from, String to) {
		super();
		this.remote = remote;
		this.from = from;
		this.to = to;
	}

	

	@Override
	protected String encodeArgs() {
		return JSON.toJSONString(new BasePacketBean(CMD, this.from, this.to,
				remote));
	}

}
