/*
 * Wraps a list of command objects in a serializable holder; the list stays null until assigned.
 */
package com.sh.android.crystalcontroller.beans.response;

import com.sh.android.crystalcontroller.beans.request.CommandObject;

import java.io.Serializable;
import java.util.List;

public class CommandObjectResponse implements Serializable{
	private static final long serialVersionUID = 100001L;

	public List<CommandObject> commandObjectList;
	
	
	
}
