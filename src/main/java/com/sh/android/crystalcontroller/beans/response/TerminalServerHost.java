/*
 * Holds a server id, inner and external ip and port, and an int weight.
 */
package com.sh.android.crystalcontroller.beans.response;

public class TerminalServerHost {
	public String serverId;
	public String innerIp;
	public int innerPort;
	public String externalIp;
	public int externalPort;
	public int weight;
	
}
