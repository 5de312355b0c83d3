/*
 * Defines broadcast action names and the intent extra keys used with them, covering alarm,
 * unknown-message, system-alarm, continue-run and two remote actions.
 */
package com.sh.android.macgicrubik.utils;

import com.dranero.general.utils.BaseSendBroadcasts;

public class ShMacgicBroadCastUtils extends BaseSendBroadcasts {
	
	
	
	public static final String ACTION_RUBLIK_ALARM = "com.sh.android.macgicrubik.rublikAlarm";
	
	
	/**
	 * RemindUtils puts all eight alarm keys on its intent, which carries ACTION_SYSTEM_ALARM
	 * rather than ACTION_RUBLIK_ALARM.
	 */
	public static final String KEY_RUBLIK_ALARM_ID = "id";
	public static final String KEY_RUBLIK_ALARM_TIME = "time";
	public static final String KEY_RUBLIK_ALARM_DATE = "date";
	public static final String KEY_RUBLIK_ALARM_REPEAT = "repeat";
	public static final String KEY_RUBLIK_ALARM_CONTENT = "content";
	public static final String KEY_RUBLIK_ALARM_REQUEST_CODE = "requestCode";
	public static final String KEY_RUBLIK_ALARM_IS_AHEAD_REMIND = "isAheadRemind";
	/**
	 * The value stored under this key is the alarm instant in milliseconds, written as a string.
	 */
	public static final String KEY_RUBLIK_ALARM_REMIND_TIME = "remindTime";
	
	public static final String ACTION_UNKNOW_MESSAGE = "com.sh.android.macgicrubik.unknowMessage";
	/**
	 * Extra keys for the unknown-message action.
	 */
	public static final String KEY_UM_TYPE = "type";
	public static final String KEY_UM_QUEST = "quest";
	public static final String KEY_UM_ANSWER = "answer";
	
	public static final String ACTION_SYSTEM_ALARM = "com.sh.android.macgicrubik.systemAlarm";
	

	public static final String ACTION_CONTINUE_RUN = "com.sh.android.macgicrubik.continueRun";
	
	public static final String ACTION_RUBLIK_REMOTE = "com.sh.android.macgicrubik.remote";
	public static final String KEY_REMOTE_OPTION = "option";
	public static final String KEY_REMOTE_NAME = "name";

	public static final String ACTION_RUBLIK_REMOTE_CHANGE = "com.sh.android.macgicrubik.remoteChange";

	public static final String KEY_RC_COMAND = "comand";
	/**
	 * KEY_RC_NAME and KEY_REMOTE_NAME share the string "name", so both refer to the same extra.
	 */
	public static final String KEY_RC_NAME = "name";

}
