/*
 * Carries a terminal id, a command object id, the object itself and its commands, and is
 * Serializable so FragmentAIR can read it back from an Intent extra.
 */
package com.sh.android.crystalcontroller.packets.bean;

import com.sh.android.crystalcontroller.beans.request.CommandObject;
import com.sh.android.crystalcontroller.beans.response.Command;

import java.io.Serializable;
import java.util.List;

public class RemoteClassChangeBean implements Serializable {
	
	private static final long serialVersionUID = 100010l;
	
	public String terminalId;
	public String commandObjectId;
	
	/**
	 * Java serialization also writes this and each Command, so their classes must be serializable
	 * too.
	 */
	public CommandObject commandObject;
	
	public List<Command> commands;

	@Override
	public String toString() {
		return "RemoteClassChangeBean [terminalId=" + terminalId
				+ ", commandObjectId=" + commandObjectId + ", commandObject="
				+ commandObject + ", commands=" + commands + "]";
	}
	
}
