package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): the wake-word listener. The microphone's
 * part is played by the caller: hearWakeWord() says the wake word. If a wakeuper is listening, its
 * listener gets onResult on the main looper and listening stops (one hit per startListening).
 */
public class VoiceWakeuper {

	private static VoiceWakeuper sWakeuper;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private volatile WakeuperListener mListener;

	private VoiceWakeuper() {
	}

	public static synchronized VoiceWakeuper createWakeuper(Context context, final InitListener listener) {
		final VoiceWakeuper wakeuper = new VoiceWakeuper();
		sWakeuper = wakeuper;
		if (listener != null) {
			wakeuper.mHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(0);
				}
			});
		}
		return wakeuper;
	}

	public int startListening(WakeuperListener listener) {
		mListener = listener;
		return 0;
	}

	public void stopListening() {
		mListener = null;
	}

	public void destroy() {
		stopListening();
		synchronized (VoiceWakeuper.class) {
			if (sWakeuper == this) {
				sWakeuper = null;
			}
		}
	}

	/**
	 * The microphone hears the wake word. Returns false when no wakeuper is listening (the word is
	 * lost, as on a phone).
	 */
	public static boolean hearWakeWord() {
		final VoiceWakeuper wakeuper;
		synchronized (VoiceWakeuper.class) {
			wakeuper = sWakeuper;
		}
		if (wakeuper == null) {
			return false;
		}
		final WakeuperListener listener = wakeuper.mListener;
		if (listener == null) {
			return false;
		}
		wakeuper.mListener = null;
		wakeuper.mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onResult(new WakeuperResult("{\"sst\":\"wakeup\",\"id\":0}"));
			}
		});
		return true;
	}
}
