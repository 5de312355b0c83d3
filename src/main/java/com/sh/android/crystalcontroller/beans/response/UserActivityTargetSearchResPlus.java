/*
 * Carries run, sleep and weight targets as nullable Integers; toString prints all three.
 */
package com.sh.android.crystalcontroller.beans.response;

public class UserActivityTargetSearchResPlus {
	public Integer runTarget;
	public Integer sleepTarget;
	public Integer weightTarget;
	
	@Override
	public String toString() {
		return "UserActivityTargetSearchResPlus [runTarget=" + runTarget
				+ ", sleepTarget=" + sleepTarget + ", weightTarget="
				+ weightTarget + "]";
	} 
	
	
}
