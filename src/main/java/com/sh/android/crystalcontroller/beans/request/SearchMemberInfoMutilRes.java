/*
 * Holds a list of per-circle member search results.
 */
package com.sh.android.crystalcontroller.beans.request;

import java.util.List;

public class SearchMemberInfoMutilRes {
   public List<SearchMemberInfoSingleRes> searchMemberInfoSingleRes;
}
