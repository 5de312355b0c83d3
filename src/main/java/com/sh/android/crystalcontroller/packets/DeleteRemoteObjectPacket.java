/*
 * Builds the outgoing "DR" command that sends a DeleteRemoteObjectBean with sender and receiver
 * ids.
 */
package com.sh.android.crystalcontroller.packets;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.packets.bean.BasePacketBean;
import com.sh.android.crystalcontroller.packets.bean.DeleteRemoteObjectBean;

/**
 * 删除遥控
 * 
 */
public class DeleteRemoteObjectPacket extends Packet {
	public static final String CMD = "DR"; // 删除发生器命令
	/**
	 * Named remoteObject, but holds the delete request bean, which becomes the JSON body.
	 */
	private DeleteRemoteObjectBean remoteObject;
	
	public DeleteRemoteObjectPacket(DeleteRemoteObjectBean remoteObject,String from,String to) {
		super();
		this.remoteObject = remoteObject;
		this.from = from;
		this.to = to;
	}


	@Override
	protected String encodeArgs() {
		return JSON.toJSONString(new BasePacketBean(CMD, this.from, this.to,
				remoteObject));
	}

}
