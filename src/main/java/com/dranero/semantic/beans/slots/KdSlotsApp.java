/*
 * Holds the app-name slot of an understanding result, with a toString for logs.
 */
package com.dranero.semantic.beans.slots;

/**
 * 客达应用内容：应用名
 */
public class KdSlotsApp {
	private String name;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "KdSlotsApp [name=" + name + "]";
	}
}
