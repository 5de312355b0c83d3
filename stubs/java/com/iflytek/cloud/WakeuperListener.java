package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): told when the wake word is heard.
 */
public interface WakeuperListener {

	void onResult(WakeuperResult result);
}
