/*
 * Holds a train slot with only a start date as KdDatetime, whose date reads yyyyMMdd once parsed;
 * it is null until set.
 */
package com.dranero.semantic.beans.slots;

import com.dranero.semantic.beans.keda.KdDatetime;

/**
 * 客达火车内容
 */
public class KdSlotsTrain {
	private KdDatetime startDate;

	public KdDatetime getStartDate() {
		return startDate;
	}
	public void setStartDate(KdDatetime startDate) {
		this.startDate = startDate;
	}

	@Override
	public String toString() {
		return "KdSlotsTrain [startDate=" + startDate + "]";
	}
}
