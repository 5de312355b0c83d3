/*
 * Maps numeric device-type codes to small style indexes from 0 to 10, held in the style field.
 * getStyleByDeviceType translates a code and returns -1 for any code it does not know;
 * isRemoteService tests a code against the same eleven codes, so it is true exactly when the
 * translation is not -1.
 */
package com.sh.android.macgicrubik.beans;

public class RemoteStyle {
	public static final int STYLE_TV = 0;
	public static final int STYLE_IPTV = 1;
	public static final int STYLE_JDH = 2;
	public static final int STYLE_YDJ = 3;
	public static final int STYLE_FS = 4;
	public static final int STYLE_TYY = 5;
	public static final int STYLE_DD = 6;
	public static final int STYLE_KT = 7;
	public static final int STYLE_SMXJ = 8;
	public static final int STYLE_DIY = 9;
	public static final int STYLE_KG = 10;
	
	private int style;

	public RemoteStyle() {
		super();
	}

	public RemoteStyle(int style) {
		super();
		this.style = style;
	}

	public int getStyle() {
		return style;
	}
	
	public void setStyle(int style) {
		this.style = style;
	}
	
	/**
	 * Example: 8192 gives STYLE_TV, which is 0, while 12345 falls to the default and gives -1.
	 */
	public static int getStyleByDeviceType(int deviceType){
		int style = -1;
		switch (deviceType) {
		case 8192: //tv
			style = RemoteStyle.STYLE_TV;
			break;
		case 8448: //iptv
			style = RemoteStyle.STYLE_IPTV;
			break;
		case 16384: //jdh
			style = RemoteStyle.STYLE_JDH;
			break;
		case 24576: //ydj
			style = RemoteStyle.STYLE_YDJ;
			break;
		case 32768: //fs
			style = RemoteStyle.STYLE_FS;
			break;
		case 40960: //tyy
			style = RemoteStyle.STYLE_TYY;
			break;
		case 57344: //dd
			style = RemoteStyle.STYLE_DD;
			break;
		case 49152: //kt
			style = RemoteStyle.STYLE_KT;
			break;
		case 8960: 
			style = RemoteStyle.STYLE_SMXJ;
			break;
		case -33554432:
			style = RemoteStyle.STYLE_DIY;
			break;
		case 11008: 
			style = RemoteStyle.STYLE_KG;
			break;
		default:
			break;
		}
		return style;
	}
	
	/**
	 * Any code added to getStyleByDeviceType must be added here too, or the two methods disagree.
	 */
	public static boolean isRemoteService(int serviceType){
		boolean result = false;
		switch (serviceType) {
		case 8192: //tv
		case 8448: //iptv
		case 16384: //jdh
		case 24576: //ydj
		case 32768: //fs
		case 40960: //tyy
		case 49152: //kt
		case 8960: //smxj
		case 57344: //dd
		case -33554432:
		case 11008:
			result = true;
			break;
		default:
			break;
		}
		return result;
	}
}
