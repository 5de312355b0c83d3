package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): a wake-word hit, as JSON text.
 */
public class WakeuperResult {

	private final String mResult;

	public WakeuperResult(String result) {
		mResult = result;
	}

	public String getResultString() {
		return mResult;
	}
}
