/*
 * Handles the message type by working out a recipient and starting an SMS confirmation. A number
 * that is given directly is confirmed at once. A name is looked up through getTelephoneByName, and
 * one or more matches keep the understanding in mLasetKdUnderstand for a follow-up turn and send
 * the matches with the content to the display as command 207. It returns false while a
 * confirmation is awaited and true otherwise.
 */
package com.sh.android.macgicrubik.SemanticService;

import com.alibaba.fastjson.JSON;
import com.sh.android.macgicrubik.unity3d.UnityCommond;
import com.sh.android.macgicrubik.unity3d.UnityPhoneMessage;
import com.dranero.semantic.beans.keda.KdSemantic;
import com.dranero.semantic.beans.keda.KdUnderstand;
import com.dranero.semantic.beans.slots.KdSlotsMessage;
import com.dranero.semantic.beans.slots.ext.SEPhoneInfo;
import com.dranero.semantic.beans.us.SHSemanticResult;

import java.util.ArrayList;
import java.util.List;

public class Message extends BaseSemanticService {

	public static boolean isThisService(String type) {

		boolean isThisService = false;
		if ("message".equals(type)) {
			isThisService = true;
		}
		return isThisService;
	}

	@Override
	public boolean doSomeThing(SHSemanticResult semanticResult, List<String> continueText,boolean isCustomerService) {
		if (activity.isSupportMessage()) {
			return doSomeThingByMessage(semanticResult.getUnderstand());
		} else {
			activity.mLasetKdUnderstand = null;
			// Clearing mLasetKdUnderstand drops any pending follow-up before the unsupported reply
			// is spoken.
			activity.speakFo_Kd(semanticResult.getUnderstand().getText(), "发短信功能暂不支持", false);
			return true;
		}
	}

	protected boolean doSomeThingByMessage(KdUnderstand stand) {
		//是否需要语音播放后需要唤醒状态 true:继续唤醒状态 false:退出唤醒状态返回待唤醒状态
		boolean isContinueWakeUpApp = true;
		KdSemantic semantic = stand.getSemantic();
		// 根据操作判断应用
		if ("VIEW".equals(stand.getOperation()) || "SYNTH".equals(stand.getOperation())) {
			activity.mLasetKdUnderstand = null;
			activity.speakFo_Kd(stand.getText(), "您说的语音无法识别", false);
		} else if (semantic != null && semantic.getSlots() != null) {
			KdSlotsMessage mes = (KdSlotsMessage) semantic.getSlots();
			String codeNumber = mes.getCode();
			if (codeNumber == null) {
				String name = mes.getName();
				if (name != null) {
					List<SEPhoneInfo> phoneInfos = activity.getTelephoneByName(name);
					// The lookup results are stored on the slots object, which stays reachable
					// through stand when that object is kept for the next turn.
					mes.setPhoneInfos(phoneInfos);
					String lastAnswerText = null;
					int enablePushTalk = 0;
					int cleanVoiceUi = 0;
					// With no match, the understanding is cleared and a not-found reply naming the
					// contact is spoken, and the wake state is kept.
					if (phoneInfos == null || phoneInfos.size() == 0) {
						activity.mLasetKdUnderstand = null;
						String speakTest = "啊哦,俺老孙在通讯录" + " 里没找到" + name + "对应的电话号码.";
						lastAnswerText = speakTest;
					} else {
						if (phoneInfos.size()  == 1) {
							// A single match fills the slot's code with that number, so the
							// follow-up turn already has it.
							mes.setCode(phoneInfos.get(0).getNumber());
							String speakTest = "请确定是否给"+name+"的号码,发送短信:"+(mes.getContent()==null?"":mes.getContent());
							lastAnswerText = speakTest;
							activity.mLasetKdUnderstand = stand;
							isContinueWakeUpApp = false;
							activity.updateUnity3d(207, JSON.toJSONString(new UnityCommond(207, new UnityPhoneMessage(phoneInfos,mes.getContent()))));
							cleanVoiceUi = 1;
							enablePushTalk = 1;
						} else if(phoneInfos.size() > 1 ) {
							String speakTest = name+"有多个搜索结果,请确定给第几个号码发送信息?";
							lastAnswerText = speakTest;
							activity.mLasetKdUnderstand = stand;
							isContinueWakeUpApp = false;
							activity.updateUnity3d(207, JSON.toJSONString(new UnityCommond(207, new UnityPhoneMessage(phoneInfos,mes.getContent()))));
							cleanVoiceUi = 1;
							enablePushTalk = 1;
						}
					}
					// The recognized text is passed only when no follow-up is kept, which is the
					// not-found case. The third argument is true exactly when a confirmation is
					// awaited.
					activity.speakFo_Kd_digital_not_continuous_read(activity.mLasetKdUnderstand==null?stand.getText():null, lastAnswerText, !isContinueWakeUpApp, cleanVoiceUi, enablePushTalk
					);
					return isContinueWakeUpApp;
				} else {
					activity.mLasetKdUnderstand = null;
					activity.speakFo_Kd(stand.getText(), "请指定一个发短息的名字或号码", false);
				}
			} else {
				// A number supplied directly skips the lookup. The display receives a one-entry
				// list holding just that number, and false is returned.
				isContinueWakeUpApp = false;
				
				String content = mes.getContent() == null ? "" : mes.getContent();
				
				activity.speakFo_Kd_digital_not_continuous_read(null, "请确定是否给该号码发送短信:"+content, true, 1, 0);
				List<SEPhoneInfo> phoneInfos = new ArrayList<>();
				SEPhoneInfo phoneInfo = new SEPhoneInfo();
				phoneInfo.setNumber(codeNumber);
				phoneInfos.add(phoneInfo);
				activity.updateUnity3d(207, JSON.toJSONString(new UnityCommond(207, new UnityPhoneMessage(phoneInfos,mes.getContent()))));
				return isContinueWakeUpApp;
			}

		} else {
			activity.mLasetKdUnderstand = null;
			// Reached when the semantic or its slots are missing.
			activity.speakFo_Kd(stand.getText(), "请指定一个发短信的名字或号码", false);
		}

		return isContinueWakeUpApp;

	}
}
