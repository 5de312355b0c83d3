/*
 * Works out when a reminder should next fire and registers it as an exact wake-up alarm.
 * setAlarmToSystem parses date plus time and calls getNextRemindTime, which uses getRemindTime to
 * move a past time forward by its repeat rule. getRemindStr then picks an advance-notice instant
 * ten days, one day or four hours before that on-time. The alarm fires at the advance instant, and
 * its extras carry the on-time and an advance flag. A past reminder that does not repeat yields
 * null, and no alarm is set.
 */
package com.sh.android.macgicrubik.utils;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sh.android.macgicrubik.semantic.beans.RemindTimeBean;
import com.sh.android.macgicrubik.semantic.receiver.HandlerMemoReceiver;
import com.dranero.general.utils.BaseLog;
import com.dranero.general.utils.ShTimeUtils;

import java.util.Calendar;

public class RemindUtils {

	/**
	 * Millisecond durations; the largest, TEN_DAY, is 864,000,000, which still fits in an int.
	 */
	public static final int ONE_HOUR = 60 * 60 * 1000;
	public static final int FOUR_HOUR = 60 * 60 * 1000 * 4;
	public static final int ONE_DAY = ONE_HOUR * 24;
	public static final int TEN_DAY = ONE_DAY * 10;
	
	
	/**
	 * Returns null when getRemindTime reports -1. isOnTimeChange is true only when the repeat rule
	 * moved the time away from the parsed value.
	 */
	public static RemindTimeBean getNextRemindTime(String remindTime, String timeMode) {
		long time = System.currentTimeMillis();
		long longRemindTime = ShTimeUtils.getLongTime(remindTime);
		BaseLog.i("tag", "remindTime:" + remindTime);
		long nextRemindTime = getRemindTime(time, longRemindTime, timeMode);
		RemindTimeBean remindTimeBean = null;
		// Only a positive time is scheduled; -1 marks a one-off reminder that has already passed.
		if(nextRemindTime > 0){
			remindTimeBean = getRemindStr(time, nextRemindTime, longRemindTime != nextRemindTime);
		}
		return remindTimeBean;
	}

	/**
	 * True when the two strings are equal, or when remindTime, rolled forward by the repeat rule
	 * from now, lands on the same instant that remindTime2 parses to. A null remindTime always
	 * takes the parse-and-compare path.
	 */
	public static boolean isEquels(String remindTime, String remindTime2, String timeYype) {
		long time = System.currentTimeMillis();
		boolean isEquels = true;
		if(remindTime == null || !remindTime.equals(remindTime2)){
			long longTime = ShTimeUtils.getLongTime(remindTime);
			longTime = getRemindTime(time, longTime, timeYype);
			if(longTime!=ShTimeUtils.getLongTime(remindTime2)){
				isEquels = false;
			}
		}
		return isEquels;
	}
	
	
	/**
	 * @param timeType EVERYDAY, W* (weekly) or M* (monthly); other values do not repeat
	 * @return the next remind time after {@code time}, or -1 if it has passed and does not repeat
	 */
	private static long getRemindTime(long time, long longTime, String timeType){
		// A time still in the future is returned unchanged, whatever the repeat type.
		if (longTime <= time) {
			// Only the monthly branch reads this calendar, so month lengths and day-of-month come
			// from the ShTimeUtils.TIME_ZONE_GMT zone.
			Calendar calLoc = Calendar.getInstance(ShTimeUtils.TIME_ZONE_GMT);
			calLoc.setTimeInMillis(longTime);
			if("EVERYDAY".equals(timeType)){
				// Whole days elapsed, plus one. Example: 2.5 days past gives 2 + 1 = 3, so the
				// time moves 3 days ahead and lands half a day from now. Exactly now gives 0 + 1,
				// one day ahead.
				int day = (int) ((time - longTime) / ONE_DAY);
				day += 1;
				longTime += 60 * 60 * 1000L * 24 * day;
			}else if(timeType!=null&&timeType.startsWith("W")){
				// Whole weeks elapsed, plus one. Example: 10 days past gives 1 + 1 = 2 weeks, so
				// the time moves 14 days and lands 4 days from now. The long literal on the next
				// line keeps day * 7 from overflowing.
				int day =  (int)((time - longTime)/(1000*60*60*24*7));
				day+=1;
				longTime += 60 * 60 * 1000L * 24 * day * 7;
			}else if(timeType!=null&&timeType.startsWith("M")){
				// Adds one calendar month at a time until past now. Month 12 rolls into January of
				// the next year, and the day is capped at the length of each month.
				int dayOfMonth = calLoc.get(Calendar.DAY_OF_MONTH);
				// The first pass re-reads the original time; each later pass steps one month.
				// Example: Jan 31 steps to Feb 28 or 29 and then to Mar 31, because dayOfMonth
				// keeps the original 31 rather than the capped value.
				while(true){
					longTime = calLoc.getTimeInMillis();
					if(longTime>time){
						break;
					}
					// The day goes to 1 before the month step, so the day set afterwards comes
					// only from dayOfMonth capped to the new month.
					calLoc.set(Calendar.DAY_OF_MONTH, 1);
					calLoc.add(Calendar.MONTH, 1);
					calLoc.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, calLoc.getActualMaximum(Calendar.DAY_OF_MONTH)));
				}
			}
			else{
				// Any other type, null included, is a one-off reminder; -1 tells callers it has
				// expired.
				longTime = -1;
			}
				

		}
		return longTime;
	}
	
	/**
	 * Uses the largest lead that still lies ahead: more than ten days away subtracts ten days,
	 * more than one day subtracts one day, and more than four hours subtracts four hours. Example:
	 * an on-time 30 hours away is over one day but not ten, so aheadTime is 24 hours earlier, 6
	 * hours from now.
	 */
	private static RemindTimeBean getRemindStr(long time, long longTime, boolean isChage) {
		RemindTimeBean remindTimeBean = new RemindTimeBean();
		remindTimeBean.onTime = longTime;
		remindTimeBean.isOnTimeChange = isChage;
		long cha = longTime - time;
		if (cha > TEN_DAY) {
			remindTimeBean.aheadTime = longTime - TEN_DAY;
			remindTimeBean.isAheadRemind = true;
		} else if (cha > ONE_DAY) {
			remindTimeBean.aheadTime = longTime - ONE_DAY;
			remindTimeBean.isAheadRemind = true;
		} else if (cha > FOUR_HOUR) {
			remindTimeBean.aheadTime = longTime - FOUR_HOUR;
			remindTimeBean.isAheadRemind = true;
		} else {
			// Within four hours the alarm fires at the on-time itself, and it is not marked as an
			// advance reminder.
			remindTimeBean.aheadTime = longTime;
			remindTimeBean.isAheadRemind = false;
		}
		
		return remindTimeBean;
	}
	
	
	
	/**
	 * Parses onDate + onTime as one string. When the repeat rule moved the time, both parts are
	 * rebuilt from the new on-time so the extras carry it. The alarm is set at aheadTime, not at
	 * the on-time, and the bean is returned, or null with nothing scheduled.
	 */
	@SuppressLint("NewApi")
	public static RemindTimeBean setAlarmToSystem(Context context, String id, String onDate, String onTime, String repeat, String content, int requestCode) {		
		RemindTimeBean remindTimeBean = RemindUtils.getNextRemindTime(onDate + onTime, repeat);
				if(remindTimeBean != null){
					long longTime = remindTimeBean.aheadTime;
					if(remindTimeBean.isOnTimeChange){
						String timeStr = ShTimeUtils.getDefaultTimeString(remindTimeBean.onTime);
						// Splits the default time string after its eighth character, taking the
						// first 8 as the date and the rest as the time, so it depends on that
						// string's layout.
						onDate = timeStr.substring(0, 8);
						onTime = timeStr.substring(8);
					}
					
					Intent intentNew = new Intent(context, HandlerMemoReceiver.class);
					intentNew.setAction(ShMacgicBroadCastUtils.ACTION_SYSTEM_ALARM);
					intentNew.putExtra(ShMacgicBroadCastUtils.KEY_RUBLIK_ALARM_ID, id);
					intentNew.putExtra(ShMacgicBroadCastUtils.KEY_RUBLIK_ALARM_TIME, onTime);
					intentNew.putExtra(ShMacgicBroadCastUtils.KEY_RUBLIK_ALARM_DATE, onDate);
					intentNew.putExtra(ShMacgicBroadCastUtils.KEY_RUBLIK_ALARM_REPEAT, repeat);
					intentNew.putExtra(ShMacgicBroadCastUtils.KEY_RUBLIK_ALARM_CONTENT, content);
					intentNew.putExtra(ShMacgicBroadCastUtils.KEY_RUBLIK_ALARM_REQUEST_CODE, requestCode);
					intentNew.putExtra(ShMacgicBroadCastUtils.KEY_RUBLIK_ALARM_IS_AHEAD_REMIND, remindTimeBean.isAheadRemind);
					// The alarm instant travels as a decimal string, not a long.
					intentNew.putExtra(ShMacgicBroadCastUtils.KEY_RUBLIK_ALARM_REMIND_TIME, longTime + "");
					// The requestCode helps identify this PendingIntent, so reusing a code with
					// the same receiver and action replaces the earlier alarm instead of adding a
					// second one.
					PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intentNew, PendingIntent.FLAG_UPDATE_CURRENT); // PendingIntent.FLAG_UPDATE_CURRENT表示如果描述的PendingIntent已经存在，则保留它并用新Intent的extras更新
					AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					// setExact needs API 19, hence the NewApi suppression on this method.
					am.setExact(AlarmManager.RTC_WAKEUP, longTime, pendingIntent);
					BaseLog.i("RemindUtils", "注册闹钟，"+"requestCode："+requestCode+";准点闹钟时间:"+onDate+onTime);      			
				}
				
				return remindTimeBean;
			}
}
