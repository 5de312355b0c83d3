/*
 * Describes one key press for a device: the key string, the device's row, index and type, a
 * command code and optionally an object name; the five-argument constructor leaves
 * commandObjectName null.
 */
package com.sh.android.crystalcontroller.packets.bean;

public class Remote {

	public Remote(String key, int deviceRow, int deviceIndex, int deviceType,
			int commond) {
		this.keys = key;
		this.deviceRow = deviceRow;
		this.deviceIndex = deviceIndex;
		this.deviceType = deviceType;
		this.commond = commond;
	}

	public Remote(String key, int deviceRow, int deviceIndex, int deviceType,
			int commond, String commandObjectName) {
		this.keys = key;
		this.deviceRow = deviceRow;
		this.deviceIndex = deviceIndex;
		this.deviceType = deviceType;
		this.commond = commond;
		this.commandObjectName = commandObjectName;
	}

	/**
	 * Named keys but printed as key by toString; FragmentAIR fills it with either a key value
	 * string or a learned command string.
	 */
	public String keys;
	public int deviceRow;
	public int deviceIndex;
	public int deviceType;
	public int commond;
	public String commandObjectName;

	@Override
	public String toString() {
		return "Remote [key=" + keys + ", deviceRow=" + deviceRow
				+ ", deviceIndex=" + deviceIndex + ", deviceType=" + deviceType
				+ ", commond=" + commond + ", commandObjectName="
				+ commandObjectName + "]";
	}

}
