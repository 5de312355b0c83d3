/*
 * Holds a text-message slot as strings plus a list of contact phone entries; toString prints all
 * four fields, the list through each SEPhoneInfo's toString.
 */
package com.dranero.semantic.beans.slots;

import java.util.List;
import com.dranero.semantic.beans.slots.ext.SEPhoneInfo;

/**
 * 客达短信内容
 * phoneInfos 不来自JSON，由应用按联系人名查得后填入
 */
public class KdSlotsMessage {
	private String name;
	private String code;
	private String content;
	/**
	 * Null until the app sets it, so readers must check for null before iterating.
	 */
	private List<SEPhoneInfo> phoneInfos;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public List<SEPhoneInfo> getPhoneInfos() {
		return phoneInfos;
	}
	public void setPhoneInfos(List<SEPhoneInfo> phoneInfos) {
		this.phoneInfos = phoneInfos;
	}

	@Override
	public String toString() {
		return "KdSlotsMessage [name=" + name + ", code=" + code + ", content=" + content + ", phoneInfos=" + phoneInfos + "]";
	}
}
