/*
 * Carries out app-related voice commands once the dispatcher picks the "app" type. It resolves the
 * spoken name to a code through ApplyTable, then launches a listed package, a built-in tool, or a
 * navigation or map app, and it can close the flashlight on exit. Success shows a toast via
 * showUnityToast, and every failure is spoken back through speakFo_Kd along with the recognized
 * text. The shared activity field, set by the base class, supplies both the capability check and
 * all output.
 */
package com.sh.android.macgicrubik.SemanticService;

import com.sh.android.macgicrubik.utils.SystemUtils;
import com.dranero.semantic.beans.slots.KdSlotsApp;
import com.dranero.semantic.beans.us.SHSemanticResult;

import java.util.List;

public class Apply extends BaseSemanticService {

	// 打开应用信号
	
	public static boolean isThisService(String type) {

		// Matches only the exact lowercase type "app"; a null type gives false.
		boolean isThisService = false;
		if ("app".equals(type)) {
			isThisService = true;
		}
		return isThisService;
	}

	@Override
	public boolean doSomeThing(SHSemanticResult semanticResult, List<String> continueText,boolean isCustomerService) {
		// When the activity reports no app support, the stored last understanding is cleared so no
		// follow-up is pending, and the recognition-failure reply is spoken. The method always
		// returns true, which keeps the wake state.
		if (activity.isSupportApply()) {
			doSomeThingByApp(semanticResult);
		} else {
			activity.mLasetKdUnderstand = null;
			activity.speakFo_Kd(semanticResult.getUnderstand().getText(),"您说的语音无法识别", false);
		}
		return true;
	}
	private void doSomeThingByApp(SHSemanticResult semanticResult) {
		// The operation counts as open when it occurs anywhere inside the string "LAUNCH|QUERY",
		// so either LAUNCH or QUERY qualifies.
		if (ApplyTable.OPEN.contains(semanticResult.getUnderstand().getOperation())) {
			int index = new ApplyTable(semanticResult).dealData();
			// Negative codes cover both a missing name (-1) and an unknown name (-2), and both get
			// the same reply.
			if (index < 0)
				activity.speakFo_Kd(semanticResult.getUnderstand().getText(), "您说的语音无法识别", false);
			else if (index < 100) {
				// Codes 0 to 6 index appPackage directly, because ApplyTable keeps those rows in
				// the same order.
				String ApPackage = ApplyTable.appPackage[index];

				if (SystemUtils.isInstallByread(ApPackage)) {
					int rc = SystemUtils.openApplication(activity, ApPackage);
					if (rc != 0)
						activity.speakFo_Kd(semanticResult.getUnderstand().getText(), "您说的语音无法识别", false);
					else
						activity.showUnityToast(semanticResult.getUnderstand().getText(), null, 1, 0);

				} else {
					// The slots are cast again here only to read the spoken name for the
					// not-installed reply.
					KdSlotsApp kdSlotsApp = (KdSlotsApp) semanticResult.getUnderstand().getSemantic().getSlots();
					String openApplyName = kdSlotsApp.getName();
					activity.speakFo_Kd(semanticResult.getUnderstand().getText(), "没有检测到您安装的" + openApplyName, false);
				}
			} else if (index > 100) {
				// rc starts at 0, so the camera case, which never sets rc, always ends in the
				// success toast.
				int rc = 0;
				String errorSpeakAnswer = "";
				switch (index) {
				case 101:
					rc = SystemUtils.openFlashlight(activity);
					errorSpeakAnswer = "打开手电筒失败";
					break;
				case 102:
					// Text containing the selfie word picks camera mode 1; any other text picks
					// mode 2.
					if (semanticResult.getUnderstand().getText().contains("自拍")) {
						activity.autoCamera(1);
					} else {
						activity.autoCamera(2);
					}
					break;
				case 103:
					rc = SystemUtils.openPhoto(activity);
					errorSpeakAnswer = "打开图库失败";
					break;
				case 104:
					rc = SystemUtils.openCalculator(activity);
					errorSpeakAnswer = "打开计算器失败";
					break;
				case 105:
					// Navigation (105) tries the two navigator packages before the two map
					// packages, while the map case (106) uses the reverse order; the first
					// installed package is opened.
					if (SystemUtils.isInstallByread("com.autonavi.xmgd.navigator")) {
						rc = SystemUtils.openApplication(activity, "com.autonavi.xmgd.navigator");
					} else if (SystemUtils.isInstallByread("com.baidu.navi")) {
						rc = SystemUtils.openApplication(activity, "com.baidu.navi");
					} else if (SystemUtils.isInstallByread("com.autonavi.minimap")) {
						rc = SystemUtils.openApplication(activity, "com.autonavi.minimap");
					} else if (SystemUtils.isInstallByread("com.baidu.BaiduMap")) {
						rc = SystemUtils.openApplication(activity, "com.baidu.BaiduMap");
					} else {
						// Setting -1 forces the spoken error branch below.
						rc = -1;
						errorSpeakAnswer = "没有检测到您安装的导航应用";
					}

					break;
				case 106:
					if (SystemUtils.isInstallByread("com.autonavi.minimap")) {
						rc = SystemUtils.openApplication(activity, "com.autonavi.minimap");
					} else if (SystemUtils.isInstallByread("com.baidu.BaiduMap")) {
						rc = SystemUtils.openApplication(activity, "com.baidu.BaiduMap");
					} else if (SystemUtils.isInstallByread("com.autonavi.xmgd.navigator")) {
						rc = SystemUtils.openApplication(activity, "com.autonavi.xmgd.navigator");
					} else if (SystemUtils.isInstallByread("com.baidu.navi")) {
						rc = SystemUtils.openApplication(activity, "com.baidu.navi");
					} else {
						rc = -1;
						errorSpeakAnswer = "没有检测到您安装的地图应用";
					}
					break;
				}
				if (rc != 0) {
					activity.speakFo_Kd(semanticResult.getUnderstand().getText(), errorSpeakAnswer, false);
				} else
					activity.showUnityToast(semanticResult.getUnderstand().getText(), null, 1, 0);
			}
		} else if (ApplyTable.CLOSE.equals(semanticResult.getUnderstand().getOperation())) {
			int index = new ApplyTable(semanticResult).dealData();
			// Only the flashlight (101) can be closed; any other code, including the error codes,
			// gets the failure reply.
			if ((index == 101)) {
				int rc = SystemUtils.closeFlashlight(activity);
				if (rc != 0)
					activity.speakFo_Kd(semanticResult.getUnderstand().getText(), "关闭手电筒失败", false);
				else
					activity.showUnityToast(semanticResult.getUnderstand().getText(), null, 1, 0);
			} else
				activity.speakFo_Kd(semanticResult.getUnderstand().getText(), "您说的语音无法识别", false);
		} else {
			activity.speakFo_Kd(semanticResult.getUnderstand().getText(), "您说的语音无法识别", false);
		}
	}
}
