package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): one understanding result, the JSON text
 * of what was heard and understood.
 */
public class UnderstanderResult {

	private final String mResult;

	public UnderstanderResult(String result) {
		mResult = result;
	}

	public String getResultString() {
		return mResult;
	}
}
