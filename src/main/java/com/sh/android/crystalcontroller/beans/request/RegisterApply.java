/*
 * Registration request: the constructor sets name, user id and password, while terminal id, serial
 * number and terminal type stay null until assigned directly.
 */
package com.sh.android.crystalcontroller.beans.request;

public class RegisterApply {
	public String name;
	public String userId;
	public String passwd;
	public String terminalId;
	public String serialNumber;
	public String terminalType;

	public RegisterApply(String name, String user_id, String passwd) {
		this.name = name;
		this.userId = user_id;
		this.passwd = passwd;
	}

	@Override
	public String toString() {
		return "RegisterApply [name=" + name + ", userId=" + userId
				+ ", passwd=" + passwd + ", terminalId=" + terminalId
				+ ", serialNumber=" + serialNumber + ", terminalType="
				+ terminalType + "]";
	}

}
