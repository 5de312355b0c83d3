/*
 * Handles the chat, baike, openQA, calc and faq types by speaking the answer that the semantic
 * service supplies.
 */
package com.sh.android.macgicrubik.SemanticService;

import com.dranero.semantic.beans.keda.KdAnswer;
import com.dranero.semantic.beans.keda.KdUnderstand;
import com.dranero.semantic.beans.us.SHSemanticResult;

import java.util.List;

public class KeDaAnswer extends BaseSemanticService {

	public static boolean isThisService(String type) {

		boolean isThisService = false;
		if ("chat".equals(type)
				|| "baike".equals(type)
				|| "openQA".equals(type)
				|| "calc".equals(type)
				|| "faq".equals(type)) {
			isThisService = true;
		}
		return isThisService;
	}


	@Override
	public boolean doSomeThing(SHSemanticResult semanticResult, List<String> continueText,boolean isCustomerService) {

		KdUnderstand stand = semanticResult.getUnderstand();
		// The answer is spoken only when the operation is ANSWER and the answer is non-null with
		// type "T". Every other case falls through to the recognition-failure reply, and both
		// paths return true.
		if ("ANSWER".equals(stand.getOperation())) {
			KdAnswer answer = stand.getAnswer();
			if (answer != null && "T".equals(answer.getType())) {
				activity.speakFo_Kd(stand.getText(), answer.getText(), false);
				return true;
			}
		}
		activity.speakFo_Kd(stand.getText(), "您说的语音无法识别", false);
		return true;
	}

}
