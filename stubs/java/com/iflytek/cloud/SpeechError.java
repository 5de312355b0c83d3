package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): an error reported to a listener.
 */
public class SpeechError extends Exception {

	private final int mErrorCode;

	public SpeechError(int errorCode) {
		super("iFlytek error " + errorCode);
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
