/*
 * Builds the outgoing "CMAT" command that sends a NotesBean, with sender and receiver ids, to
 * create a note.
 */
package com.sh.android.crystalcontroller.packets;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.packets.bean.BasePacketBean;
import com.sh.android.crystalcontroller.packets.bean.NotesBean;

/**
 * 创建备忘录
 * 
 */
public class CreatNotesPack extends Packet {
	public static final String CMD = "CMAT"; // 创建备忘录命令
	public NotesBean bean;

	public CreatNotesPack(NotesBean bean, String from, String to) {
		super();
		this.bean = bean;
		this.from = from;
		this.to = to;
	}

	@Override
	protected String encodeArgs() {
		// The NotesBean becomes the JSON body, next to the command code and ids.
		return JSON.toJSONString(new BasePacketBean(CMD, this.from, this.to,
				bean));
	}

}
