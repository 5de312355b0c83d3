/*
 * Mutable bean for weather slots holding a location, a datetime and a sightspot string, with plain
 * accessors and a toString that prints all three.
 */
package com.dranero.semantic.beans.slots;

import com.dranero.semantic.beans.keda.KdDatetime;
import com.dranero.semantic.beans.keda.KdLocation;

/**
 * 客达天气内容
 * 
 */
public class KdSlotsWeather {
	private KdLocation location;
	/**
	 * DataParserWeather rewrites this object's date and time strings in place, so every holder of
	 * the same reference sees the normalised values.
	 */
	private KdDatetime datetime;
	private String sightspot;
	
	public KdLocation getLocation() {
		return location;
	}
	public void setLocation(KdLocation location) {
		this.location = location;
	}
	public KdDatetime getDatetime() {
		return datetime;
	}
	public void setDatetime(KdDatetime datetime) {
		this.datetime = datetime;
	}
	public String getSightspot() {
		return sightspot;
	}
	public void setSightspot(String sightspot) {
		this.sightspot = sightspot;
	}
	@Override
	public String toString() {
		return "KdSlotsWeather [location=" + location + ", datetime=" + datetime + ", sightspot=" + sightspot + "]";
	}
}
