/*
 * Handles "RTE": the body is parsed into an HttpTest, and its message is broadcast under the
 * httpAuth action with the key "auth_message".
 */
package com.sh.android.crystalcontroller.packets;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.packets.bean.HttpTest;
import com.sh.android.crystalcontroller.utils.ShCcBroadCastUtils;

/* 
 * 远控器对码  ： http 端口返回
 * 
 * */
public class HttpRespondTest extends Packet {
	private HttpTest test;
	public static final String CMD = "RTE";

	public HttpRespondTest() {
		super();
	}
 

	public HttpRespondTest(HttpTest test) {
		super();
		this.test = test;
	}


	@Override
	protected void decodeArgs(Object obj) {
		// There is no null check, so a reply without a body fails here.
		test = JSON.parseObject(obj.toString(),HttpTest.class);
	}

	@Override
	public Packet respond(Context context) {
		// Only the message text leaves this packet; the rest of the HttpTest is not forwarded.
		ShCcBroadCastUtils.sendBoastcasts("com.sh.android.crystalcontroller.httpAuth",
				 context,"auth_message",test.getMessage());
		
		return super.respond(context);
	}
}
