/*
 * Holds one page of a reminder search: the page number, the page size, and the RemindBean records
 * on that page. The Integer fields can be null.
 */
package com.sh.android.macgicrubik.semantic.beans;

import java.util.List;

public class SearchRemindBean {
 public Integer currentPageNumber;
 public Integer pageSize;
 public List<RemindBean> memorandums;
}
