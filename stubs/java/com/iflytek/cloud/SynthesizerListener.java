package com.iflytek.cloud;

import android.os.Bundle;

/**
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): receives one speaking (TTS) session.
 */
public interface SynthesizerListener {

	void onSpeakResumed();

	void onSpeakProgress(int percent, int beginPos, int endPos);

	void onSpeakPaused();

	void onSpeakBegin();

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);

	void onCompleted(SpeechError error);

	void onBufferProgress(int percent, int beginPos, int endPos, String info);
}
