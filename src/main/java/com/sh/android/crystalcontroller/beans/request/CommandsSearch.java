/*
 * Paged search for one command object's commands, with operator id, token and terminal id filled
 * from ZqTool.
 */
package com.sh.android.crystalcontroller.beans.request;

import android.content.Context;

import com.sh.android.crystalcontroller.utils.ZqTool;

public class CommandsSearch {

	public String operatorId;

	public String token;

	public String terminalId;

	public String commandObjectId;

	public String updateTime;

	public Integer pageNumber;

	public Integer pageSize;

	public Integer isDeleted;

	public void auto(Context context, String commandObjectId, String updateTime) {
		operatorId = ZqTool.getZqTool(context).getUserId();
		token = ZqTool.getZqTool(context).getToken();
		terminalId = ZqTool.getZqTool(context).getMachineId();
		this.commandObjectId = commandObjectId;
		this.updateTime = updateTime;
		// The search always starts at page 0, and pageSize stays null unless set directly.
		pageNumber = 0;
		// isDeleted is set to 0 only when updateTime is null; when an updateTime is given it stays
		// null.
		if (updateTime == null) {
			isDeleted = 0;
		}
	}

	@Override
	public String toString() {
		return "CommandsSearch [operatorId=" + operatorId + ", token=" + token
				+ ", terminalId=" + terminalId + ", commandObjectId="
				+ commandObjectId + ", updateTime=" + updateTime + "]";
	}

}
