/*
 * Schedules and cancels a single exact alarm that broadcasts ACTION_UPDATE_WEATHER at the time
 * given by getNextUpdateWeatherExecuteTime. Both methods build the same PendingIntent, with the
 * same action and request code CODE, so cancelling matches the alarm that setting registered, and
 * setting again replaces the previous alarm.
 */
package com.dranero.general.utils;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class UpdateWeatherUtil {

    public static final String ACTION_UPDATE_WEATHER = "com.sh.android.rublik.receivers.UpdateWeatherUtil";
    public static final int CODE = 2016053100;

    @SuppressLint("NewApi")
    public static void setNextUpdateAlarmToSystem(Context context) {
        Intent intentNew = new Intent();
        intentNew.setAction(ACTION_UPDATE_WEATHER);
        PendingIntent pi = PendingIntent.getBroadcast(context, CODE, intentNew, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Type 0 is RTC_WAKEUP, so the time is wall-clock milliseconds and the device wakes to
        // deliver the broadcast.
        am.setExact(0, new ShTimeUtils().getNextUpdateWeatherExecuteTime(), pi);
    }

    /**
     * 取消已经存在的警报
     */
    public static void cancleUpdateWeatherAlarm(Context context) {
        Intent intentNew = new Intent();
        intentNew.setAction(ACTION_UPDATE_WEATHER);

        PendingIntent pi = PendingIntent.getBroadcast(context, CODE, intentNew, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }
}
