/*
 * Routes one semantic result to a handler based on its result code and service type. It returns
 * whether the caller should stay in the wake state.
 */
package com.sh.android.macgicrubik.SemanticService;

import com.sh.android.macgicrubik.services.SemanticService_not_continue;
import com.dranero.semantic.beans.keda.KdUnderstand;
import com.dranero.semantic.beans.us.SHSemanticResult;

import java.util.List;

public class BaseService {

	/**
	 * These are result codes from getRc(): 0 means the input was understood, and 1 to 4 all get
	 * the same spoken cannot-understand reply.
	 */
	private static final int SEMANTIC_SUCCESS = 0;
	private static final int SEMANTIC_ERROR_ONE = 1;
	private static final int SEMANTIC_ERROR_TWO = 2;
	private static final int SEMANTIC_ERROR_THREE = 3;
	private static final int SEMANTIC_NOSUPPORT = 4;

	/**
	 * 根据语义做点事情
	 */
	public static boolean doSomeThingByService(SemanticService_not_continue activity, SHSemanticResult semanticResult,
			List<String> continueText,boolean isNeedWakeUp) {

		BaseSemanticService service = null;
		KdUnderstand stand = semanticResult.getUnderstand();

		// Defaults to true, so error codes, unmatched types and any rc outside 0 to 4 all keep the
		// wake state; only a handler can return false.
		boolean isContinueWake = true;
		// An rc outside 0 to 4 matches no case, so nothing is spoken and true is returned.
		switch (stand.getRc()) {
		case SEMANTIC_SUCCESS:
			String type = stand.getService();
			// The checks run in a fixed order, and the first handler whose isThisService accepts
			// the type wins. A new handler needs its own branch here.
			if (KeDaAnswer.isThisService(type)) {
				service = new KeDaAnswer();
			} else if (Weather.isThisService(type)) {
				service = new Weather();
			} else if (Datetime.isThisService(type)) {
				service = new Datetime();
			} else if (Telephone.isThisService(type)) {
				service = new Telephone();
			} else if (Message.isThisService(type)) {
				service = new Message();
			} else if (Cookbook.isThisService(type)) {
				service = new Cookbook();
			} else if (Schedule.isThisService(type)) {
				service = new Schedule();
			} else if (SmartHome.isThisService(type)) {
				service = new SmartHome();
			} else if (TvControl.isThisService(type)) {
				service = new TvControl();
			} else if (Video.isThisService(type)) {
				service = new Video();
			} else if (Music.isThisService(type)) {
				service = new Music();
			} else if (Apply.isThisService(type)) {
				service = new Apply();
			} else if (Navigation.isThisService(type)) {
				service = new Navigation();
			}
			if (service != null) {
				// The four-argument call sets the handler's activity before the handler logic
				// runs, and its result becomes the return value.
				isContinueWake = service.doSomeThing(activity, semanticResult, continueText,isNeedWakeUp);
			} else {
				activity.speakFo_Kd(stand.getText(), "您说的语音无法识别", false);
			}
			break;
		case SEMANTIC_ERROR_ONE:
		case SEMANTIC_ERROR_TWO:
		case SEMANTIC_ERROR_THREE:
		case SEMANTIC_NOSUPPORT:
			activity.speakFo_Kd(stand.getText(), "您说的内容模块无法理解", false);
			break;
		}

		return isContinueWake;
	}
}
