/*
 * Schedules and cancels a repeating wake-up alarm that sends a start request to each of the two
 * background services every ten seconds, with the first one ten seconds from now.
 * setNextRunToSystem and cancleRunToSystem build their PendingIntents through the same helper,
 * which is what lets the cancel find the alarms that were set.
 */
package com.sh.android.crystalcontroller.utils;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sh.android.crystalcontroller.services.HttpSocketPush;
import com.sh.android.crystalcontroller.services.RublikSemanticService;

public class ShContinueRun {
	private static final long CONTINUE_RUN_INTERVAL = 1000 * 10;  //10秒
	
	public static long getNextTime(){
        return System.currentTimeMillis() + CONTINUE_RUN_INTERVAL;
    }
	@SuppressLint("NewApi")
	public static void setNextRunToSystem(Context context){
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP wakes the device when the alarm fires. On newer Android releases setRepeating
		// is inexact, so the 10 s spacing can be stretched by the system.
		am.setRepeating(AlarmManager.RTC_WAKEUP, getNextTime(), CONTINUE_RUN_INTERVAL, getRunIntent(context, HttpSocketPush.class));
		am.setRepeating(AlarmManager.RTC_WAKEUP, getNextTime(), CONTINUE_RUN_INTERVAL, getRunIntent(context, RublikSemanticService.class));
	}
	
	public static void cancleRunToSystem(Context context){
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(getRunIntent(context, HttpSocketPush.class));
		am.cancel(getRunIntent(context, RublikSemanticService.class));
	}

	private static PendingIntent getRunIntent(Context context, Class<?> service) {
		// Both services use request code 0 and flags 0, yet their PendingIntents still differ
		// because the intents name different classes. Asking again with the same class returns a
		// matching PendingIntent, which AlarmManager.cancel relies on.
		return PendingIntent.getService(context, 0, new Intent(context, service), 0);
	}
}
