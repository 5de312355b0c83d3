/*
 * Request carrying a user name and a token; the no-argument constructor fills both with fixed
 * literal values.
 */
package com.sh.android.crystalcontroller.beans.request;

public class GetIp {
	public String username;
	public String token;

	public GetIp(String username, String token) {
		this.username = username;
		this.token = token;
	}

	public GetIp() {
		username = "fdfdf";
		token="jfdfjdk-2444444444444444";
	}
}
