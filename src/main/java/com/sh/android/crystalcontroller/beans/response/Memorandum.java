/*
 * Holds a reminder whose time is stored in Greenwich form. auto converts a local time in, and
 * getDate and getDateString convert it back. They slice fixed positions of the result into Chinese
 * display text, with a morning or afternoon word and a repeat label from getRepeatLable. isNew is
 * a boolean exposed as 0 or 1 through its getter and setter.
 */
package com.sh.android.crystalcontroller.beans.response;

import android.content.Context;

import com.sh.android.crystalcontroller.utils.ZqTool;
import com.dranero.general.utils.ShTimeUtils;

import java.io.Serializable;

public class Memorandum implements Serializable ,Cloneable{

	private static final long serialVersionUID = 100011L;

	/**
	 * Sets timeType to 1 and takes remindInnerId from the machine id held by ZqTool.
	 */
	public void auto(Context context, String time, String repeat, String content) {
		this.timeType = 1;
		this.remindInnerId = ZqTool.getZqTool(context).getMachineId();
		this.time = ShTimeUtils.localTimeToGreenwich(time);
		this.repeat = repeat;
		this.content = content;
	}

	public String getUPorDOWN(String hourText) {
		// Hours 12 and up give 下午 and lower ones 上午; the hour text itself is not changed.
		return Integer.parseInt(hourText) >= 12 ? "下午" : "上午";
	}

	public String getDate() {
		String result = null;
		if (time != null && time.length() >= 12) {
			String tm = ShTimeUtils.greenwichToLocalTime(this.time);
			// The hour keeps its 24-hour form after the word, so hour 14 and minute 05 give
			// 下午14:05, while positions 2 to 8 of the local string are emitted in pairs split by
			// slashes.
			result = tm.substring(2, 4) + "/" + tm.substring(4, 6) + "/" + tm.substring(6, 8) + getUPorDOWN(tm.substring(8, 10)) + tm.substring(8, 10) + ":"
					+  tm.substring(10, 12) + " /"+getRepeatLable();
		}
		return result;
	}

	public String getDateString() {
		String result = null;
		if (time != null && time.length() >= 12) {
			String tm = ShTimeUtils.greenwichToLocalTime(this.time); 

			// A null repeat falls back to getDate, and EVERYDAY shows only the time. A repeat
			// starting with W adds its second character after 周. One starting with M adds the
			// parsed rest plus 号, so M05 gives 5号. Any other value leaves the result null.
			if (repeat==null) {
				result = getDate();
			} else if ("EVERYDAY".equals(repeat)) {
				result = getUPorDOWN(tm.substring(8, 10)) + tm.substring(8, 10) + ":"
						+ tm.substring(10, 12) + " /"+getRepeatLable();
			} else if ('W' == repeat.charAt(0)) {
				result = getUPorDOWN(tm.substring(8, 10)) + tm.substring(8, 10) + ":"
						+ tm.substring(10, 12) + " /"+getRepeatLable()+"/周" + repeat.charAt(1);
			} else if ('M' == repeat.charAt(0)) {
				result = getUPorDOWN(tm.substring(8, 10)) + tm.substring(8, 10) + ":"
						+ tm.substring(10, 12) + " /" +getRepeatLable()+"/"+Integer.parseInt(repeat.substring(1, repeat.length()))+"号";
			}
		}

		return result;
	}

	private String getRepeatLable() {
		// contains finds W or M at any position, so this label can differ from the first-letter
		// test in getDateString.
		return repeat == null ? "一次" : (repeat.equals("EVERYDAY") ? "每天"
				: (repeat.contains("W") ? "每周" : (repeat.contains("M") ? "每月"
						: "每年")));
	}

	public void setIsNew(int isNew) {
		if(isNew == 0){
			this.isNew = false;
		}else{
			this.isNew = true;
			
		}
	}

	public int getIsNew() {
		
		return isNew?1:0;
	}

	public boolean getDel() {

		return isDeleted != 0;
	}

	public String aid;
	public String id;
	public String time;
	public Integer timeType;
	public String repeat;
	public String content;
	public String createTime;
	public String updateTime;
	public String remindInnerId;
	public String remindSerialnumber;
	public int isDeleted;
	public boolean isNew;

	public String res1;
	public String res2;
	public String res3;
	public String res4;
	public String res5;
	public String res6;

	@Override
	public String toString() {
		return "Memorandum [aid=" + aid + ", id=" + id + ", time=" + time
				+ ", timeType=" + timeType + ", repeat=" + repeat
				+ ", content=" + content + ", createTime=" + createTime
				+ ", updateTime=" + updateTime + ", remindInnerId="
				+ remindInnerId + ", remindSerialnumber=" + remindSerialnumber
				+ ", isDeleted=" + isDeleted + ", isNew=" + isNew + ", res1="
				+ res1 + ", res2=" + res2 + ", res3=" + res3 + ", res4=" + res4
				+ ", res5=" + res5 + ", res6=" + res6 + "]";
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	

}
