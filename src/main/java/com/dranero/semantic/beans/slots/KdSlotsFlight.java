/*
 * Holds a flight slot as two KdDatetime values, whose date reads yyyyMMdd once parsed; each stays
 * null until its setter is called.
 */
package com.dranero.semantic.beans.slots;

import com.dranero.semantic.beans.keda.KdDatetime;

/**
 * 客达航班内容
 */
public class KdSlotsFlight {
	private KdDatetime startDate;
	private KdDatetime endDate;

	public KdDatetime getStartDate() {
		return startDate;
	}
	public void setStartDate(KdDatetime startDate) {
		this.startDate = startDate;
	}
	public KdDatetime getEndDate() {
		return endDate;
	}
	public void setEndDate(KdDatetime endDate) {
		this.endDate = endDate;
	}

	@Override
	public String toString() {
		return "KdSlotsFlight [startDate=" + startDate + ", endDate=" + endDate + "]";
	}
}
