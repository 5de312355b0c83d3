/*
 * Handles "AUTH_RES": no body is read, and respond passes the header's ret code to the receiving
 * HttpSocketPush.
 */
package com.sh.android.crystalcontroller.packets;

import android.content.Context;

import com.sh.android.crystalcontroller.services.HttpSocketPush;

/**
 * 链接电视返回
 * 
 */
public class ConnectSocketRespondPacket extends Packet {
	public static final String CMD = "AUTH_RES";

	public ConnectSocketRespondPacket() {
		super();
	}

	/**
	 * The body is ignored; only ret, copied from the header bean by Packet.decode, is used.
	 */
	@Override
	protected void decodeArgs(final Object obj) {
	}

	@Override
	public Packet respond(Context context) {
		((HttpSocketPush) context).authConected(ret);
		return super.respond(context);
	}
}
