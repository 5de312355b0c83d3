package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): SDK settings. Only the log switch is used.
 */
public class Setting {

	private static boolean sShowLog = true;

	public static void setShowLog(boolean showLog) {
		sShowLog = showLog;
	}
}
