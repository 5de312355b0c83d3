/*
 * Holds a state string, a brush history id, and lists of PrizeBtainHis entries and
 * ToothBrushHistory records; every field stays null until assigned.
 */
package com.sh.android.crystalcontroller.beans.response;

import com.sh.android.macgicrubik.unity3d.PrizeBtainHis;

import java.util.List;

public class SaveToothBrushRes {
	public String retState;
	public String brushHistoryId;
	public List<PrizeBtainHis> prizeBtainHis;
	public List<ToothBrushHistory> brushHistories;
	public SaveToothBrushRes(){
		
	}
	
	@Override
	public String toString() {
		return "SaveToothBrushRes [retState=" + retState + ", brushHistoryId="
				+ brushHistoryId + ", prizeBtainHis=" + prizeBtainHis
				+ ", brushHistories=" + brushHistories + "]";
	}
	

}
