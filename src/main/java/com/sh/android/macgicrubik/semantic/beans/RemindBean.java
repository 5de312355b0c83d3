/*
 * Holds one reminder record: the time, content and repeat rule given at creation, plus an id,
 * timestamps, a delete flag, an inner id and a request code. The three-argument constructor fills
 * only content, time and repeat, and the other fields stay null or 0 until they are set directly.
 */
package com.sh.android.macgicrubik.semantic.beans;

public class RemindBean {

	public String id;
	/**
	 * 提醒时间
	 */
	public String time;
	/**
	 * 创建时间
	 */
	public String createTime;
	/**
	 * 更新时间
	 */
	public String updateTime;
	/**
	 * 提醒内容
	 */
	public String content;
	/**
	 * 提醒重复：once（一次） mon（每周一）tues（每周二）wed（每周三）thur（每周四）fri（每周五）sat（每周六）sun（每周日）everyday（每天）
	 */
	public String repeat;
	/**
	 * isDeleted 0 表示正在使用 1 表示删除
	 */
	public int isDeleted;
	public String remindInnerId;
	/**
	 * Stays 0 until it is assigned; HandlerMemoReceiver also reads 0 when its requestCode extra is
	 * missing.
	 */
	public int remindRequestCode;
	
	
	public RemindBean(){
		
	}
	
	
	public RemindBean(String remindContent,String remindrTime,String remindRepeat){
		this.content=remindContent;
		this.time=remindrTime;
		this.repeat=remindRepeat;
	}

    

	@Override
	public String toString() {
		// Lists all nine fields, including those left null.
		return "RemindBean [content=" + content + ", time=" + time
				+ ", createTime=" + createTime + ", updateTime=" + updateTime
				+ ", repeat=" + repeat + ", remindInnerId=" + remindInnerId
				+ ", id=" + id + ", isDeleted=" + isDeleted
				+ ", remindRequestCode=" + remindRequestCode + "]";
	}
	
	
	
	}
