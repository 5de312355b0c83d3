package com.sh.android.crystalcontroller.packets.bean;

/**
 * JSON envelope of every socket packet: {cmd, from, to, body, ret, msg}. Outgoing packets fill
 * cmd, from, to and body; replies may carry ret and msg. body is the packet's own bean when
 * sent and a parsed JSON object when received.
 */
public class BasePacketBean {

	public String cmd;
	public String from;
	public String to;
	public Object body;
	public Integer ret;
	public String msg;

	public BasePacketBean() {
	}

	public BasePacketBean(String cmd, String from, String to, Object body) {
		this.cmd = cmd;
		this.from = from;
		this.to = to;
		this.body = body;
	}

	public String getCmd() {
		return cmd;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public Object getBody() {
		return body;
	}

	public Integer getRet() {
		return ret;
	}

	public String getMsg() {
		return msg;
	}
}
