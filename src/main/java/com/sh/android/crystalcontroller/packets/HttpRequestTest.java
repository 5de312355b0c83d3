/*
 * Builds the "HTE" command that sends an HttpTest body with sender and receiver ids.
 */
package com.sh.android.crystalcontroller.packets;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.packets.bean.BasePacketBean;
import com.sh.android.crystalcontroller.packets.bean.HttpTest;

public class HttpRequestTest extends Packet {
	private HttpTest test;
	public static final String CMD = "HTE";

	public HttpRequestTest() {
		super();
	}


	public HttpRequestTest(HttpTest test, String from, String to) {
		super();
		this.test = test;
		this.from = from;
		this.to = to;
	}


	@Override
	protected String encodeArgs() {
		// The HttpTest becomes the body, next to the command code and both ids.
		return JSON.toJSONString(new BasePacketBean(CMD, this.from, this.to,
				test));
	}
}
