/*
 * Request naming one member by id, together with the operator id and token; the constructor sets
 * all three.
 */
package com.sh.android.crystalcontroller.beans.request;

public class MemberInfo {
	
       public MemberInfo(String operatorId, String token, String memberId) {
		super();
		this.operatorId = operatorId;
		this.token = token;
		this.memberId = memberId;
	}
	public String operatorId;
       public String token;
       public String memberId;
	@Override
	public String toString() {
		return "MemberInfo [operatorId=" + operatorId + ", token=" + token
				+ ", memberId=" + memberId + "]";
	}

}
