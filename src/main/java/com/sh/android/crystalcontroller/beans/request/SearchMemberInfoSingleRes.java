/*
 * Result for one circle: the circle id and the members found in it, both shown by toString.
 */
package com.sh.android.crystalcontroller.beans.request;

import com.sh.android.crystalcontroller.beans.response.CircleMember;

import java.util.List;

public class SearchMemberInfoSingleRes {

   public String circleId;
   public List<CircleMember> circleMembers;
    
    
    
	@Override
	public String toString() {
		return "SearchMemberInfoSingleRes [circleId=" + circleId
				+ ", circleMembers=" + circleMembers + "]";
	}
    
   
}
