/*
 * Integer codes in three ranges: 0 to 19, 100 to 113, and 200 to 213. Every value appears once
 * across all ranges, so each code identifies exactly one kind.
 */
package com.sh.android.macgicrubik.unity3d;

public class UnityCommondType {

	/**
	 * 魔方发送的Unity
	 */
	public static final int HTE = 0;
	public static final int RTE = 1;
	public static final int YKS = 2;
	public static final int RKS = 3;
	public static final int StartSpeed = 4;
	public static final int EndSpeed = 5;
	public static final int Log = 6;
	public static final int UpdateWeather = 7;
	public static final int UpdateDate = 8;
	public static final int UpdateRemind = 9;
	public static final int RublickState = 10;
	public static final int WifiState = 11;
	public static final int VoiceInputState = 12;
	public static final int SensorValues = 13;
	public static final int SensorDistance = 14;
	public static final int SensorPM = 15;
	public static final int UpdateRemindResult = 16;
	public static final int RemindStarting = 17;
	public static final int DeleteRemind = 18;
	/**
	 * RSE ends the first range at 19. Any new code must not reuse a value from any range, so one
	 * added here would fit between 20 and 99.
	 */
	public static final int RSE = 19;

	/**
	 * Unity发送的Unity
	 */
	public static final int ShowLogin = 100;
	public static final int ShowSmartHomeControlView = 101;
	public static final int ShowHelpView = 102;
	public static final int ShowScanQrCodeView = 103;
	public static final int ShowGenerateQrCodeView = 104;
	public static final int StartVoiceInput = 105;
	public static final int RemoveSmartHome = 106;
	public static final int PlayIteractVoice = 107;
	public static final int Communication = 108;
	public static final int RadarScan = 109;
	public static final int QuitSmartHomeControl = 110;
	public static final int ToothBrushState = 111;
	/**
	 * GetToothBrushPrize_U (112) and GetToothBrushPrize (212) are separate codes despite the
	 * near-identical names; match on the value, not the name.
	 */
	public static final int GetToothBrushPrize_U = 112;
	/**
	 * ScanToothBrushDevice ends the 100 range at 113.
	 */
	public static final int ScanToothBrushDevice = 113;
	
	/**
	 * The third range starts at 200 and runs consecutively through 212.
	 */
	public static final int ShowMainView = 200;
	public static final int JinGuBangZoom = 201;
	public static final int VoiceOutState = 202;
	public static final int VoiceIteract = 203;
	public static final int PlayVideo = 204;
	public static final int PlayVideoState = 205;
	public static final int Toast = 206;
	public static final int CommunicationComfirm = 207;
	public static final int CommunicationResult = 208;
	public static final int BleStateChange = 209;
	public static final int ToothBrushStateChange = 210;
	public static final int UpdateToothBrushTime = 211;
	public static final int GetToothBrushPrize = 212;
	
	/**
	 * OpenSmartScene takes 213, continuing the 200 range after the gap line.
	 */
	public static final int OpenSmartScene = 213;
}
