package com.sh.android.macgicrubik.services;

import android.app.Service;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.dranero.general.utils.BaseLog;

/**
 * 音频播放服务: streams one audio (music, story) at a time and plays local clips. The stream is held
 * by pauseAudio while the assistant speaks and taken up again by continueAudio, unless the user
 * paused it (setVoicePause(true)).
 */
public abstract class ShBaseAudioPlayService extends Service {

	private static final String AUDIO_TAG = "ShBaseAudioPlayService";

	/**
	 * 本地音频播放完成
	 */
	public interface ICompletionListener {
		void onCompletion();
	}

	private MediaPlayer mAudioPlayer;
	/** The stream is ready to play (prepareAsync has finished). */
	private boolean isAudioPrepared;
	/** The stream is held by pauseAudio. */
	private boolean isAudioHeld;
	/** The user paused the audio; continueAudio leaves it paused. */
	private boolean isVoicePause;

	/**
	 * 播放网络音频
	 */
	public void playAudioByUrl(String url) {
		stopAudio();
		isVoicePause = false;
		final MediaPlayer player = new MediaPlayer();
		mAudioPlayer = player;
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (mAudioPlayer != player) {
					return;
				}
				isAudioPrepared = true;
				if (!isAudioHeld) {
					player.start();
				}
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mAudioPlayer == player) {
					stopAudio();
				}
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				BaseLog.e(AUDIO_TAG, "播放音频出错:" + what + "," + extra);
				if (mAudioPlayer == player) {
					stopAudio();
				}
				return true;
			}
		});
		try {
			player.setDataSource(url);
			player.prepareAsync();
		} catch (Exception e) {
			BaseLog.e(AUDIO_TAG, "无法播放音频:" + url + " " + e);
			stopAudio();
		}
	}

	/**
	 * 播放本地音频资源, listener is told when it has played
	 */
	public void playAudioByLocation(int resId, final ICompletionListener listener) {
		MediaPlayer player = MediaPlayer.create(this, resId);
		if (player == null) {
			BaseLog.e(AUDIO_TAG, "无法播放本地音频:" + resId);
			listener.onCompletion();
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				listener.onCompletion();
			}
		});
		player.start();
	}

	public void pauseAudio() {
		if (mAudioPlayer == null) {
			return;
		}
		isAudioHeld = true;
		if (isAudioPrepared && mAudioPlayer.isPlaying()) {
			mAudioPlayer.pause();
		}
	}

	public void continueAudio() {
		if (mAudioPlayer == null || !isAudioHeld || isVoicePause) {
			return;
		}
		isAudioHeld = false;
		if (isAudioPrepared) {
			mAudioPlayer.start();
		}
	}

	public void stopAudio() {
		MediaPlayer player = mAudioPlayer;
		mAudioPlayer = null;
		isAudioPrepared = false;
		isAudioHeld = false;
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
				// not started yet
			}
			player.release();
		}
	}

	/**
	 * @param isPause true: the user paused the audio, so continueAudio does not take it up again
	 */
	public void setVoicePause(boolean isPause) {
		isVoicePause = isPause;
	}

	@Override
	public void onDestroy() {
		stopAudio();
		super.onDestroy();
	}
}
