package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): the speech understander (recognition and
 * semantic understanding of one utterance). The microphone's and iFlytek cloud's part is played by
 * the caller, who hands in what is heard:
 * <ul>
 * <li>hear(json) / hear(json, audio): the next utterance, as iFlytek understanding JSON (and, if
 * given, the recorded audio bytes, saved to the ASR_AUDIO_PATH file);</li>
 * <li>hearError(code): the next utterance fails with that error code.</li>
 * </ul>
 * Hand-ins queue up; each understanding session takes the oldest one, whether it was handed in
 * before the session started or while it listens. A session tells its listener, on the main
 * looper: onBeginOfSpeech when it starts listening; then, once something is heard, onEndOfSpeech
 * and onResult, or onError. stopUnderstanding() ends listening (a queued utterance is still
 * delivered; with none the session ends quietly); cancel() ends it with no more callbacks.
 */
public class SpeechUnderstander {

	private static final LinkedList<Heard> sHeard = new LinkedList<Heard>();
	private static SpeechUnderstander sUnderstander;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Map<String, String> mParams = new HashMap<String, String>();
	/** The session listening now; null when not understanding. */
	private volatile Session mSession;

	private SpeechUnderstander() {
	}

	public static synchronized SpeechUnderstander createUnderstander(Context context, final InitListener listener) {
		SpeechUnderstander understander = new SpeechUnderstander();
		sUnderstander = understander;
		if (listener != null) {
			understander.mHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(0);
				}
			});
		}
		return understander;
	}

	/** The understander created last (null after destroy). */
	public static synchronized SpeechUnderstander getUnderstander() {
		return sUnderstander;
	}

	public void setParameter(String key, String value) {
		if (value == null) {
			mParams.remove(key);
		} else {
			mParams.put(key, value);
		}
	}

	/** Starts a new session; a session still running is dropped. */
	public int startUnderstanding(SpeechUnderstanderListener listener) {
		Session session = new Session(listener);
		mSession = session;
		mHandler.post(session);
		return 0;
	}

	public void stopUnderstanding() {
		Session session = mSession;
		if (session == null) {
			return;
		}
		synchronized (sHeard) {
			if (sHeard.isEmpty()) {
				mSession = null;
				return;
			}
		}
		mHandler.post(session);
	}

	public void cancel() {
		mSession = null;
	}

	public void destroy() {
		cancel();
		synchronized (SpeechUnderstander.class) {
			if (sUnderstander == this) {
				sUnderstander = null;
			}
		}
	}

	/** The microphone hears an utterance, which the cloud understands as this JSON. */
	public static void hear(String understandingJson) {
		hear(understandingJson, null);
	}

	/** As hear(json), with the recorded audio of the utterance. */
	public static void hear(String understandingJson, byte[] audio) {
		queue(new Heard(understandingJson, audio, 0));
	}

	/** The next utterance fails with this iFlytek error code. */
	public static void hearError(int errorCode) {
		queue(new Heard(null, null, errorCode));
	}

	private static void queue(Heard heard) {
		synchronized (sHeard) {
			sHeard.add(heard);
		}
		SpeechUnderstander understander = getUnderstander();
		if (understander != null) {
			Session session = understander.mSession;
			if (session != null) {
				understander.mHandler.post(session);
			}
		}
	}

	private void saveAudio(byte[] audio) {
		String path = mParams.get(SpeechConstant.ASR_AUDIO_PATH);
		if (path == null) {
			return;
		}
		File file = new File(path);
		// Each session replaces the last recording, so an old one is never taken for this one.
		file.delete();
		if (audio == null) {
			return;
		}
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(audio);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static final class Heard {
		final String json;
		final byte[] audio;
		final int errorCode;

		Heard(String json, byte[] audio, int errorCode) {
			this.json = json;
			this.audio = audio;
			this.errorCode = errorCode;
		}
	}

	private final class Session implements Runnable {
		private final SpeechUnderstanderListener mListener;
		private boolean mBegun;

		Session(SpeechUnderstanderListener listener) {
			mListener = listener;
		}

		@Override
		public void run() {
			if (mSession != this) {
				return;
			}
			if (!mBegun) {
				mBegun = true;
				mListener.onBeginOfSpeech();
				if (mSession != this) {
					return;
				}
			}
			Heard heard;
			synchronized (sHeard) {
				heard = sHeard.poll();
			}
			if (heard == null) {
				return;
			}
			// The session is over before its listener hears of it, so the listener may start the next.
			mSession = null;
			if (heard.errorCode != 0) {
				mListener.onError(new SpeechError(heard.errorCode));
				return;
			}
			saveAudio(heard.audio);
			mListener.onEndOfSpeech();
			mListener.onResult(new UnderstanderResult(heard.json));
		}
	}
}
