/*
 * Holds the answer part of an understanding result, with a toString that prints both fields for
 * logs.
 */
package com.dranero.semantic.beans.keda;

/**
 * 客达应答：type 为 "T" 时 text 是文本答案
 */
public class KdAnswer {
	private String type;
	private String text;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return "KdAnswer [type=" + type + ", text=" + text + "]";
	}
}
