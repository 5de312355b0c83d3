/*
 * Request body for toothbrush queries and uploads; each constructor fills only the fields its call
 * needs and leaves the rest null. The date-range constructor turns two day numbers within a month
 * label into begin and end timestamps, moving them across month edges. It converts both stamps,
 * and the upload begin time, through ShTimeUtils.localTimeToGreenwich.
 */
package com.sh.android.crystalcontroller.beans.request;

import com.sh.android.crystalcontroller.beans.response.ToothBrushSetting;
import com.sh.android.macgicrubik.unity3d.PrizeBtainHis;
import com.dranero.general.utils.ShTimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BrushBean {
	public String userId;

	public String token;

	public Integer pageNumber;

	public Integer pageSize;

	public String terminalId;

	public String beginDate;

	public String endDate;
	
	public List<PrizeBtainHis> list;
	
	public ToothBrushSetting toothBrushSetting;	
	
	public String beginTime;
	
	/**
	 * Chains to the three-argument list constructor, then passes beginTime through
	 * ShTimeUtils.localTimeToGreenwich.
	 */
	public BrushBean(String userId, String terminalId, List<PrizeBtainHis> list, String beginTime) {
		this(userId, terminalId, list);
		this.beginTime=ShTimeUtils.localTimeToGreenwich(beginTime);
	}

	public BrushBean(String userId, String terminalId, List<PrizeBtainHis> list) {
		this.userId = userId;
		this.terminalId = terminalId;
		this.list = list;
	}

	public BrushBean(String userId, String token, String terminalId) {
		this.userId = userId;
		this.token = token;
		this.terminalId = terminalId;
	}
	
	public BrushBean(String userId, String token, ToothBrushSetting toothBrushSetting) {
		this.userId = userId;
		this.token = token;
		this.toothBrushSetting=toothBrushSetting;
	}
	
	public BrushBean(String userId, String terminalId) {
		this.userId = userId;
		this.terminalId = terminalId;
	}

	public BrushBean(String userId) {
		this.userId = userId;
	}

	public BrushBean(String userId, Integer pageNumber, Integer pageSize) {
		this.userId = userId;
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
	}

	/**
	 * time must be a year-and-month prefix in the yyyy年MM月 form, so that appending the day and 日
	 * parses with SDF; any other text makes parse throw ParseException.
	 */
	public BrushBean(String userId, String toothBrushId, int begin, int end, String time) throws ParseException {
		this.userId = userId;
		this.terminalId = toothBrushId;
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat SDFT = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat SDF = new SimpleDateFormat("yyyy年MM月dd日");
		String bs = time + begin + "日";
		Date bDate = SDF.parse(bs);
		cal.setTime(bDate);
		// A begin day above 15 is read as falling in the previous month: with begin 28, the start
		// becomes day 28 of the month before the one in time.
		if (begin > 15) {
			cal.add(Calendar.MONTH, -1);
		}
		// Appending 000000 here and 235959 for the end gives yyyyMMddHHmmss stamps covering whole
		// days.
		this.beginDate = SDFT.format(cal.getTime()) + "000000";
		String es = time + end + "日";
		Date eDate = SDF.parse(es);
		cal.setTime(eDate);
		// An end day below 15 is read as falling in the next month, so begin 28 and end 3 reach
		// from the 28th of the month before time to the 3rd of the month after it; day 15 never
		// moves.
		if (end < 15) {
			cal.add(Calendar.MONTH, 1);
		}
		this.endDate = SDFT.format(cal.getTime()) + "235959";
		this.beginDate=ShTimeUtils.localTimeToGreenwich(beginDate);
		this.endDate=ShTimeUtils.localTimeToGreenwich(endDate);
	}

	public BrushBean() {
	}

}
