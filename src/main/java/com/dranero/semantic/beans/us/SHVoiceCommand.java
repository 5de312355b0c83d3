/*
 * Holds the outcome of matching text against the command list, built through setters; a failed
 * match is marked by rc 1 and may carry SERVICE_TYPE_NOT_FOUND as its service number.
 */
package com.dranero.semantic.beans.us;

/**
 * 指令匹配结果（voicecmd.xml）。
 * rc: 0 匹配成功，1 未匹配；serviceType 为指令的服务号（或遥控设备类型），option 为选项名，
 * target 为选项目标（字面值或正则分组的内容），text 为匹配的文本。
 */
public class SHVoiceCommand {

	/**
	 * 未匹配时的服务号，不与任何指令的服务号相同
	 */
	public static final int SERVICE_TYPE_NOT_FOUND = -1;

	private int rc;
	private int serviceType;
	private String option;
	/**
	 * For a target taken from a regex group this is the captured text, e.g. a group in "volume
	 * (\d+)" matched on "volume 5" gives "5".
	 */
	private String target;
	private String text;

	public int getRc() {
		return rc;
	}
	public void setRc(int rc) {
		this.rc = rc;
	}
	public int getServiceType() {
		return serviceType;
	}
	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}
	public String getOption() {
		return option;
	}
	public void setOption(String option) {
		this.option = option;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return "SHVoiceCommand [rc=" + rc + ", serviceType=" + serviceType + ", option=" + option + ", target="
				+ target + ", text=" + text + "]";
	}
}
