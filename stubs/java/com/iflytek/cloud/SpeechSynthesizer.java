package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): the speech synthesizer (TTS). There is
 * no loudspeaker here: each text the app speaks is recorded (read it with getSpokenTexts()), and
 * the listener is told on the main looper, as the SDK does, that speaking began (onSpeakBegin) and
 * then that it is done (onCompleted(null)). stopSpeaking() cuts the current text off: its listener
 * hears nothing more.
 */
public class SpeechSynthesizer {

	private static final List<String> sSpoken = new ArrayList<String>();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Map<String, String> mParams = new HashMap<String, String>();
	/** The text being spoken now; null when silent. */
	private volatile Object mCurrent;

	private SpeechSynthesizer() {
	}

	public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
		SpeechSynthesizer synthesizer = new SpeechSynthesizer();
		if (listener != null) {
			synthesizer.mHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(0);
				}
			});
		}
		return synthesizer;
	}

	public void setParameter(String key, String value) {
		if (value == null) {
			mParams.remove(key);
		} else {
			mParams.put(key, value);
		}
	}

	public int startSpeaking(String text, final SynthesizerListener listener) {
		synchronized (sSpoken) {
			sSpoken.add(text);
		}
		System.out.println("[iFlytek TTS " + mParams.get(SpeechConstant.VOICE_NAME) + "] " + text);
		final Object speaking = new Object();
		mCurrent = speaking;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCurrent != speaking) {
					return;
				}
				listener.onSpeakBegin();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCurrent != speaking) {
							return;
						}
						mCurrent = null;
						listener.onCompleted(null);
					}
				});
			}
		});
		return 0;
	}

	public void stopSpeaking() {
		mCurrent = null;
	}

	public void destroy() {
		stopSpeaking();
	}

	/** Every text spoken so far, oldest first. */
	public static List<String> getSpokenTexts() {
		synchronized (sSpoken) {
			return new ArrayList<String>(sSpoken);
		}
	}

	public static void clearSpokenTexts() {
		synchronized (sSpoken) {
			sSpoken.clear();
		}
	}
}
