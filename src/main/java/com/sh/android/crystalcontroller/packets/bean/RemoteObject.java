/*
 * Base record for one remote object: its id, device row, index and type, display name, update time
 * and sequence. The two constructors fill different subsets: one takes a sequence but no id, the
 * other an id but no sequence, so whichever is omitted keeps its default of null or 0, and
 * updateTime is never set by either.
 */
package com.sh.android.crystalcontroller.packets.bean;

public class RemoteObject {

	public String commandObjectId;
	public String updateTime;
	public int deviceRow;
	public int deviceIndex;
	public int deviceType;
	public String commandObjectName;
	public int sequence;

	public RemoteObject(int deviceRow, int deviceIndex, int deviceType,
			String commandObjectName, int sequence) {
		this.deviceRow = deviceRow;
		this.deviceIndex = deviceIndex;
		this.deviceType = deviceType;
		this.commandObjectName = commandObjectName;
		this.sequence = sequence;
	}
	
	public RemoteObject(String commandObjectId, int deviceRow, int deviceIndex,
			int deviceType, String commandObjectName) {
		this.commandObjectId = commandObjectId;
		this.deviceRow = deviceRow;
		this.deviceIndex = deviceIndex;
		this.deviceType = deviceType;
		this.commandObjectName = commandObjectName;
		
	}

	/**
	 * Omits sequence, although subclasses such as AddTVOrderBean print it.
	 */
	@Override
	public String toString() {
		return "RemoteObject [commandObjectId=" + commandObjectId
				+ ", updateTime=" + updateTime + ", deviceRow=" + deviceRow
				+ ", deviceIndex=" + deviceIndex + ", deviceType=" + deviceType
				+ ", commandObjectName=" + commandObjectName + "]";
	}

}
