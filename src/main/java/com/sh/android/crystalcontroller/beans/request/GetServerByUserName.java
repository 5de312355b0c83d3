/*
 * Request carrying only a user name, set by its constructor and shown by toString.
 */
package com.sh.android.crystalcontroller.beans.request;

public class GetServerByUserName {
	
	public GetServerByUserName(String username){
		this.username=username;
	}

	public String username;
	
	@Override
	public String toString() {
		return "GetServerByUserName [username=" + username + "]";
	}	
}
