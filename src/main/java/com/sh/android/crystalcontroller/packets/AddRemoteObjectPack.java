/*
 * Builds the outgoing "AR" command: the RemoteObject plus sender and receiver ids, which
 * Packet.encode turns into the JSON part of a frame.
 */
package com.sh.android.crystalcontroller.packets;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.packets.bean.BasePacketBean;
import com.sh.android.crystalcontroller.packets.bean.RemoteObject;

public class AddRemoteObjectPack extends Packet {
	public static final String CMD = "AR"; // 添加发生器命令
	private RemoteObject remoteObject;

	public AddRemoteObjectPack(RemoteObject remoteObject, String from, String to) {
		super();
		this.remoteObject = remoteObject;
		this.from = from;
		this.to = to;
	}

	@Override
	protected String encodeArgs() {
		// The object becomes the bean's body, next to the command code and both ids.
		return JSON.toJSONString(new BasePacketBean(CMD, this.from, this.to,
				remoteObject));
	}
}
