/*
 * Holds one brushing record whose start time is stored in Greenwich form and read back as local
 * time. Every constructor records the default time zone id. The four-argument one also converts
 * the given local start time before storing it.
 */
package com.sh.android.crystalcontroller.beans.response;

import com.dranero.general.utils.ShTimeUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

public class ToothBrushHistory {
    
	public String userId;
	public String terminalId;
	public String startTime;
	public String et;
	public String st;
	public String brushHistoryId;
	public String timeZone;
	public Integer toothBrushTime;
	public ToothBrushHistory(){
		timeZone    =   TimeZone.getDefault().getID();
	}
	
	public ToothBrushHistory(String userId,String toothBrushId){
		this();
		this.userId = userId;
		this.terminalId  = toothBrushId;
	}
	
	public ToothBrushHistory(String userId,String toothBrushId,String brushHistoryId){
		this(userId,toothBrushId);
		this.brushHistoryId = brushHistoryId;
	}
	
	public ToothBrushHistory(String userId,String toothBrushId,String startTime,Integer toothBrushTime){
		this(userId,toothBrushId);
		this.startTime = ShTimeUtils.localTimeToGreenwich(startTime);
		this.toothBrushTime = toothBrushTime;
		this.timeZone    =   TimeZone.getDefault().getID();
	}

	public String geiInserTime() {
		return ShTimeUtils.getDefaultTimeStringDefault();
	}
	
	public String geiStartTime(){
		return this.startTime == null?null:ShTimeUtils.greenwichToLocalTime(this.startTime);
	}
	
	public int geiAmOrPm(){
		int i = 0;
		try {
			if(this.startTime !=null){
				Date date = ShTimeUtils.SDF_DEFAULT.parse(ShTimeUtils.greenwichToLocalTime(this.startTime));
				int hour = date.getHours();
				// Returns 0 for hours 4 to 11, and also when startTime is null or parsing fails;
				// any other hour returns 1, so 3 a.m. gives 1.
				i = hour>=4 && hour < 12?0:1;
			}	
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return i;
	}
}
