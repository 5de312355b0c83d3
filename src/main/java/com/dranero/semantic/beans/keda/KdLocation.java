/*
 * Holds a location slot as flat strings; every field is optional, so a basic city slot fills only
 * type, city and cityAddr and leaves the rest null.
 */
package com.dranero.semantic.beans.keda;

/**
 * 客达地点槽，例如 {type:'LOC_BASIC', city:'深圳市', cityAddr:'深圳'}；地图服务的地点还带 poi。
 */
public class KdLocation {
	private String type;
	private String city;
	private String cityAddr;
	private String areaAddr;
	private String provinceAddr;
	/**
	 * Filled for map-service locations, such as the start and end points in KdSlotsMap; null for a
	 * basic city slot like the example above.
	 */
	private String poi;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCityAddr() {
		return cityAddr;
	}
	public void setCityAddr(String cityAddr) {
		this.cityAddr = cityAddr;
	}
	public String getAreaAddr() {
		return areaAddr;
	}
	public void setAreaAddr(String areaAddr) {
		this.areaAddr = areaAddr;
	}
	public String getProvinceAddr() {
		return provinceAddr;
	}
	public void setProvinceAddr(String provinceAddr) {
		this.provinceAddr = provinceAddr;
	}
	public String getPoi() {
		return poi;
	}
	public void setPoi(String poi) {
		this.poi = poi;
	}

	@Override
	public String toString() {
		return "KdLocation [type=" + type + ", city=" + city + ", cityAddr=" + cityAddr + ", areaAddr=" + areaAddr
				+ ", provinceAddr=" + provinceAddr + ", poi=" + poi + "]";
	}
}
