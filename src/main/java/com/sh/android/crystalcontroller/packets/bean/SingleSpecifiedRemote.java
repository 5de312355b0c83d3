/*
 * Holds one remote entry's fields and an attached Command, plus a mapping from a type code to a
 * small index.
 */
package com.sh.android.crystalcontroller.packets.bean;

import com.sh.android.crystalcontroller.beans.response.Command;

public class SingleSpecifiedRemote {

	public String id;
	public String value;
	public int watchtvOk;
	public String creatTime;
	public int watchtvSelect;
	public int deviceType;
	public int deviceIndex;
	public String deviceName;
	public String groupName;
	public String updateTime;
	public int deviceRow;
	public String watchtvName;
	public Command command;
	
	/**
	 * Only 0x2100 gives 1 and 0x4000 gives 2; every other type, 0 included, gives 0.
	 */
	public int getResByType(int type) {
    	if (type == 0x2100) return 1;
    	if (type == 0x4000) return 2;
    	return 0;
	}
	
}
