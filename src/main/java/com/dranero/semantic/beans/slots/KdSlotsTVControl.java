/*
 * Holds a TV control slot whose volume and light are typed Object, so readers must test with
 * instanceof for String or KdChange before using them.
 */
package com.dranero.semantic.beans.slots;

/**
 * 客达电视控制内容
 * volume、light 为 Object：可能是 "+"/"-" 字符串，或由 DataParserTVControl 换成的 KdChange
 */
public class KdSlotsTVControl {
	private Object volume;
	private Object light;

	public Object getVolume() {
		return volume;
	}
	public void setVolume(Object volume) {
		this.volume = volume;
	}
	public Object getLight() {
		return light;
	}
	public void setLight(Object light) {
		this.light = light;
	}

	@Override
	public String toString() {
		return "KdSlotsTVControl [volume=" + volume + ", light=" + light + "]";
	}
}
