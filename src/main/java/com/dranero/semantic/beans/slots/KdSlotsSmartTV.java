/*
 * Mutable bean for the slots read by DataPaserSmartTV, with a plain getter and setter per field
 * and no validation. Four fields are typed Object so that each can carry the raw value first and a
 * KdChange after conversion. The datetime is also rewritten in place by that parser.
 */
package com.dranero.semantic.beans.slots;

import com.dranero.semantic.beans.keda.KdDatetime;
import com.dranero.semantic.beans.keda.KdLocation;

public class KdSlotsSmartTV {
	/**
	 * Holds the raw value on input. It is replaced by a KdChange when DataPaserSmartTV can parse
	 * its text, and is otherwise left as it is.
	 */
	private Object channel;
	private String channelName;	
	private String onOff;
	private String repeat;
	private KdLocation location;
	/**
	 * DataPaserSmartTV normalises its date and time strings to yyyyMMdd and HHmmss in place.
	 */
	private KdDatetime datetime;
	/**
	 * Like channel, it holds either the raw value or a KdChange after a successful conversion.
	 */
	private Object volume;
	private Object page;
	private String button;
	private String duration;
	private String modifier;
	private String attr;
	private String attrType;
	/**
	 * Converted like channel, unlike the String attr and attrType fields, which DataPaserSmartTV
	 * leaves untouched.
	 */
	private Object attrValue;
	
	public Object getChannel() {
		return channel;
	}
	/**
	 * Accepts any object, so a caller must check the type with instanceof before casting what
	 * getChannel returns.
	 */
	public void setChannel(Object channel) {
		this.channel = channel;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	 
	public String getOnOff() {
		return onOff;
	}
	public void setOnOff(String onOff) {
		this.onOff = onOff;
	}
	public String getRepeat() {
		return repeat;
	}
	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}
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
	
	public Object getVolume() {
		return volume;
	}
	public void setVolume(Object volume) {
		this.volume = volume;
	}
	public Object getPage() {
		return page;
	}
	public void setPage(Object page) {
		this.page = page;
	}
	public String getButton() {
		return button;
	}
	public void setButton(String button) {
		this.button = button;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getModifier() {
		return modifier;
	}
	public void setModifier(String modifier) {
		this.modifier = modifier;
	}
	public String getAttr() {
		return attr;
	}
	public void setAttr(String attr) {
		this.attr = attr;
	}
	public String getAttrType() {
		return attrType;
	}
	public void setAttrType(String attrType) {
		this.attrType = attrType;
	}
	public Object getAttrValue() {
		return attrValue;
	}
	public void setAttrValue(Object attrValue) {
		this.attrValue = attrValue;
	}
	/**
	 * Prints every field in declaration order, so the output differs depending on whether the
	 * Object fields have been converted yet.
	 */
	@Override
	public String toString() {
		return "KdSlotsSmartTV [channel=" + channel + ", channelName=" + channelName + ", onOff=" + onOff + ", repeat="
				+ repeat + ", location=" + location + ", datetime=" + datetime + ", volume=" + volume + ", page=" + page
				+ ", button=" + button + ", duration=" + duration + ", modifier=" + modifier + ", attr=" + attr
				+ ", attrType=" + attrType + ", attrValue=" + attrValue + "]";
	}
	
	
}
