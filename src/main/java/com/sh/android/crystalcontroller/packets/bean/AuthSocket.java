package com.sh.android.crystalcontroller.packets.bean;

/**
 * Body of the AUTH packet that opens the long socket: the signed-in user's name and password.
 */
public class AuthSocket {

	public String name;
	public String pass;

	public AuthSocket(String name, String pass) {
		this.name = name;
		this.pass = pass;
	}
}
