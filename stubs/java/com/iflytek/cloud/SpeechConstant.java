package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): the parameter names the app sets.
 */
public class SpeechConstant {

	/** Synthesizer voice (speaker) name. */
	public static final String VOICE_NAME = "voice_name";

	/** File the understander saves the recorded utterance to. */
	public static final String ASR_AUDIO_PATH = "asr_audio_path";
}
