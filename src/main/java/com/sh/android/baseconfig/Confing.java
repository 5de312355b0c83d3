/*
 * Holds app-wide constants: the backend HTTP root, the host and port of the long-lived socket, and
 * switches for logging, voice wake-up and the Bluetooth record channel.
 */
package com.sh.android.baseconfig;

public class Confing {

	// *************后台请求地址*************

	/**
	 * 后台地址接口
	 */
	public static final String HTTP_ROOT_URL = "http://crystal-service.example:8080";

	// *************Socket地址*************

	public static final String LONG_SOCKET_HOST = "192.168.1.199";
	public static final int LONG_SOCKET_POOT = 22457;

	// *************是否打印log日志*************

	public static final boolean OPEN_LOG = true;

	/**
	 * 唤醒语音
	 */
	public static boolean OPEN_VOICE_WAKE_UP = true;
	/**
	 * 是否打开蓝牙看记录通道
	 */
	public static final boolean OPEN_BLE_RECORD_CHANEL = false;

}
