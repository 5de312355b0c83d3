/*
 * Adds four string constants to BaseSendBroadcasts: three action names under the
 * com.sh.android.crystalcontroller prefix and the key auth_message; the class holds no other state
 * or logic.
 */
package com.sh.android.crystalcontroller.utils;

import com.dranero.general.utils.BaseSendBroadcasts;

public class ShCcBroadCastUtils extends BaseSendBroadcasts {
	
	public static final String ACTION_RECEIVER_MESSAGE="com.sh.android.crystalcontroller.httpAuth";
	
	public static final String ACTION_RECEIVER_MESSAGE_KEY_MESSAGE="auth_message";
	
	public final static String ACTION_SET_RUBLIK_WIFI_FAIL = "com.sh.android.crystalcontroller.setWifiFail";
	
	public final static String ACTION_SET_RUBLIK_WIFI_SUCCESS = "com.sh.android.crystalcontroller.setWifiSuccess";
	
}
