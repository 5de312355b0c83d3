/*
 * Holds one page of Memorandum entries together with its page number and size.
 */
package com.sh.android.crystalcontroller.beans.response;

import java.util.List;

public class SearchMemorandumRes {

	public Integer currentPageNumber;
	public Integer pageSize;

	public List<Memorandum> memorandums;
}
