/*
 * Serializable message record with public fields; messageType takes one of the MSG_TYPE values and
 * type one of the TYPE values.
 */
package com.sh.android.macgicrubik.beans;

import java.io.Serializable;

public class UnknowMessage implements Serializable {
	/**
	 * Fixed so that serialized copies stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 200013L;
	public static final String MSG_TYPE_TEXT = "text";
	public static final String MSG_TYPE_AUDIO = "audio";
	public static final String MSG_TYPE_IMG = "img";
	public static final String MSG_TYPE_VEDIO = "vedio";
	public static final String TYPE_USER = "USER";
	public static final String TYPE_SHUIJING = "SHUIJING";
	
	public String type;
	public String circleId;
	public String msgId;
	public String keywords;
	public String lastContent;
	public String content;
	public String messageType;
	public String voiceUrl;
	public String createTime;
	public String innerId;
	
}
