package com.sh.android.macgicrubik.services;

import android.os.Environment;

import com.dranero.general.utils.BaseConfig;
import com.dranero.general.utils.BaseLog;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.VoiceWakeuper;
import com.iflytek.cloud.WakeuperListener;
import com.iflytek.cloud.WakeuperResult;
import com.sh.android.macgicrubik.utils.SystemUtils;

/**
 * 讯飞语音服务基类: iFlytek wake word, speech understanding and speech synthesis (TTS). The wake
 * word is listened for from onCreate while BaseConfig.OPEN_VOICE_WAKE_UP is on; hearing it calls
 * doSomeThingBywakeUp. The video and BLE-channel hooks do nothing here; subclasses override them.
 */
public abstract class ShBaseWakeDemo extends ShBaseAudioPlayService {

	protected String TAG = getClass().getSimpleName();

	/**
	 * 语义理解时录下的语音文件
	 */
	public static final String VOICE_IFLYTEK_UNDERSTANDER = Environment.getExternalStorageDirectory().getPath()
			+ "/dranero/voice/understander.wav";

	private SpeechSynthesizer mTts;
	private SpeechUnderstander mSpeechUnderstander;
	private VoiceWakeuper mIvw;
	/** TTS speaker name */
	private String voicer;

	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			if (code != 0) {
				BaseLog.e(TAG, "讯飞初始化失败,错误码:" + code);
			}
		}
	};

	private WakeuperListener mWakeuperListener = new WakeuperListener() {
		@Override
		public void onResult(WakeuperResult result) {
			BaseLog.i(TAG, "唤醒成功:" + result.getResultString());
			doSomeThingBywakeUp();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		SystemUtils.init(this);
		mIvw = VoiceWakeuper.createWakeuper(this, mInitListener);
		startWakeup();
	}

	@Override
	public void onDestroy() {
		if (mIvw != null) {
			mIvw.destroy();
		}
		if (mSpeechUnderstander != null) {
			mSpeechUnderstander.destroy();
		}
		if (mTts != null) {
			mTts.destroy();
		}
		super.onDestroy();
	}

	// ---------------------------------唤醒---------------------------------

	/**
	 * 开始监听唤醒词; nothing while voice wake-up is switched off
	 */
	protected void startWakeup() {
		if (!BaseConfig.OPEN_VOICE_WAKE_UP || mIvw == null) {
			return;
		}
		mIvw.startListening(mWakeuperListener);
	}

	protected void stopWakeup() {
		if (mIvw != null) {
			mIvw.stopListening();
		}
	}

	/**
	 * 听到唤醒词
	 */
	protected abstract void doSomeThingBywakeUp();

	// ---------------------------------语音合成---------------------------------

	protected void setVoicer(String voicer) {
		this.voicer = voicer;
	}

	protected void initTts() {
		mTts = SpeechSynthesizer.createSynthesizer(this, mInitListener);
	}

	/**
	 * 播放语音
	 * @param rdn 数字读法: 1 按数值读, 2 按字符逐个读
	 */
	protected void startTts(String text, int rdn, SynthesizerListener listener) {
		mTts.setParameter(SpeechConstant.VOICE_NAME, voicer);
		mTts.setParameter("rdn", String.valueOf(rdn));
		mTts.startSpeaking(text, listener);
	}

	protected void stopTts() {
		if (mTts != null) {
			mTts.stopSpeaking();
		}
	}

	// ---------------------------------语义理解---------------------------------

	protected void initSpeechUnderstander() {
		mSpeechUnderstander = SpeechUnderstander.createUnderstander(this, mInitListener);
	}

	protected void startSpeechUnderstander(SpeechUnderstanderListener listener) {
		mSpeechUnderstander.setParameter(SpeechConstant.ASR_AUDIO_PATH, VOICE_IFLYTEK_UNDERSTANDER);
		mSpeechUnderstander.startUnderstanding(listener);
	}

	protected void stopSpeechUnderstander() {
		if (mSpeechUnderstander != null) {
			mSpeechUnderstander.stopUnderstanding();
		}
	}

	protected void cancelSpeechUnderstander() {
		if (mSpeechUnderstander != null) {
			mSpeechUnderstander.cancel();
		}
	}

	// ---------------------------------子类的钩子---------------------------------

	public abstract void updateUnity3dEndSpeed(int cleanUi);

	protected void pausePalyVideo() {
	}

	protected void continuePalyVideo() {
	}

	protected void stopAndPalyDefault() {
	}

	protected void setVoicePauseByVideo(boolean isVideoPause) {
	}

	/**
	 * 暂停蓝牙记录通道 while the assistant listens or speaks; the channel is off in this build
	 * (Confing.OPEN_BLE_RECORD_CHANEL), so there is nothing to hold
	 */
	protected void closeBleChannel() {
	}

	protected void openBleChannel() {
	}
}
