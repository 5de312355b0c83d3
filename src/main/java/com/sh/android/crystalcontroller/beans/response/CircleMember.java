/*
 * Holds one member of a circle and orders members by join time. compareTo parses joinTime as a
 * number, so sorting puts earlier joins first and members with no join time last, while equals and
 * hashCode both key on memberId alone.
 */
package com.sh.android.crystalcontroller.beans.response;

public class CircleMember  implements Comparable<CircleMember>{
	
	public static final String ROLE_CREATOR = "CREATOR";
	public static final String USER  = "USER";
	public static final String  YASHUA = "YASHUA";
	public static final String  SHUIJING ="SHUIJING";
	
	public String id;
	public String circleId;
	public String memberId;
	public String name;
	public String nikeName;
	public String type;
	public String imageUrl;
	public String role;
	public String joinTime;
	public int level;
    public String res1;
    public String res2;
    public String res3;
    public String res4;
    public String res5;
    public String res6;
    public String bluetoothAddress;
	@Override
	public String toString() {
		return "CircleMember [id=" + id + ", circleId=" + circleId
				+ ", memberId=" + memberId + ", name=" + name + ", nikeName="
				+ nikeName + ", type=" + type + ", imageUrl=" + imageUrl
				+ ", role=" + role + ", joinTime=" + joinTime + ", level="
				+ level + ", res1=" + res1 + ", res2=" + res2 + ", res3="
				+ res3 + ", res4=" + res4 + ", res5=" + res5 + ", res6=" + res6
				+ "]";
	}
	
	private long  getLong(){
		// A null joinTime maps to Long.MAX_VALUE so such members sort last; a joinTime that is not
		// a number makes parseLong throw NumberFormatException.
		return joinTime == null?Long.MAX_VALUE:Long.parseLong(joinTime);
	}
	
	@Override
	public int compareTo(CircleMember another) {
		 return this.getLong() > another.getLong() ? 1 : this.getLong()< another.getLong() ? -1 : 0;
	}

	/** The same member (user or device) in any circle: the member lists drop a device met in several circles. */
	@Override
	public boolean equals(Object o) {
		return o == this || o instanceof CircleMember && memberId != null && memberId.equals(((CircleMember) o).memberId);
	}

	@Override
	public int hashCode() {
		// Matches equals: members with the same memberId share a hash, and a null memberId hashes
		// to 0.
		return memberId == null ? 0 : memberId.hashCode();
	}
	
}
