/*
 * Carries one schedule entry's id, content, date, time and repeat as strings, plus two
 * confirmation labels.
 */
package com.sh.android.macgicrubik.unity3d;

public class UnityCreateSchedule {
	public String time;
	public String date;
	public String content;
	public String id;
	public String repeat;
	public String okStr;
	public String canStr;
	
	public UnityCreateSchedule(){
		
	}
	public UnityCreateSchedule(String id,String content,String date,String time){
		this.id = id;
		this.content = content;
		this.date = date;
		this.time = time;
	}
	/**
	 * Only this five-argument form fills okStr and canStr with fixed labels; every other
	 * constructor leaves them null.
	 */
	public UnityCreateSchedule(String id,String content,String date,String time,String repeat){
		this.id = id;
		this.content = content;
		this.date = date;
		this.time = time;
		this.repeat = repeat;
		this.okStr = "对的";
		this.canStr = "不对";
	}
	/**
	 * Sets only id, so every other field stays null.
	 */
	public UnityCreateSchedule(String id){
		this.id = id;
	}
}
