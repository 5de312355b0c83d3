package com.sh.android.crystalcontroller.remote.db.beans;

import android.content.Context;

import com.sh.android.crystalcontroller.beans.request.CommandObject;
import com.sh.android.crystalcontroller.packets.bean.RemoteClassChangeBean;
import com.sh.android.crystalcontroller.utils.ZqTool;

import java.io.Serializable;

/**
 * One remote (a device of a crystal) as the table "remote" keeps it: aid is the app user, rid the
 * crystal, sid the server's command object id; row and index pick the brand row and code set of
 * the ET table; sequence is the slot on the crystal's page (-1 for none).
 */
public class RemoteBean implements Serializable {
	private static final long serialVersionUID = 100020L;

	public String aid;
	public String rid;
	public String sid;
	public String name;
	public String time;
	public String create_time;
	public int type;
	public int row;
	public int index;
	public int sequence;

	public RemoteBean() {
	}

	public RemoteBean(int type, String name) {
		this.type = type;
		this.name = name;
	}

	/**
	 * Fills this from a command object of the server, for the user aid. The table's text columns
	 * are NOT NULL, so a value the server left out is stored as "".
	 */
	public RemoteBean auto(CommandObject object, Context context, String aid) {
		this.aid = notNull(aid);
		this.rid = notNull(object.terminalId);
		this.sid = notNull(object.commandObjectId);
		this.name = notNull(object.commandObjectName);
		this.type = object.deviceType;
		this.row = object.deviceRow;
		this.index = object.deviceIndex;
		this.sequence = object.sequence;
		this.time = notNull(object.updateTime);
		this.create_time = notNull(object.createTime);
		return this;
	}

	/**
	 * Fills this from a pushed device change, for the signed-in user.
	 */
	public RemoteBean auto(RemoteClassChangeBean bean, Context context) {
		return auto(bean.commandObject, context, ZqTool.getZqTool(context).getUserId());
	}

	/**
	 * Index of this device's type in ETGlobal's device arrays (and in MainActivity's icons): 0 TV
	 * ... 10 power, 11 the "add device" placeholder. A type the arrays don't list counts as custom.
	 */
	public int getRes() {
		switch (type) {
		case 0x2000:
			return 0;
		case 0x2100:
			return 1;
		case 0x4000:
			return 2;
		case 0x6000:
			return 3;
		case 0x8000:
			return 4;
		case 0xA000:
			return 5;
		case 0xE000:
			return 6;
		case 0xC000:
			return 7;
		case 0x2300:
			return 8;
		case 0xFE000000:
			return 9;
		case 0x2B00:
			return 10;
		case 0xFF000000:
			return 11;
		default:
			return 9;
		}
	}

	private static String notNull(String value) {
		return value == null ? "" : value;
	}

}
