/*
 * Pairs a remote object's id and name, both set only at construction; toString prints the pair in
 * bracketed form, and neither value is checked for null.
 */
package com.sh.android.crystalcontroller.packets.bean;

public class DeleteRemoteObjectBean {

	public String commandObjectId;
	public String commandObjectName;
	
	public DeleteRemoteObjectBean(String commandObjectId, String commandObjectName) {
		super();
		this.commandObjectId = commandObjectId;
		this.commandObjectName = commandObjectName;
	}

	@Override
	public String toString() {
		return "DeleteRemoteObjectBean [commandObjectId=" + commandObjectId
				+ ", commandObjectName=" + commandObjectName + "]";
	}
	
}
