/*
 * Pairs a member id with a CircleInfo; the two-argument constructor sets both, while the empty one
 * leaves them null.
 */
package com.sh.android.crystalcontroller.beans.response;

public class SaveCircleInfoRes {
	public String memberId;
	public CircleInfo circleInfo;
	
	public SaveCircleInfoRes(){
		
	}
	
	public SaveCircleInfoRes(String memberId, CircleInfo circleInfo) {
		super();
		this.memberId = memberId;
		this.circleInfo = circleInfo;
	}

	@Override
	public String toString() {
		return "SaveCircleInfoRes [memberId=" + memberId + ", circleInfo="
				+ circleInfo + "]";
	}

}
