package com.iflytek.cloud;

import android.os.Bundle;

/**
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): receives one understanding session.
 */
public interface SpeechUnderstanderListener {

	void onVolumeChanged(int volume, byte[] data);

	void onResult(UnderstanderResult result);

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);

	void onError(SpeechError error);

	void onEndOfSpeech();

	void onBeginOfSpeech();
}
