/*
 * Carries one remote object plus a watch name and a value: the constructor passes the shared
 * device fields to RemoteObject and sets the two extra strings, leaving commandId null until
 * assigned.
 */
package com.sh.android.crystalcontroller.packets.bean;

public class AddTVOrderBean extends RemoteObject {
	
	public AddTVOrderBean(String commandObjectId, int deviceRow,
			int deviceIndex, int deviceType, String commandObjectName,String mWatchName,String mValue) {
		super(commandObjectId, deviceRow, deviceIndex, deviceType, commandObjectName);
		watchName=mWatchName;
		value=mValue;
	}

	public String watchName;
	public String value;
	public String commandId;
	
	/**
	 * Also prints the inherited updateTime and sequence, which this constructor leaves at null and
	 * 0.
	 */
	@Override
	public String toString() {
		return "AddTVOrderBean [watchName=" + watchName + ", value=" + value
				+ ", commandId=" + commandId + ", commandObjectId="
				+ commandObjectId + ", updateTime=" + updateTime
				+ ", deviceRow=" + deviceRow + ", deviceIndex=" + deviceIndex
				+ ", deviceType=" + deviceType + ", commandObjectName="
				+ commandObjectName + ", sequence=" + sequence + "]";
	}
	
}
