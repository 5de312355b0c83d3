/*
 * Holds one page of CommandObject entries together with its page number and page size.
 */
package com.sh.android.crystalcontroller.beans.response;

import com.sh.android.crystalcontroller.beans.request.CommandObject;

import java.util.List;

public class SearchCommandObjectRes {
	public List<CommandObject> commandObjectList;
	public Integer currentPageNumber;
	public Integer pageSize;
}
