/*
 * Serializable record of one device entry: id, name, address, bind flag, show type and device
 * type.
 */
package com.sh.android.crystalcontroller.beans;

import java.io.Serializable;

public class BleMessage implements Serializable {
	private static final long serialVersionUID = 50001l;
	public int isBind;
	public int showType;
	public String name;
	public String address;
	public String id;
	public int deviceType;

}
