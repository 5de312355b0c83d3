/*
 * One server's address; setAllRootUrl builds base URLs from the external IP and port.
 */
package com.sh.android.macgicrubik.beans;

public class ServerHost {
	public String serverId;
	public String innerIp; //服务器内置ip
	public Integer innerPort; //服务器内置端口
	public String externalIp; //服务器外置的ip
	public Integer externalPort; //服务器外置的端口
	public Integer weight;

}
