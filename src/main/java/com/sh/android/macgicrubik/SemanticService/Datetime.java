/*
 * Answers date and time queries by sending the whole understanding to the display side as command
 * 8, serialized to JSON by fastjson, and then speaking the service's answer text. It always
 * returns true.
 */
package com.sh.android.macgicrubik.SemanticService;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.sh.android.macgicrubik.unity3d.UnityCommond;
import com.dranero.semantic.beans.keda.KdAnswer;
import com.dranero.semantic.beans.keda.KdUnderstand;
import com.dranero.semantic.beans.us.SHSemanticResult;

import java.util.List;

public class Datetime extends BaseSemanticService {

	public static boolean isThisService(String type) {

		boolean isThisService = false;
		if ("datetime".equals(type)) {
			isThisService = true;
		}
		return isThisService;
	}


	@Override
	public boolean doSomeThing(SHSemanticResult semanticResult, List<String> continueText,boolean isCustomerService) {
		doSomeThingDateByok(semanticResult.getUnderstand());
		return true;
	}
	
	@SuppressLint("DefaultLocale") private void doSomeThingDateByok(KdUnderstand understand) {
		KdAnswer knowledge = understand.getAnswer();
		String answer;
		answer = knowledge.getText();
		
		// The display command is sent before speech starts, and both use the same understanding
		// object.
		activity.updateUnity3d(8, JSON.toJSONString(new UnityCommond(8, understand)));
		activity.speakFo_Kd(understand.getText(), answer, false);
	}
}
