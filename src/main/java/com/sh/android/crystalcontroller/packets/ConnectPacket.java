/*
 * Carries the "CON" pairing command in both directions. encodeArgs sends an Auth body. On receipt,
 * decodeArgs parses the body and respond hands its auth value to whichever screen or service
 * received the packet.
 */
package com.sh.android.crystalcontroller.packets;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.TestActivity;
import com.sh.android.crystalcontroller.activity.TempActivity;
import com.sh.android.crystalcontroller.packets.bean.Auth;
import com.sh.android.crystalcontroller.packets.bean.BasePacketBean;
import com.sh.android.crystalcontroller.services.BleService;

public class ConnectPacket extends Packet {
	public static final String CMD = "CON"; // 电视配对命令
	private Auth auth;

	/**
	 * Leaves auth, from and to unset; decodeArgs or the caller must fill them.
	 */
	public ConnectPacket() {
	}

	public ConnectPacket(Auth auth, String from, String to) {
		this();
		this.auth = auth;
		this.from = from;
		this.to = to;
	}

	@Override
	protected void decodeArgs(Object obj) {
		// There is no null check here: a packet without a body throws at obj.toString() instead of
		// leaving auth null.
		auth = JSON.parseObject(obj.toString(), Auth.class);
	}

	@Override
	public Packet respond(Context context) {
		// The context decides the target: TestActivity and TempActivity are checked first, and any
		// other context is cast to BleService.
		if (context instanceof TestActivity) {
			((TestActivity) context).authConnect(auth.auth);
		} else if (context instanceof TempActivity) {
			((TempActivity) context).authConnect(auth.auth);
		} else {
			((BleService) context).authConnect(auth.auth);
		}
		return super.respond(context);
	}

	@Override
	protected String encodeArgs() {
		return JSON.toJSONString(new BasePacketBean(CMD, this.from, this.to,
				auth));
	}
}
