package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): told when a speech object is ready
 * (code 0).
 */
public interface InitListener {

	void onInit(int code);
}
