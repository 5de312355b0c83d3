/*
 * Holds one page of Command records together with its page number and page size.
 */
package com.sh.android.crystalcontroller.beans.response;

import java.util.List;

public class SaveCommandRes {
	public List<Command> commands;
	public Integer currentPageNumber;
	public Integer pageSize;
}
