/*
 * Holds one contact name and number; as a Serializable bean with getters and setters it can travel
 * by Java serialization or as JSON.
 */
package com.dranero.semantic.beans.slots.ext;

import java.io.Serializable;

/**
 * 联系人电话：名字与号码
 * 也以JSON传给Unity
 */
public class SEPhoneInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String number;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}

	@Override
	public String toString() {
		return "SEPhoneInfo [name=" + name + ", number=" + number + "]";
	}
}
