package com.sh.android.crystalcontroller.packets.bean;

/**
 * Adds a result field. commandObjectId stays null after construction.
 */
public class RemoteObjectResponed extends RemoteObject {

	public RemoteObjectResponed(int deviceRow, int deviceIndex, int deviceType,
			String commandObjectName, int sequence) {
		super(deviceRow, deviceIndex, deviceType, commandObjectName, sequence);
	}

	public String result;

}
