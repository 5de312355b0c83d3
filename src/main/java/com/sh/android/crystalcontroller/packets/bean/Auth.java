/*
 * Holds a version string and an auth string, set together or left null.
 */
package com.sh.android.crystalcontroller.packets.bean;

public class Auth {
	
	public Auth(String version, String auth) {
		this.version=version;
		this.auth=auth;
	}
	
	public Auth() {
	}

	public String version;
	public String auth;

}
