package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): the SDK-wide utility. The app creates it
 * once with its appid; nothing here talks to iFlytek, the speech objects work locally.
 */
public class SpeechUtility {

	private static SpeechUtility sUtility;

	private final String mParams;

	private SpeechUtility(String params) {
		mParams = params;
	}

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		sUtility = new SpeechUtility(params);
		return sUtility;
	}

	@Override
	public String toString() {
		return "SpeechUtility [" + mParams + "]";
	}
}
