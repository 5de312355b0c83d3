/*
 * Holds a date-time slot: the parsed date and time strings plus the original date text, each set
 * on its own, so any of them may stay null.
 */
package com.dranero.semantic.beans.keda;

/**
 * 客达时间槽。解析后 date 为 yyyyMMdd，time 为 HHmmss（见 DataParser 各格式化类）。
 */
public class KdDatetime {
	private String type;
	private String date;
	private String dateOrig;
	/**
	 * Six digits once formatted, e.g. 083000 for half past eight in the morning.
	 */
	private String time;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDateOrig() {
		return dateOrig;
	}
	public void setDateOrig(String dateOrig) {
		this.dateOrig = dateOrig;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "KdDatetime [type=" + type + ", date=" + date + ", dateOrig=" + dateOrig + ", time=" + time + "]";
	}
}
