/*
 * Batch command request whose operator id, token and terminal id come from ZqTool; auto wraps a
 * given list, and auto2 builds a new one-element list.
 */
package com.sh.android.crystalcontroller.beans.request;

import android.content.Context;

import com.sh.android.crystalcontroller.beans.response.Command;
import com.sh.android.crystalcontroller.utils.ZqTool;

import java.util.ArrayList;
import java.util.List;

public class Commands {

	public String operatorId;
	
	public String token;
	
	public String terminalId;
	
	public List<Command> commands;

	/**
	 * The field holds the caller's own list, so later changes to coms show up in this request.
	 */
	public void auto(Context context,List<Command> coms) {
		operatorId = ZqTool.getZqTool(context).getUserId();
		token = ZqTool.getZqTool(context).getToken();
		terminalId = ZqTool.getZqTool(context).getMachineId();
		this.commands=coms;
	}
	public void auto2(Context context,Command com) {
		operatorId = ZqTool.getZqTool(context).getUserId();
		token = ZqTool.getZqTool(context).getToken();
		terminalId = ZqTool.getZqTool(context).getMachineId();
		commands = new ArrayList<Command>();
		commands.add(com);
	}
}
