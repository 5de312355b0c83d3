/*
 * Holds a video request: search keywords as one string and a KdDatetime; both stay null until set,
 * and toString prints the date-time through KdDatetime's own toString.
 */
package com.dranero.semantic.beans.slots;

import com.dranero.semantic.beans.keda.KdDatetime;

/**
 * 客达视频内容
 */
public class KdSlotsVideo {
	private String keywords;
	private KdDatetime datetime;

	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public KdDatetime getDatetime() {
		return datetime;
	}
	public void setDatetime(KdDatetime datetime) {
		this.datetime = datetime;
	}

	@Override
	public String toString() {
		return "KdSlotsVideo [keywords=" + keywords + ", datetime=" + datetime + "]";
	}
}
