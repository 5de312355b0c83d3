/*
 * Holds a reminder: when it fires as a KdDatetime, what it says as content, and how it repeats.
 */
package com.dranero.semantic.beans.slots;

import com.dranero.semantic.beans.keda.KdDatetime;

/**
 * 客达提醒（日程）内容
 * repeat 为空表示只提醒一次
 */
public class KdSlotsSchedule {
	private KdDatetime datetime;
	private String content;
	/**
	 * Both null and an empty string mean a single reminder, so check for empty before treating the
	 * value as a repeat rule.
	 */
	private String repeat;

	public KdDatetime getDatetime() {
		return datetime;
	}
	public void setDatetime(KdDatetime datetime) {
		this.datetime = datetime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getRepeat() {
		return repeat;
	}
	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	@Override
	public String toString() {
		return "KdSlotsSchedule [datetime=" + datetime + ", content=" + content + ", repeat=" + repeat + "]";
	}
}
