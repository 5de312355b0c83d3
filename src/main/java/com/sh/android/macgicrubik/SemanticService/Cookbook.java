/*
 * Handles the "cookbook" type by always speaking a fixed coming-soon reply alongside the
 * recognized text. It returns true, so the wake state continues.
 */
package com.sh.android.macgicrubik.SemanticService;

import com.dranero.semantic.beans.us.SHSemanticResult;

import java.util.List;

public class Cookbook extends BaseSemanticService {

	public static boolean isThisService(String type) {

		boolean isThisService = false;
		if ("cookbook".equals(type)) {
			isThisService = true;
		}
		return isThisService;
	}


	@Override
	public boolean doSomeThing(SHSemanticResult semanticResult, List<String> continueText,boolean isCustomerService) {
		activity.speakFo_Kd(semanticResult.getUnderstand().getText(), "菜谱美食播报功能即将发布，敬请期待", false);

		return true;
	}

}
