/*
 * A user's assigned server host with the user id and name; toString prints all three fields.
 */
package com.sh.android.macgicrubik.beans;

public class UserServerDistributionRes {
	public ServerHost serverHost;
	public String userId;
	public String username;
	@Override
	public String toString() {
		return "UserServerDistributionRes [serverHost=" + serverHost
				+ ", userId=" + userId + ", username=" + username + "]";
	}
	
}
