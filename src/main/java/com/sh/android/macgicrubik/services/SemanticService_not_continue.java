/*
 * An abstract Android voice service turns iFlytek speech-understanding results into device actions
 * and spoken replies, and drives a Unity3D front end through numbered JSON commands. A recognition
 * result reaches mRecognizerListener.onResult. There it is either matched directly against
 * subclass-supplied names or parsed by SdkSemanticParser together with the previous context in
 * mLasetKdUnderstand. The parsed result then goes to BaseService, to doSomethingByCommand, or to a
 * Solr search that can fall back to a customer-service upload. Every reply goes through the
 * speakFo_Kd overloads, which speak the text in 80-character segments one after another. When the
 * last segment ends, the service either listens again or resumes paused audio, video and the BLE
 * channel. mHandler holds the understanding timeout and animation timers, and the volume fields
 * save and restore the music level around each utterance.
 */
package com.sh.android.macgicrubik.services;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.UnderstanderResult;
import com.sh.android.macgicrubik.SemanticService.BaseService;
import com.sh.android.macgicrubik.beans.RemoteStyle;
import com.sh.android.macgicrubik.beans.WeatherInfo;
import com.sh.android.macgicrubik.beans.solrsearch.QuerySolr;
import com.sh.android.macgicrubik.beans.solrsearch.RespondSolr;
import com.sh.android.macgicrubik.beans.solrsearch.SolrQA;
import com.sh.android.macgicrubik.map.CommonModel;
import com.sh.android.macgicrubik.semantic.VoiceMessageStatic;
import com.sh.android.macgicrubik.semantic.beans.Day;
import com.sh.android.macgicrubik.semantic.beans.WeatherBean;
import com.sh.android.macgicrubik.unity3d.UnityCommond;
import com.sh.android.macgicrubik.unity3d.UnityState;
import com.sh.android.macgicrubik.unity3d.UnityToast;
import com.sh.android.macgicrubik.unity3d.UnityWeather;
import com.sh.android.macgicrubik.unity3d.UntiyVoiceState;
import com.sh.android.macgicrubik.utils.ShFileUtils;
import com.sh.android.macgicrubik.utils.ShMrRequest;
import com.sh.android.macgicrubik.utils.SystemUtils;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.interfaces.UnknowMessage;
import com.dranero.general.net.aliyun.IAliyunFileEnd;
import com.dranero.general.net.aliyun.SdkAliyunFile;
import com.dranero.general.net.voley.ShVolley;
import com.dranero.general.utils.BaseConfig;
import com.dranero.general.utils.BaseLog;
import com.dranero.general.utils.BaseSP;
import com.dranero.general.utils.ShTimeUtils;
import com.dranero.semantic.SdkSemanticParser;
import com.dranero.semantic.beans.keda.KdDatetime;
import com.dranero.semantic.beans.keda.KdUnderstand;
import com.dranero.semantic.beans.slots.KdSlotsMessage;
import com.dranero.semantic.beans.slots.KdSlotsSchedule;
import com.dranero.semantic.beans.slots.KdSlotsTelephone;
import com.dranero.semantic.beans.slots.ext.SEPhoneInfo;
import com.dranero.semantic.beans.us.SHSemanticResult;
import com.dranero.semantic.beans.us.SHVoiceCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must supply Unity delivery (updateUnity3d), end-of-turn text (endSpeek), remote
 * control, the names for local matching, user identity and customer-service delivery. Methods such
 * as callTelephone, sendMessage, addRemindToService and startPalyVideoByUrl do nothing, or return
 * false or null, unless they are overridden.
 */
public abstract class SemanticService_not_continue extends ShBaseWakeDemo implements UnknowMessage {

    /**
     * Maximum characters per TTS segment. getSpeakMessage cuts longer replies into consecutive
     * 80-character pieces, and getTotal counts those pieces for the toast.
     */
    private static final int MAX_VOICE_SPEAK_COUNT = 80;
    public static final String REPEAT_STATE_EVERYDAY = "EVERYDAY";
    public static final String REPEAT_STATE_EVERYMONTH = "M";
    public static final String REPEAT_STATE_EVERYWEEK = "W";
    /**
     * Music-stream index used while the user speaks. setLowerMusicVoice only lowers the volume, so
     * a current volume of 2 or less is left unchanged.
     */
    public static final int LOWER_MUSIC_VOICE = 2;

    /**
     * Default voice name. onCreate replaces it with the stored "speaker" preference when one
     * exists. The field is static, so the value is shared across instances.
     */
    public static String voicerCloud = "shswk";
    /**
     * Last parsed weather. The weather response callback sets it and upDataToWeatherView clears it
     * again.
     */
    private WeatherBean mWeatherBean;
    /**
     * Holds "7" followed by the state given to upDataToWeatherView, for example "70" for state 0.
     * It stays empty until the first weather reply arrives.
     */
    public String weatherState = "";
    /**
     * URL of the last uploaded voice clip for an unrecognized query, set in the success callback
     * of unknowMessageToCustomerService.
     */
    protected String currentUnkownVoiceUri;
    /**
     * Conversation context: the last understood result, handed to SdkSemanticParser with the next
     * utterance so that follow-ups such as confirming a reminder or choosing a contact can be
     * resolved. It is set to null wherever a dialogue finishes or is cancelled, and it is volatile
     * because speech, network and handler callbacks all write it.
     */
    public volatile KdUnderstand mLasetKdUnderstand;

    private static final int MSG_HIDE_REMIND_UI = 5;
    /**
     * Cloud messages time the two halves of the somersault-cloud animation. The understanding
     * message is the timeout armed after the user stops speaking.
     */
    private static final int MSG_CLOUD_IN = 6, MSG_CLOUD_OUT_TIME = 7, MSG_KEDA_UNDERSTAND_OUT_TIME = 8;
    /**
     * TIME_TOTAL is the time budget in ms for the cloud-out speech before the cloud-in phrase
     * starts. TIME_UNDERSTAND is how long a result may take after end of speech before the timeout
     * fires.
     */
    private static final int TIME_TOTAL = 4000, TIME_UNDERSTAND = 10000;

    /**
     * 用户预点击操作的命令
     */
    public void batchedAction(int type, String result) {
        // Type 1 cancels everything and says so. Type 2 only stops TTS. Types 3 and 4 end the
        // listening turn and clear the context. Any other value is ignored.
        switch (type) {
            case 1:
                stopTts();
                cancelSpeechUnderstander();
                speakFo_Kd("取消", "操作已取消", false);
                mLasetKdUnderstand = null;
                break;
            case 2:
                stopTts();
                break;
            // Case 4 has no break, so it stops audio and then runs all of case 3.
            case 4:
                stopAudio();
            case 3:
                stopTts();
                cancelSpeechUnderstander();
                updateUnity3dEndRecord();
                endSpeek("答：");
                mLasetKdUnderstand = null;
                break;
        }
    }

    /**
     * 设置打爆unity3d的提示内容
     * @param isAutoOutput 提示内容是否自动消失
     */
    public void showUnityToast(String quest, String answer, int total, int curr, boolean isAutoOutput) {
        // Sends Unity command 206 with the question, the answer and the segment position. total
        // and curr come from getTotal and the zero-based segment index used in speakFo_Kd.
        updateUnity3d(206, JSON.toJSONString(new UnityCommond(206, new UnityToast(quest,answer,total,curr, isAutoOutput))));
    }
    /**
     * 设置打爆unity3d的提示内容
     */
    public void showUnityToast(String quest, String answer, int total, int curr) {
        // Variant whose toast does not dismiss itself.
        showUnityToast(quest, answer, total, curr, false);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE_REMIND_UI:
                    // Hides the reminder card 30 s after sendEmptyMessageDelayedMemoHidden, unless
                    // a schedule command has removed the message first.
                    updateUnity3d(16, JSON.toJSONString(new UnityCommond(16, new UnityState(1))));
                    break;
                case MSG_CLOUD_IN:
                    // Removes the 6 s fallback so the end-of-speech signal is not sent twice.
                    mHandler.removeMessages(MSG_CLOUD_OUT_TIME);
                    updateUnity3dEndSpeed(1);
                    // The closing phrase is spoken without a toast (quest is null) and without a
                    // Unity speech-start signal.
                    speakFo_Kd(null, VoiceMessageStatic.SOMERSAULT_CLOUD_IN, false, false);
                    break;
                case MSG_CLOUD_OUT_TIME:
                    // Fallback that ends the Unity speaking state if the cloud-out speech has not
                    // finished within 6 s.
                    updateUnity3dEndSpeed(1);
                    break;
                case MSG_KEDA_UNDERSTAND_OUT_TIME:
                    // Understanding timeout: the pending request is dropped and the user is asked
                    // again. isAgan is true, so listening restarts after the prompt.
                    cancelSpeechUnderstander();
                    speakFo_Kd(null, "网络有点问题，请再问一次", true);
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The preference is read before setVoicer and initTts, so TTS starts with the stored
        // voice.
        voicerCloud = BaseSP.getString(this, "speaker", voicerCloud);
        setVoicer(voicerCloud);
        initTts();
        initData();
    }

    private void initData() {
        initSpeechUnderstander();
    }

    /**
     * Number of retry prompts allowed before the service gives up on repeated recognition errors.
     */
    private final int voiceNum = 2;
    /**
     * Count of consecutive errors already answered with a retry prompt. onError resets it to 0
     * after the goodbye reply.
     */
    protected int arr = 0;

    /**
     * Receives understanding callbacks. The timeout is armed in onEndOfSpeech and removed in
     * onBeginOfSpeech, onResult and onError.
     */
    protected SpeechUnderstanderListener mRecognizerListener = new SpeechUnderstanderListener() {

        @Override
        public void onVolumeChanged(int v, byte[] data) {
        }

        @Override
        public void onResult(UnderstanderResult result) {
            // The timeout is removed first so it cannot fire while this result is being handled.
            mHandler.removeMessages(MSG_KEDA_UNDERSTAND_OUT_TIME);
            BaseLog.i(TAG, "onResult------");
            boolean isContiuneWake = true;
            if (null != result) {
                String text = result.getResultString();
                BaseLog.i(TAG, "讯飞服务器语音识别成功:" + text);
                // The raw result text is saved on a background thread before parsing, so results
                // that later fail to parse are stored too.
                saveUserPortrait(text);
                if (!TextUtils.isEmpty(text)) {
                    KdUnderstand understand = JSON.parseObject(text, KdUnderstand.class);
                    String srcText = understand.getText();
                    boolean isRemote = false;
                    List<String> names = new ArrayList<String>();
                    List<Integer> types = new ArrayList<Integer>();
                    // The subclass fills two parallel lists: names[i] has the type types[i]. types
                    // must have at least as many entries as names, or types.get(i) below throws.
                    initSemantivParse(names, types);
                    BaseLog.i(TAG, "initSemantivParse,name:" + names.size() + ";types;" + types.size());
                    StringBuffer sb = new StringBuffer();
                    sb.append("initSemantivParse:");
                    for (int i = 0; i < names.size(); i++) {
                        String name = names.get(i);
                        int type = types.get(i);
                        sb.append(name + "," + type + ";");
                        // Only an exact match of the whole recognized text counts. The loop keeps
                        // going after a match only to build the log string.
                        if (!isRemote && name.equals(srcText)) {
                            isRemote = true;
                        }
                    }
                    BaseLog.i(TAG, "initSemantivParse,names:" + sb.toString());
                    if (isRemote) {
                        showUnityToast(srcText, null, 1, 0);
                        // An exact name match skips the semantic parser and is always handled as
                        // an "open" remote command.
                        remoteByname(srcText, "open");
                    } else {
                        BaseLog.i(TAG, "传入上下文：" + (mLasetKdUnderstand == null ? "null" : mLasetKdUnderstand.toString()));
                        try {
                            // The previous context goes in with the new text, so a reply like a
                            // confirmation is interpreted against the earlier question.
                            SHSemanticResult semanticResult = SdkSemanticParser.parse(mLasetKdUnderstand, text, names.toArray(new String[names.size()]),types.toArray(new Integer[types.size()]));
                            // The return value decides whether endSpeek runs at the end of this
                            // method.
                            isContiuneWake = doSomeThingBySemanticResult(semanticResult, names, false);
                        } catch (Exception e) {
                            BaseLog.i(TAG, "讯飞语义解析错误。。。");
                            speakFo_Kd("null", "您说的语音无法识别", false);
                        }
                    }
                }
            } else {
                speakFo_Kd("null", "您说的语音无法识别", false);
            }
            // endSpeek runs unless the semantic handler returned false. It also runs after the
            // error replies above.
            if (isContiuneWake) {
                BaseLog.e("tag", "endSpeek______-----");
                endSpeek("答：");
            }
        }

        @Override
        public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
        }

        @Override
        public void onError(SpeechError errorCode) {
            // Restores the music volume that was lowered when the user began to speak, if it was
            // lowered.
            setBackMusicVoice();
            mHandler.removeMessages(MSG_KEDA_UNDERSTAND_OUT_TIME);
            // This error code gets an extra spoken network hint. It is spoken at the start of the
            // retry or goodbye reply below.
            String networkHint = "";
            if (errorCode.getErrorCode() == 10116) {
                networkHint = "网络错误，请检查网络连接是否正常，";
            }
            // Trace with voiceNum 2: the first error sets arr to 1 and the second to 2, each
            // followed by a retry prompt. The third error fails arr < 2, so it says goodbye
            // without listening and resets arr to 0.
            if (arr < voiceNum) {
                arr ++;
                stopTts();
                speakFo_Kd(null, networkHint + "您说啥，请再说一次", true, 1);
            } else {
                speakFo_Kd(null, networkHint + "您说的我还是没有听清，再见", false, 1);
                arr = 0;
            }
        }

        @Override
        public void onEndOfSpeech() {
            // The user has finished speaking, so the music volume is restored and the BLE channel
            // is closed while the result is awaited.
            setBackMusicVoice();
            updateUnity3dEndRecord();
            BaseLog.i(TAG, "onEndOfSpeech------");
            closeBleChannel();
            // If no result or error arrives within 10 s, the timeout message cancels the request
            // and asks again.
            mHandler.sendEmptyMessageDelayed(MSG_KEDA_UNDERSTAND_OUT_TIME, TIME_UNDERSTAND);
        }

        @Override
        public void onBeginOfSpeech() {
            // Saves the current music volume and lowers it for the length of the utterance.
            setLowerMusicVoice();
            BaseLog.i(TAG, "onBeginOfSpeech------");
            updateUnity3dStartRecord();
            mHandler.removeMessages(MSG_KEDA_UNDERSTAND_OUT_TIME);
        }
    };

    /**
     * 处理语义返回的内容
     * @param semanticResult    语义解析结果
     * @param names             需要处理的名字
     * @param isCustomerService 是否是人工客服返回的数据
     * @return 是否继续唤醒
     */
    private boolean doSomeThingBySemanticResult(SHSemanticResult semanticResult, List<String> names, boolean isCustomerService) {
        // Defaults to true for the command and search branches. Only the Understand branch can
        // return false, through BaseService.
        boolean isContiuneWake = true;
        SHSemanticResult.SemanticResultType type = semanticResult.getType();
        if (SHSemanticResult.SemanticResultType.Understand == type) {
            // The context is stored before delegating, so the service sees it and may clear it.
            mLasetKdUnderstand = semanticResult.getUnderstand();
            isContiuneWake = BaseService.doSomeThingByService(SemanticService_not_continue.this, semanticResult, names, isCustomerService);
        } else if (SHSemanticResult.SemanticResultType.Command == type) {
            doSomethingByCommand(semanticResult.getUnderstand(), semanticResult.getVoiceCommand(), isCustomerService);
        } else {
            // Fallback search: the keywords come from the voice command text if there is one,
            // otherwise from the understood text.
            String srcKeywords = null;
            if (semanticResult.getVoiceCommand() != null) {
                srcKeywords = semanticResult.getVoiceCommand().getText();
            } else if (semanticResult.getUnderstand() != null) {
                srcKeywords = semanticResult.getUnderstand().getText();
            }
            BaseLog.i("tag", "srcKeywords:" + srcKeywords);
            if (srcKeywords == null || "".equals(srcKeywords)) {
                speakFo_Kd(srcKeywords, "您说的语音无法识别", false);
            } else {
                final String keywords = srcKeywords;
                // The request is asynchronous, so this method returns true before the reply
                // arrives. The answer is spoken later from the callback.
                ShMrRequest.querySolrResult(getApplication(), new QuerySolr(keywords),
                        new ShVolley.IVolleyRequestlistener() {

                            @Override
                            public void okDate(Object date) {
                                ShBaseBean shBaseBeanDate = (ShBaseBean) date;
                                RespondSolr respondSolr = JSON.parseObject(
                                        shBaseBeanDate.getBody().toString(), RespondSolr.class);
                                boolean isSuccess = false;
                                if (respondSolr.solrQA != null) {
                                    // The context is replaced only when the search returns an
                                    // entry. Otherwise the old context is sent to customer
                                    // service.
                                    mLasetKdUnderstand = semanticResult.getUnderstand();
                                    isSuccess = resultSolrQA(respondSolr.solrQA);
                                }
                                // No entry, or an entry type that resultSolrQA does not handle,
                                // goes to the customer-service path with the hint text.
                                if (!isSuccess) {
                                    unknowMessageToCustomerService(mLasetKdUnderstand == null ? null : mLasetKdUnderstand.getText(), "您说的语音无法识别", keywords, isCustomerService);
                                }
                            }

                            @Override
                            public void errDate(int errorCode, String errMsg) {
                                // A network failure only speaks the hint; nothing is uploaded.
                                speakFo_Kd(keywords, "您说的语音无法识别", false);
                            }
                        });
            }
        }
        return isContiuneWake;
    }

    /**
     * 处理solr搜索回来的内容
     *
     * @return 是否处理成功
     */
    private boolean resultSolrQA(SolrQA solrQA) {
        // Handles the entry types video, text and audio, and returns false for any other. The
        // question shown prefers the current context text over the question stored with the entry.
        boolean isSuccess = false;
        if ("video".equals(solrQA.type)) {
            startPalyVideo(mLasetKdUnderstand == null ? solrQA.question : mLasetKdUnderstand.getText(), solrQA.answer);
            isSuccess = true;
        } else if ("text".equals(solrQA.type)) {
            speakFo_Kd(mLasetKdUnderstand == null ? solrQA.question : mLasetKdUnderstand.getText(), solrQA.answer, false);
            isSuccess = true;
        } else if ("audio".equals(solrQA.type)) {
            // Audio entries play from the answer URL with a toast instead of being read by TTS.
            playAudioByUrl(solrQA.answer);
            showUnityToast(mLasetKdUnderstand == null ? solrQA.question : mLasetKdUnderstand.getText(), null, 1, 0);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 处理命令
     */
    protected void doSomethingByCommand(KdUnderstand understand, SHVoiceCommand voiceCmd, boolean isCustomerService) {
        // A missing command gets an error reply. understand must not be null here, because its
        // text is read.
        if (voiceCmd == null) {
            speakFo_Kd(understand.getText(), "您的操作指令不正确", false);
        } else {
            BaseLog.i(TAG, voiceCmd.toString());
            int serviceType = voiceCmd.getServiceType();
            // Dispatches on serviceType. The specific codes are tested before
            // RemoteStyle.isRemoteService, so they take precedence over it.
            if (serviceType == 60000) {
                BaseLog.i(TAG, voiceCmd.getOption());
                // Reminder confirmation reads the schedule slots from the understood result, which
                // means the context must still hold the schedule dialogue.
                if ("right".equalsIgnoreCase(voiceCmd.getOption())) {
                    //记事确认
                    KdSlotsSchedule schdeuleSlot = (KdSlotsSchedule) understand.getSemantic().getSlots();
                    KdDatetime dateTime = schdeuleSlot.getDatetime();
                    // A one-off reminder whose local date and time have already passed is refused.
                    // A repeating reminder is accepted regardless of its date.
                    if (schdeuleSlot.getRepeat() == null && ShTimeUtils.isLocalOutOfDate(dateTime.getDate() + dateTime.getTime())) {
                        speakFo_Kd(voiceCmd.getText(), "您说的语音无法理解", false);
                    } else {
                        addSchdeuleReceiver(schdeuleSlot);
                        updateUnity3d(16, JSON.toJSONString(new UnityCommond(16, new UnityState(0))));
                        mLasetKdUnderstand = null;
                    }
                } else {
                    //记事取消
                    updateUnity3d(16, JSON.toJSONString(new UnityCommond(16, new UnityState(1))));
                }
                // The hide timer is removed because the reminder card state has already been set
                // above.
                mHandler.removeMessages(MSG_HIDE_REMIND_UI);
            } else if (serviceType == 70000) {
                //调整音量
                AudioManager mAudioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
                if ("largen".equalsIgnoreCase(voiceCmd.getOption())) {
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                    showUnityToast(voiceCmd.getText(), null, 1, 0);
                } else {
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                    showUnityToast(voiceCmd.getText(), null, 1, 0);
                }
            } else if (serviceType == 70001) {
                //调整屏幕亮度
                if ("brighten".equalsIgnoreCase(voiceCmd.getOption())) {
                    addScreenBright();
                    showUnityToast(voiceCmd.getText(), null, 1, 0);
                } else {
                    subtractScreenBright();
                    showUnityToast(voiceCmd.getText(), null, 1, 0);
                }
            } else if (serviceType == 70002) {
                //播放器操作
                if ("pause".equalsIgnoreCase(voiceCmd.getOption())) {
                    // Audio is paused and flagged before the video. Resume ("play") clears the
                    // audio flag first: continueAudio leaves audio the user paused on hold.
                    setVoicePause(true);
                    pauseAudio();
                    setVoicePauseByVideo(false);
                    pausePalyVideo();
                    showUnityToast(voiceCmd.getText(), null, 1, 0);
                } else if ("stop".equalsIgnoreCase(voiceCmd.getOption())) {
                    // Stop ends background audio, returns the player to its default content and
                    // cuts any TTS in progress.
                    stopAudio();
                    stopAndPalyDefault();
                    stopTts();
                    showUnityToast(voiceCmd.getText(), null, 1, 0);
                } else if ("play".equalsIgnoreCase(voiceCmd.getOption())) {
                    setVoicePauseByVideo(true);
                    setVoicePause(false);
                    continueAudio();
                    continuePalyVideo();
                    showUnityToast(voiceCmd.getText(), null, 1, 0);
                } else {
                    speakFo_Kd(voiceCmd.getText(), "您说的语音无法识别", false);
                }
            } else if (serviceType == 90000) {
                //故事情况
                doSomeThingByStory(voiceCmd.getText(),isCustomerService);
            } else if (serviceType == 70003) {
                //动画片
                if ("play".equalsIgnoreCase(voiceCmd.getOption())) {
                    // Each option sends a Unity state (command 203, or 201 for the size options)
                    // followed by a matching unity3dVoiceSpeak state. The two numbers differ per
                    // option; for example "play" sends Unity state 4 and speech state 6.
                    updateUnity3d(203, JSON.toJSONString(new UnityCommond(203, new UnityState(4))));
                    unity3dVoiceSpeak(voiceCmd.getText(), 6);
                } else if ("largen".equalsIgnoreCase(voiceCmd.getOption())) {
                    updateUnity3d(201, JSON.toJSONString(new UnityCommond(201, new UnityState(1))));
                    unity3dVoiceSpeak(voiceCmd.getText(), 8);
                } else if ("lessen".equalsIgnoreCase(voiceCmd.getOption())) {
                    updateUnity3d(201, JSON.toJSONString(new UnityCommond(201, new UnityState(0))));
                    unity3dVoiceSpeak(voiceCmd.getText(), 9);
                } else if ("cloud".equalsIgnoreCase(voiceCmd.getOption())) {
                    updateUnity3d(203, JSON.toJSONString(new UnityCommond(203, new UnityState(2))));
                    unity3dVoiceSpeak(voiceCmd.getText(), 2);
                } else if ("flip".equalsIgnoreCase(voiceCmd.getOption())) {
                    updateUnity3d(203, JSON.toJSONString(new UnityCommond(203, new UnityState(3))));
                    unity3dVoiceSpeak(voiceCmd.getText(), 3);
                } else if ("eye".equalsIgnoreCase(voiceCmd.getOption())) {
                    updateUnity3d(203, JSON.toJSONString(new UnityCommond(203, new UnityState(1))));
                    unity3dVoiceSpeak(voiceCmd.getText(), 1);
                } else if ("mantra".equalsIgnoreCase(voiceCmd.getOption())) {
                    updateUnity3d(203, JSON.toJSONString(new UnityCommond(203, new UnityState(0))));
                    unity3dVoiceSpeak(voiceCmd.getText(), 0);
                } else if ("hair".equalsIgnoreCase(voiceCmd.getOption())) {
                    updateUnity3d(203, JSON.toJSONString(new UnityCommond(203, new UnityState(5))));
                    unity3dVoiceSpeak(voiceCmd.getText(), 7);
                } else {
                    speakFo_Kd(voiceCmd.getText(), "您说的语音无法识别", false);
                }
            } else if (serviceType == 70004) {
                if ("version".equalsIgnoreCase(voiceCmd.getOption())) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(("http://server.example:8080".startsWith("http://192.168"))?"内网":"外网");
                    try {
                        // Version code and name come from the package info. If
                        // NameNotFoundException is thrown, only the prefix is spoken.
                        PackageInfo info=getPackageManager().getPackageInfo(getPackageName(), 0);
                        int currentVersionCode=info.versionCode;
                        String currentVersionStr=info.versionName;
                        sb.append(" 当前版本号是 " + currentVersionCode+" 版本名称是 " + currentVersionStr);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    String message=sb.toString();
                    speakFo_Kd(voiceCmd.getText(), message, false);
                } else if ("nolistener".equalsIgnoreCase(voiceCmd.getOption())) {
                    // The global wake flag is cleared before wakeup stops, and the broadcast tells
                    // other components about the new wake state.
                    BaseConfig.OPEN_VOICE_WAKE_UP = false;
                    stopWakeup();
                    speakFo_Kd(voiceCmd.getText(), "唤醒已停止", false);
                    sendBroadcast(new Intent("ZQ.SONG.BROADCAST.XUNFEI.WAKE.STATE"));
                } else if ("exit".equalsIgnoreCase(voiceCmd.getOption())) {
                    // System.exit(0) ends the whole process straight after stopSelf, so no reply
                    // is spoken.
                    stopSelf();
                    System.exit(0);
                } else if ("closmap".equalsIgnoreCase(voiceCmd.getOption())) {
                    SystemUtils.home(this);
                } else {
                    speakFo_Kd(voiceCmd.getText(), "您说的语音无法识别", false);
                }
            } else if (RemoteStyle.isRemoteService(serviceType)) {
                String target = voiceCmd.getTarget();
                // An empty target or the literal string "null" is refused before any remote call
                // is made.
                if (target == null || "".equals(target) || "null".equals(target)) {
                    speakFo_Kd(voiceCmd.getText(), "您说的语音无法识别", false);
                } else {
                    remoteByname(voiceCmd.getTarget(), voiceCmd.getOption());
                    showUnityToast(voiceCmd.getText(), null, 1, 0);
                }
            } else if (serviceType == 60001) {
                //打电话
                BaseLog.i(TAG, "打电话");
                KdSlotsTelephone phone = (KdSlotsTelephone) understand.getSemantic().getSlots();
                // Phone handling relies on the telephone slots in the context. A VIEW operation is
                // refused.
                if ("VIEW".equals(understand.getOperation())) {
                    speakFo_Kd(voiceCmd.getText(), "您说的语音无法理解",false);
                } else if ("select".equals(voiceCmd.getOption())) {
                    List<SEPhoneInfo> phoneNumbers = phone.getPhoneInfos();
                    // The target is a one-based choice, clamped into range. For example, "3" with
                    // two numbers gives index 2, which is clamped to 1. When called from onResult,
                    // a non-numeric target throws NumberFormatException, which is caught there.
                    int target = Integer.parseInt(voiceCmd.getTarget()) - 1;
                    if (phoneNumbers != null) {
                        if (target >= phoneNumbers.size()) {
                            target = phoneNumbers.size() - 1;
                        }
                        if (target < 0) {
                            target = 0;
                        }
                        callTelephone(phoneNumbers.get(target).getNumber());
                        updateUnity3d(208, JSON.toJSONString(new UnityCommond(208, new UnityState(0))));
                    } else {
                        speakFo_Kd(voiceCmd.getText(), "请指定一个打电话的名字或号码",false, 1);
                    }
                } else if ("confirm".equals(voiceCmd.getOption())) {
                    // Confirm dials the single number held in the slot code. If the code is empty,
                    // the user hears that the request was not understood.
                    String telphone = phone.getCode();
                    if (telphone == null || "".equals(telphone)) {
                        speakFo_Kd(voiceCmd.getText(), "您说的语义无法理解",false);
                    } else {
                        callTelephone(telphone);
                        updateUnity3d(208, JSON.toJSONString(new UnityCommond(208, new UnityState(0))));
                    }
                } else {
                    // Any other option cancels the call, ends the dialogue by clearing the
                    // context, and sets the Unity call card to state 1.
                    mLasetKdUnderstand = null;
                    speakFo_Kd(voiceCmd.getText(), "取消打电话成功",false);
                    updateUnity3d(208, JSON.toJSONString(new UnityCommond(208, new UnityState(1))));
                }
            } else if (serviceType == 60002) {
                //发短信
                BaseLog.i(TAG, "发短信");
                KdSlotsMessage message = (KdSlotsMessage) understand.getSemantic().getSlots();
                // Message handling mirrors the phone branch, except that both VIEW and SYNTH
                // operations are refused.
                if ("VIEW".equals(understand.getOperation()) || "SYNTH".equals(understand.getOperation())) {
                    speakFo_Kd(voiceCmd.getText(), "您说的语音无法理解",false);
                } else if ("select".equals(voiceCmd.getOption())) {
                    List<SEPhoneInfo> phoneNumbers = message.getPhoneInfos();
                    // The same one-based clamp as for phone calls picks the recipient. The message
                    // content comes from the slots.
                    int target = Integer.parseInt(voiceCmd.getTarget()) - 1;
                    if (phoneNumbers != null) {
                        if (target >= phoneNumbers.size()) {
                            target = phoneNumbers.size() - 1;
                        }
                        if (target < 0) {
                            target = 0;
                        }
                        sendMessage(phoneNumbers.get(target).getNumber(), message.getContent());
                        updateUnity3d(208, JSON.toJSONString(new UnityCommond(208, new UnityState(0))));
                    } else {
                        speakFo_Kd(voiceCmd.getText(), "请指定一个发短信的名字或号码",false, 1);
                    }
                } else if ("confirm".equals(voiceCmd.getOption())) {
                    String telphone = message.getCode();
                    if (telphone == null || "".equals(telphone)) {
                        speakFo_Kd(voiceCmd.getText(), "您说的语义无法理解",false);
                    } else {
                        sendMessage(telphone, message.getContent());
                        updateUnity3d(208, JSON.toJSONString(new UnityCommond(208, new UnityState(0))));
                    }
                } else {
                    mLasetKdUnderstand = null;
                    speakFo_Kd(voiceCmd.getText(), "取消发短信成功",false);
                    updateUnity3d(208, JSON.toJSONString(new UnityCommond(208, new UnityState(1))));
                }
            } else {
                speakFo_Kd(voiceCmd.getText(), "您说的语音无法识别", false);
            }
        }
    }

    /**
     * 设置提示Unity界面的记事消失时间
     */
    public void sendEmptyMessageDelayedMemoHidden() {
        // Schedules the reminder card to hide after 30 s. A later schedule command removes this
        // message.
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_REMIND_UI, 30 * 1000);
    }

    /**
     * 处理故事讲述
     */
    private void doSomeThingByStory(final String storyMessage,final boolean isCustomerService) {
        ShMrRequest.querySolrResult(getApplication(), new QuerySolr(storyMessage,"text"),
                new ShVolley.IVolleyRequestlistener() {

                    @Override
                    public void okDate(Object date) {
                        ShBaseBean shBaseBeanDate = (ShBaseBean) date;
                        RespondSolr respondSolr = JSON.parseObject(
                                shBaseBeanDate.getBody().toString(), RespondSolr.class);
                        if (respondSolr.solrQA != null
                            && "text".equals(respondSolr.solrQA.type)) {
                            speakFo_Kd(storyMessage, respondSolr.solrQA.answer, false);
                        } else {
                            unknowMessageToCustomerService(mLasetKdUnderstand == null ? null : mLasetKdUnderstand.getText(), "没有找到与" + storyMessage + "相关的故事", storyMessage, isCustomerService);
                        }
                    }

                    @Override
                    public void errDate(int errorCode, String errMsg) {
                        speakFo_Kd(storyMessage, "没有找到与" + storyMessage + "相关的故事",false);
                    }
                });
    }

    public void startPalyVideo(final String quest, final String VideoUri) {
        // startPalyVideoByUrl returns false in this class, so without an override the "no external
        // screen" message is spoken.
        boolean isOpen = startPalyVideoByUrl(VideoUri);
        if (isOpen == false) {
            speakFo_Kd(quest, "外接高清屏没有连接,无法播放视频", false);
        } else {
            showUnityToast(quest, null, 1, 0);
        }
    }

    protected boolean startPalyVideoByUrl(String VideoUri) {
        return false;
    }

    public void notSupportThing(String quest) {
        speakFo_Kd(quest, "您说的语音无法识别", false);
    }

    /**
     * 记事提醒
     */
    private void addSchdeuleReceiver(KdSlotsSchedule memoData) {
        String content = memoData.getContent();
        KdDatetime datetime = memoData.getDatetime();
        String date = datetime.getDate();
        String time = datetime.getTime();
        String repeat = memoData.getRepeat();
        // Local date and time are concatenated and converted to GMT before being handed on.
        String gmtTime = ShTimeUtils.localTimeToGreenwich(date + time);
        // The request code is the current time in milliseconds cast to int, keeping the low 32
        // bits, so reminders made at different moments get different codes.
        int requestCode = (int) System.currentTimeMillis();
        addRemindToService(requestCode, gmtTime, repeat, content);
    }

    /**
     * Does nothing in this class; an override receives the GMT time, the repeat marker and the
     * content.
     */
    protected void addRemindToService(int requestCode, String time, String repeat, String content) {
    }

    /**
     * 获取本地天气
     */
    protected void getLocationWeather(String curDate, boolean isPlayVoice, int state) {
        // Both values are null. cityName becomes the quest argument, so the weather reply and any
        // failure message are spoken without a toast.
        String cityName = null;
        String ip = null;
        getWeatherInfoByIp(cityName, ip, curDate, isPlayVoice, state);
    }

    /**
     * 获取本机天气
     * @param ip 未使用
     */
    public void getWeatherInfoByIp(final String quest, String ip, final String date, final boolean isPlayVoice, final int state) {
        // The ip argument is not read; the request uses a WeatherInfo built from null.
        WeatherInfo params = new WeatherInfo(null);
        getWeatherInfoToServer(quest, params, date, isPlayVoice, state);
    }

    /**
     * 去服务器拿天气
     */
    public void getWeatherInfoToServer(final String quest, WeatherInfo params, final String data, final boolean isPlayVoice, final int state) {
        ShMrRequest.queryWeatherResult(getApplication(), params,
                new ShVolley.IVolleyRequestlistener() {
                    @Override
                    public void okDate(Object date) {
                        String responseString = ((ShBaseBean) date).getBody().toString();
                        BaseLog.i(TAG, "天气：" + responseString);
                        WeatherInfo info = JSON.parseObject(responseString, WeatherInfo.class);
                        // The response is nested: its weather field holds a JSON string, which is
                        // parsed a second time into WeatherBean.
                        mWeatherBean = JSON.parseObject(info.weather, WeatherBean.class);
                        upDataToWeatherView(quest, mWeatherBean, data, responseString, isPlayVoice, state);
                    }

                    @Override
                    public void errDate(int errorCode, String errMsg) {
                        BaseLog.i(TAG, "天气err：" + errMsg + " code:'''''" + errorCode);
                        speakFo_Kd(quest, "获取天气失败", false);
                    }
                });
    }

    /**
     * 更新天气到UI
     */
    protected void upDataToWeatherView(String quest, WeatherBean bean, String date, String message, boolean isPlayVoice, int state) {
        // The spoken text is built first and is read only when isPlayVoice is set. The Unity panel
        // is updated separately below.
        String weatherMsg = upDateView_Cur_Weather(bean, date);
        if (isPlayVoice) {
            speakFo_Kd(quest, weatherMsg, false);
        }
        weatherState = "7" + state;
        // Only state 0 sends the weather panel to Unity (command 7). Other states only record
        // weatherState.
        if (state == 0) {
            updateUnity3d(7, JSON.toJSONString(new UnityCommond(7, new UnityWeather(bean, date, state))));
        }
        mWeatherBean = null;
    }

    /**
     * 拨打电话
     */
    public void callTelephone(String code) {
    }
    /**
     * 根据名称获取联系人
     */
    public List<SEPhoneInfo> getTelephoneByName(String name) {
        // Returns null in this class.
        return null;
    }

    /**
     * 发送短信通知
     */
    protected void sendMessage(String telephone, String message) {
    }

    /**
     * Unity command 12 reports the recording state: the first argument is 1 when recording starts
     * and 0 when it ends.
     */
    public void updateUnity3dStartRecord() {
        updateUnity3d(12, JSON.toJSONString(new UnityCommond(12, new UntiyVoiceState(1,
                1,
                0))));
    }

    public void updateUnity3dEndRecord() {
        updateUnity3d(12, JSON.toJSONString(new UnityCommond(12, new UntiyVoiceState(0,
                1,
                0))));
    }

    /**
     * Unity command 202 reports the speaking state: 1 to start, with the given cleanUi and
     * animation values.
     */
    public void updateUnity3dStartSpeed(int cleanUi, int animation) {
        updateUnity3d(202, JSON.toJSONString(new UnityCommond(202, new UntiyVoiceState(1,
                cleanUi,
                animation))));
    }

    @Override
    public void updateUnity3dEndSpeed(int cleanUi) {
        updateUnity3d(202, JSON.toJSONString(new UnityCommond(202, new UntiyVoiceState(0,
                cleanUi,
                0))));
    }

    public abstract void updateUnity3d(int type, String message);

    /**
     * 生成天气播报内容
     */
    public String upDateView_Cur_Weather(WeatherBean bean, String date) {
        StringBuffer strBuf = new StringBuffer();
        // Today's report is used for a null or empty date, for "CURRENT_DAY", or for a date equal
        // to the first forecast entry. That last comparison needs at least one forecast entry.
        if ("".equals(date) || date == null || "CURRENT_DAY".equals(date) || bean.result.future.get(0).date.equals(date)) {
            strBuf.append(bean.result.today.city + bean.result.today.date_y + bean.result.today.week + bean.result.today.city + "天气温度"
                    + bean.result.sk.temp + "摄氏度" + bean.result.today.weather + "今天气温在" + bean.result.today.temperature + bean.result.sk.wind_direction + bean.result.sk.wind_strength);
        } else {
            Day tempDate = null;
            List<Day> future = bean.result.future;
            // No break is used, so if several entries share the date, the last one wins.
            for (Day day : future) {
                if (day.date.equals(date)) {
                    tempDate = day;
                }
            }
            // A date missing from the forecast returns an apology text instead of a report.
            if (tempDate == null) {
                return "抱歉，只能播报未来六天天气，请您再说一遍";
            }
            // Drops the first four characters, then adds 日 at the end and inserts 月 after the
            // second remaining character, so "MMDD" becomes "MM月DD日".
            String dateStr = tempDate.date.substring(4, tempDate.date.length());
            StringBuffer buf = new StringBuffer(dateStr);
            buf.insert(dateStr.length(), "日");
            buf.insert(2, "月");
            strBuf.append(bean.result.today.city + buf.toString() + tempDate.week + " , 气温 " + tempDate.temperature + " , " + tempDate.weather + " , " + tempDate.wind);
        }
        return strBuf.toString();
    }

    /**
     * For null or empty text, every overload returns without speaking, restarting listening or
     * calling endSpeek. This one uses isUnitySpeakStart true, rdn 1, cleanUi 0 and animation 0.
     */
    public void speakFo_Kd(String quest, String message, boolean isAgan) {
        if (message == null || "".equals(message)) {
            return;
        }
        speakFo_Kd(quest, message, isAgan, true);
    }

    /**
     * Same as above, but with the caller's cleanUi, which is used in the Unity start and end
     * signals.
     */
    public void speakFo_Kd(String quest, String message, boolean isAgan, int cleanUi) {
        if (message == null || "".equals(message)) {
            return;
        }
        speakFo_Kd(quest, message, isAgan, 1, true, 1, cleanUi, 0);
    }

    /**
     * Passes 2 instead of 1 as the second startTts argument.
     */
    public void speakFo_Kd_digital_not_continuous_read(String quest, String message, boolean isAgan, int cleanUi, int animation) {
        if (message == null || "".equals(message)) {
            return;
        }
        speakFo_Kd(quest, message, isAgan, 1, true, 2, cleanUi, animation);
    }

    public void speakFo_Kd(String quest, String message, boolean isAgan, boolean isUnitySpeakStart) {
        if (message == null || "".equals(message)) {
            return;
        }
        speakFo_Kd(quest, message, isAgan, 1, isUnitySpeakStart, 1, 0, 0);
    }

    /**
     * Counts segments by rounding up. For example, 170 characters give 2.125, which becomes 3, and
     * 160 characters give exactly 2. Null text counts as 1 and empty text as 0.
     */
    public int getTotal(String message) {
        int intTotal;
        if (message == null) {
            intTotal = 1;
        } else {
            float total = message.length() / (float) MAX_VOICE_SPEAK_COUNT;
            intTotal = (int) total;
            if (intTotal != total) {
                intTotal += 1;
            }
        }
        return intTotal;
    }

    /**
     * Speaks segment number offset, counted from 1. onCompleted calls this method again with
     * offset + 1 until isSpeakEnd reports that no text is left.
     */
    private void speakFo_Kd(final String quest, final String message, final boolean isAgan, final int offset, final boolean isUnitySpeakStart, final int rdn, final int cleanUi, final int animation) {
        String speakMessage = getSpeakMessage(message, offset);
        if (quest != null) {
            // Each segment updates the auto-dismissing toast with the current segment and the
            // total count.
            showUnityToast(quest, speakMessage, getTotal(message), offset -1, true);
        }
        startTts(getSpeakMessage(message, offset), rdn, new SynthesizerListener() {
            @Override
            public void onSpeakResumed() {
            }

            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {
            }

            @Override
            public void onSpeakPaused() {
                BaseLog.i(TAG, "onSpeakPaused");
            }

            @Override
            public void onSpeakBegin() {
                // Only the first segment sends the Unity speech-start signal. Every segment pauses
                // audio and video and closes the BLE channel.
                if (isUnitySpeakStart && offset == 1) {
                    updateUnity3dStartSpeed(cleanUi, animation);
                }
                BaseLog.i(TAG, "onSpeakBegin------开始播放声音");
                pauseAudio();
                pausePalyVideo();
                closeBleChannel();
            }

            @Override
            public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
                BaseLog.i(TAG, "onEvent");
            }

            @Override
            public void onCompleted(SpeechError error) {
                // Checks whether any text lies beyond the current segment. With 170 characters,
                // the check after segment 2 (170 ≤ 160) is false, so segment 3 is spoken; after
                // segment 3 (170 ≤ 240) it is true, so speaking ends.
                if (isSpeakEnd(message, offset + 1)) {
                    BaseLog.i(TAG, "onCompleted-------播放声音结束");
                    onCompletedSpeed(cleanUi, isAgan);
                } else {
                    BaseLog.i(TAG, "播放第:" + (offset + 1) + "段");
                    // Later segments pass cleanUi 0, so after a multi-segment message the end
                    // signal carries 0.
                    speakFo_Kd(quest, message, isAgan, offset + 1, isUnitySpeakStart, rdn, 0, animation);
                }
            }

            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos,
                                         String info) {
                BaseLog.i(TAG, "onBufferProgress");
            }
        });
    }

    /**
     * 语音播放结束后处理
     */
    private void onCompletedSpeed(int cleanUi, boolean isAgan) {
        // Sends the Unity end signal and stops the understander before deciding whether to listen
        // again.
        updateUnity3dEndSpeed(cleanUi);
        stopSpeechUnderstander();
        if (isAgan) {
            // isAgan reopens listening with the same listener, for example after a retry prompt.
            startSpeechUnderstander(mRecognizerListener);
        } else {
            stopTts();
            endSpeek("答：");
            // Resumes what onSpeakBegin paused, and reopens the BLE channel it closed.
            continueAudio();
            continuePalyVideo();
            openBleChannel();
        }
    }

    /**
     * 播放本地音频资源
     */
    private void speakFo_Location(int spekInt) {
        // The local-clip counterpart of speakFo_Kd. It pauses only video, not audio, and after the
        // clip it never restarts listening.
        updateUnity3dStartSpeed(1, 0);
        BaseLog.i(TAG, "onSpeakBegin---Location-----开始播放声音");
        pausePalyVideo();
        closeBleChannel();
        playAudioByLocation(spekInt,new ShBaseAudioPlayService.ICompletionListener() {
            @Override
            public void onCompletion() {
                updateUnity3dEndSpeed(1);
                stopSpeechUnderstander();
                stopTts();
                endSpeek("答：");
                continuePalyVideo();
                openBleChannel();
            }
        });
    }

    /**
     * 判断语音时候播放完成
     */
    private boolean isSpeakEnd(String message, int offset) {
        // Takes a one-based segment number. It returns true when the text ends at or before the
        // start of that segment; for example, 80 characters with offset 2 gives 80 ≤ 80, so it is
        // true.
        if (message.length() <= (offset - 1) * MAX_VOICE_SPEAK_COUNT) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取播放的语音
     */
    public String getSpeakMessage(String message, int offset) {
        String spackMessage;
        final int length = message.length();
        // With 170 characters, offset 1 gives characters 0–79, offset 2 gives 80–159, offset 3
        // gives the tail from 160, and offset 4 gives null.
        if (length <= (offset - 1) * MAX_VOICE_SPEAK_COUNT) {
            spackMessage = null;
        } else if (length <= offset * MAX_VOICE_SPEAK_COUNT) {
            if (offset == 1) {
                spackMessage = message;
            } else {
                spackMessage = message.substring((offset - 1) * MAX_VOICE_SPEAK_COUNT);
            }
        } else {
            spackMessage = message.substring((offset - 1) * MAX_VOICE_SPEAK_COUNT, offset * MAX_VOICE_SPEAK_COUNT);
        }
        return spackMessage;
    }

    /**
     * 添加终端提示消息
     */
    public abstract void endSpeek(String endSpeek);

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void unkonwMessage(String unkonwMessage) {
    }

    public boolean isSupportSchedule() {
        return true;
    }

    public boolean isSupportTelephone() {
        return true;
    }

    public boolean isSupportMessage() {
        return true;
    }

    public boolean isSupportApply(){
        return true;
    }

    /**
     * 当语音无法理解时情况
     */
    public void unknowMessageToCustomerService(final String lastContext, final String hintText, final String currQuest, final boolean isCustomerService) {
        // Replies that came from customer service are not uploaded again; they only speak the
        // hint.
        if (!isCustomerService) {
            // Uploads the recorded understanding audio, tagged with the app name and user id. On
            // success the object key is forwarded; on failure only the hint is spoken.
            new SdkAliyunFile().upLoadServiceVoice(VOICE_IFLYTEK_UNDERSTANDER, getAppOtherName(), getUserId_2(), new IAliyunFileEnd() {
                @Override
                public void httpFileSucceed(String objectkey) {
                    // The URL is built from the storage object key, while the raw key is what gets
                    // sent on.
                    currentUnkownVoiceUri = "http://storage.example/" + objectkey;
                    sendUnknowMessageToCustomerService(lastContext, currQuest, objectkey);
                }

                @Override
                public void httpFilePropress(String objectKey, int byteCount, int totalSize) {
                }

                @Override
                public void httpFileFail(int errCode, String errMsg) {
                    speakFo_Kd(currQuest, hintText, false);
                }
            });
        } else {
            speakFo_Kd(currQuest, hintText, false);
        }
    }

    protected abstract String getAppOtherName();

    protected abstract String getUserId_2();

    public abstract void sendUnknowMessageToCustomerService(String lastContext, final String currQuest, String voiceUri);

    public abstract void remoteByname(String target, String option);

    public abstract void initSemantivParse(List<String> names, List<Integer> types);

    public abstract void autoCamera(int appOperation);

    public void addScreenBright() {
        // Raises brightness by 50, capped at 255. For example, 230 becomes 280, which is capped to
        // 255.
        int currentBright = getScreenBright();
        currentBright = currentBright + 50;
        if (currentBright > 255) {
            currentBright = 255;
        }
        setScreenBright(currentBright);
    }

    public void subtractScreenBright() {
        int currentBright = getScreenBright();
        currentBright = currentBright - 50;
        // Lowers brightness by 50 with a floor of 1. For example, 30 becomes -20, which is raised
        // to 1.
        if (currentBright <= 1) {
            currentBright = 1;
        }
        setScreenBright(currentBright);
    }

    private int getScreenBright() {
        try {
            // Automatic brightness is switched to manual so the written value takes effect. If the
            // mode cannot be read, the error is only logged.
            if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to 255 when the brightness setting is missing.
        int currentBright = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        return currentBright;
    }

    public void setScreenBright(int brightness) {
        ContentResolver resolver = getContentResolver();
        // Writing Settings.System needs the WRITE_SETTINGS permission granted to the app.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    //-------------------系统音量--------------------------------
    public int mSystemMusicVoice;
    /**
     * Set only while the volume is lowered, so setBackMusicVoice restores at most once per
     * lowering, even though onError and onEndOfSpeech both call it.
     */
    private boolean mIsMusicLowered;

    private void setSystemMusicVoice(int index) {
        AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        setSystemMusicVoice(index, mAudioManager, false);
    }

    private void setSystemMusicVoice(int index, AudioManager mAudioManager, boolean show) {
        // Negative indexes are clamped to 0. The upper limit is left to AudioManager.
        if (index < 0) {
            index = 0;
        }
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, show ? AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND : 0);
        BaseLog.i(TAG, "设置系统媒体音量大小为：" + index);
    }

    private void setLowerMusicVoice() {
        AudioManager mAudioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
        mSystemMusicVoice = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mIsMusicLowered = true;
        // Lowers the volume only if it is above 2, but the flag is set either way, so the saved
        // value is written back later in both cases.
        if (mSystemMusicVoice > LOWER_MUSIC_VOICE) {
            setSystemMusicVoice(LOWER_MUSIC_VOICE, mAudioManager, false);
        }
    }

    public void addMusicVoice() {
        AudioManager mAudioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
        // Raises by 5 with the UI shown. It also overwrites the saved volume that
        // setBackMusicVoice would restore.
        mSystemMusicVoice = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 5;
        setSystemMusicVoice(mSystemMusicVoice, mAudioManager, true);
    }

    public void subtractMusicVoice() {
        AudioManager mAudioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
        // Lowers by 5 with the UI shown. A result below 0 is clamped in setSystemMusicVoice.
        mSystemMusicVoice = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 5;
        setSystemMusicVoice(mSystemMusicVoice, mAudioManager, true);
    }

    private void setBackMusicVoice() {
        if (!mIsMusicLowered) {
            return;
        }
        mIsMusicLowered = false;
        setSystemMusicVoice(mSystemMusicVoice);
    }

    /**
     * 处理人工客服返回的内容
     */
    protected void doSomeThingByCustomerService(SolrQA solrQA) {
        // Null entries are ignored, and the result of resultSolrQA is discarded, so an unsupported
        // entry type produces no reply.
        if (solrQA != null) {
            resultSolrQA(solrQA);
        }
    }

    public boolean appNoSupportRemid(String quest) {
        // The reminder dialogue is ended by clearing the context before the "not supported" reply.
        // Returning true lets the caller continue the wake flow.
        mLasetKdUnderstand = null;
        speakFo_Kd(quest, "你说的记事功能该版本暂不支持", false);
        return true;
    }

    protected void appNoSupportRemote(String quest) {
        speakFo_Kd(quest, "你说的遥控功能该版本暂不支持", false);
    }

    //---------------------------------------unity3d声音控制-------------------------------------------

    /**
     * unity3d动作交互指令
     */
    protected void unity3dVoiceSpeak(String quest, int state) {
        // Speech state 2 runs the timed cloud sequence. States 4 and 5 show a toast with the
        // question, the other states pass a null quest, and unknown states do nothing.
        switch (state) {
            case 0:
                speakFo_Kd(null, VoiceMessageStatic.getRoundStr(VoiceMessageStatic.HOOPS), false,false);
                break;
            case 1:
                speakFo_Kd(null, VoiceMessageStatic.CRITICAL, false, false);
                break;
            case 2:
                unity3dBySomersaultCloud();
                break;
            case 3:
                speakFo_Kd(null, VoiceMessageStatic.getRoundStr(VoiceMessageStatic.SOMERSAULT_FLIP), false, false);
                break;
            case 4:
                speakFo_Kd(quest, VoiceMessageStatic.getRoundStr(VoiceMessageStatic.SPEAK), false, false);
                break;
            case 5:
                speakFo_Kd(quest, VoiceMessageStatic.getRoundStr(VoiceMessageStatic.LISTEN), false, false);
                break;
            case 6:
                speakFo_Kd(null, VoiceMessageStatic.getRoundStr(VoiceMessageStatic.GREAT_NEWS), false, false);
                break;
            case 7:
                speakFo_Kd(null, VoiceMessageStatic.VELLUS, false, false);
                break;
            case 8:
                speakFo_Kd(null, VoiceMessageStatic.GREAT_NEWS_LARGE, false, false);
                break;
            case 9:
                speakFo_Kd(null, VoiceMessageStatic.GREAT_NEWS_LESS, false, false);
                break;

        }
    }

    private void unity3dBySomersaultCloud() {
        // The start time is captured so the wait before the cloud-in phrase can subtract the time
        // the cloud-out speech took.
        final Long time = System.currentTimeMillis();
        // Fallback end signal in case the cloud-out speech never completes.
        mHandler.sendEmptyMessageDelayed(MSG_CLOUD_OUT_TIME, 6000);
        // Uses startTts directly, so there is no segmenting, no Unity start signal, and no
        // listening restart or endSpeek afterwards.
        startTts(VoiceMessageStatic.SOMERSAULT_CLOUD_OUT, 1, new SynthesizerListener() {
            @Override
            public void onSpeakResumed() {
            }

            @Override
            public void onSpeakProgress(int arg0, int arg1, int arg2) {
            }

            @Override
            public void onSpeakPaused() {
            }

            @Override
            public void onSpeakBegin() {
            }

            @Override
            public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
            }

            @Override
            public void onCompleted(SpeechError arg0) {
                // Remaining budget. For example, if the speech took 1500 ms, the cloud-in message
                // is sent after 2500 ms; if it took over 4000 ms, the negative delay is treated by
                // Handler as no delay.
                final long otherTime = TIME_TOTAL - (System.currentTimeMillis() - time);
                Log.i("tag","otherTime:"+otherTime);
                mHandler.sendEmptyMessageDelayed(MSG_CLOUD_IN, otherTime);
            }

            @Override
            public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {
            }
        });
    }

    private void saveUserPortrait(final String message) {
        // Appends the text to the user's file on a new thread, so the callback thread is not
        // blocked by file I/O.
        new Thread() {
            @Override
            public void run() {
                super.run();
                ShFileUtils.getInstance(SemanticService_not_continue.this).appendText(getUserId_2(), message);
            }
        }.start();
    }

    public void showSelectDialog(CommonModel commonModel, int type) {

    }
}
