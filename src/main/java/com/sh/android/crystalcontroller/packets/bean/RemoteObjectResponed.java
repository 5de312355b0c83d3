package com.sh.android.crystalcontroller.packets.bean;

/**
 * Adds a result field. fastjson builds it through the no-arg constructor and fills the public fields.
 */
public class RemoteObjectResponed extends RemoteObject {

	public RemoteObjectResponed() {
		super(0, 0, 0, null, 0);
	}

	public RemoteObjectResponed(int deviceRow, int deviceIndex, int deviceType,
			String commandObjectName, int sequence) {
		super(deviceRow, deviceIndex, deviceType, commandObjectName, sequence);
	}

	public String result;

}
