/*
 * Holds a route as two KdLocation slots; each may carry a poi from the map service, and either
 * stays null until set.
 */
package com.dranero.semantic.beans.slots;

import com.dranero.semantic.beans.keda.KdLocation;

/**
 * 客达地图内容：起点与终点
 */
public class KdSlotsMap {
	private KdLocation startLoc;
	private KdLocation endLoc;

	public KdLocation getStartLoc() {
		return startLoc;
	}
	public void setStartLoc(KdLocation startLoc) {
		this.startLoc = startLoc;
	}
	public KdLocation getEndLoc() {
		return endLoc;
	}
	public void setEndLoc(KdLocation endLoc) {
		this.endLoc = endLoc;
	}

	@Override
	public String toString() {
		return "KdSlotsMap [startLoc=" + startLoc + ", endLoc=" + endLoc + "]";
	}
}
