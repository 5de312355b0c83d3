/*
 * Builds the outgoing "AW" command, wrapping an AddTVOrderBean with sender and receiver ids for
 * Packet.encode.
 */
package com.sh.android.crystalcontroller.packets;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.packets.bean.AddTVOrderBean;
import com.sh.android.crystalcontroller.packets.bean.BasePacketBean;

public class AddTVOrderPack extends Packet{
	public static final String CMD = "AW"; // 添加电视指令
	/**
	 * Public and mutable; encodeArgs reads it at encode time, so changes made after construction
	 * are sent.
	 */
	public AddTVOrderBean bean ;
	public AddTVOrderPack(AddTVOrderBean bean, String from, String to) {
		super();
		this.bean = bean;
		this.from = from;
		this.to = to;
	}
	@Override
	protected String encodeArgs() {
		return JSON.toJSONString(new BasePacketBean(CMD, this.from, this.to,
				bean));
	}

}
