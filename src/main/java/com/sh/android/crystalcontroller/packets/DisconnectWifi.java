/*
 * Builds the "DWB" command, which has no body, only sender and receiver ids.
 */
package com.sh.android.crystalcontroller.packets;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.packets.bean.BasePacketBean;

/**  清除wifi锁定和解除端口绑定
 * 
 */  
public class DisconnectWifi extends Packet{
	
	public static final String CMD = "DWB";
	
	public DisconnectWifi(String from,String to){
		this.from=from;
		this.to=to;
	}
	
	@Override
	protected String encodeArgs() {
		// A null body still yields non-empty JSON because the command code is set.
		return JSON.toJSONString(new BasePacketBean(CMD, from, to, null));
	}
}
