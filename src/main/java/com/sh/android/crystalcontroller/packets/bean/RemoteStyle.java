/*
 * Names the remote styles as int codes 0 to 11 and wraps one chosen code with a getter and setter.
 */
package com.sh.android.crystalcontroller.packets.bean;

/**
 * 遥控器风格
 */
public class RemoteStyle {
	
	public static final int STYLE_TEST = 0;
	
	public static final int STYLE_TV = 1;

	public static final int STYLE_IPTV = 2;

	public static final int STYLE_JDH = 3;
	
	public static final int STYLE_YDJ = 4;

	public static final int STYLE_FS = 5;

	public static final int STYLE_TYY = 6;
	
	public static final int STYLE_DD = 7;
	
	public static final int STYLE_KT = 8;
	
	public static final int STYLE_SMXJ = 9;
	
	public static final int STYLE_DIY = 10;
	
	public static final int STYLE_KG = 11;

	/**
	 * Not checked against the constants; the no-arg constructor leaves it 0, which equals
	 * STYLE_TEST.
	 */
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

}
