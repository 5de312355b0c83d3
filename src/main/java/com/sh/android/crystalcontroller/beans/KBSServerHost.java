/*
 * Plain mutable holder: each of the six fields has a getter and a setter that store and return the
 * value unchanged. Nothing is checked, so the id and both addresses read null until set, and any
 * int is accepted for the ports and the weight.
 */
package com.sh.android.crystalcontroller.beans;

/**
 * Address of a knowledge-base (KBS) server: id, external and inner endpoints and a weight.
 * Ports and weight read 0 until set.
 */
public class KBSServerHost {

	private String serverId;
	private String externalIp;
	/**
	 * Not range-checked, so a negative or out-of-range port is stored as given.
	 */
	private int externalPort;
	private String innerIp;
	private int innerPort;
	/**
	 * Only stored and returned here; no code shown uses it to pick between servers.
	 */
	private int weight;

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getExternalIp() {
		return externalIp;
	}

	public void setExternalIp(String externalIp) {
		this.externalIp = externalIp;
	}

	public int getExternalPort() {
		return externalPort;
	}

	public void setExternalPort(int externalPort) {
		this.externalPort = externalPort;
	}

	public String getInnerIp() {
		return innerIp;
	}

	public void setInnerIp(String innerIp) {
		this.innerIp = innerIp;
	}

	public int getInnerPort() {
		return innerPort;
	}

	public void setInnerPort(int innerPort) {
		this.innerPort = innerPort;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}
}
