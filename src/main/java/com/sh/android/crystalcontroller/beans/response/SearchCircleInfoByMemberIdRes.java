/*
 * Wraps a list of CircleInfo entries; toString prints the list through each entry's own toString.
 */
package com.sh.android.crystalcontroller.beans.response;

import java.util.List;

public class SearchCircleInfoByMemberIdRes {
	
	public List<CircleInfo> circleInfos;

	@Override
	public String toString() {
		return "SearchCircleInfoByMemberIdRes [circleInfos=" + circleInfos
				+ "]";
	}

}
