/*
 * Holds a note as public strings; auto fills only content, remindrTime and repeat and returns this
 * so it can be chained after construction.
 */
package com.sh.android.crystalcontroller.packets.bean;

public class NotesBean {
	
	public NotesBean auto(String content, String remindrTime, String repeat) {
		this.content = content;
		this.remindrTime = remindrTime;
		this.repeat = repeat;
		return this;
	}

	public String res;
	public String content;
	public String remindrTime;
	public String repeat;
	public String creatTime;
	public String remindInnerId;
	public String id;
	
	/**
	 * Leaves out res, so two beans that differ only in res print the same.
	 */
	@Override
	public String toString() {
		return "NotesBean [content=" + content + ", remindrTime="
				+ remindrTime + ", repeat=" + repeat + ", creatTime="
				+ creatTime + ", remindInnerId=" + remindInnerId + ", id=" + id
				+ "]";
	}
	
	
	
}
