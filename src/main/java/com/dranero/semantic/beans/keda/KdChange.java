/*
 * Holds one direction for an increase or decrease slot; DataParserTVControl may put it where a raw
 * string was.
 */
package com.dranero.semantic.beans.keda;

/**
 * 客达增减量槽，direct 为 "+" 或 "-"
 */
public class KdChange {
	private String direct;

	public String getDirect() {
		return direct;
	}
	public void setDirect(String direct) {
		this.direct = direct;
	}

	@Override
	public String toString() {
		return "KdChange [direct=" + direct + "]";
	}
}
