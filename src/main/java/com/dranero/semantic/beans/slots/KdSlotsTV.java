/*
 * Holds a TV-programme slot whose only field is a start time as KdDatetime; it stays null until
 * set.
 */
package com.dranero.semantic.beans.slots;

import com.dranero.semantic.beans.keda.KdDatetime;

/**
 * 客达电视节目内容
 */
public class KdSlotsTV {
	private KdDatetime startTime;

	public KdDatetime getStartTime() {
		return startTime;
	}
	public void setStartTime(KdDatetime startTime) {
		this.startTime = startTime;
	}

	@Override
	public String toString() {
		return "KdSlotsTV [startTime=" + startTime + "]";
	}
}
