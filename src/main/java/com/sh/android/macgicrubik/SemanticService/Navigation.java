/*
 * Handles the "map" domain. It picks a BaseMap from whichever map app packages are installed,
 * preferring GaodeMap over BaiduMap2. It then gives the slots, map and utterance text to
 * CommonModel, calling autoRoute for ROUTE or autoPosition for POSITION. CommonModel answers
 * through MapCallBack, and only negative states are acted on here, where autoOpen turns each
 * failure code into a spoken reply.
 */
package com.sh.android.macgicrubik.SemanticService;

import com.sh.android.macgicrubik.map.BaiduMap2;
import com.sh.android.macgicrubik.map.BaseMap;
import com.sh.android.macgicrubik.map.CommonModel;
import com.sh.android.macgicrubik.map.GaodeMap;
import com.sh.android.macgicrubik.utils.SystemUtils;
import com.dranero.semantic.beans.slots.KdSlotsMap;
import com.dranero.semantic.beans.us.SHSemanticResult;

import java.util.List;

/**
 * 地图管理
 */

public class Navigation extends BaseSemanticService {
	public static boolean isThisService(String domain) {
		return "map".equals(domain);
	}
	@Override
	public boolean doSomeThing(SHSemanticResult softService, List<String> list,boolean isCustomerService) {
		doSomeThingByMap(softService);
		// Always returns true, whatever the map result.
		return true;
	}
	/**
	 * 导航
	 * @param softService
	 */
	private void doSomeThingByMap(SHSemanticResult softService) {
		// The slots are cast before any check, and are used only once a map is chosen.
		KdSlotsMap slots=(KdSlotsMap)softService.getUnderstand().getSemantic().getSlots();
		BaseMap base=null;
		// Either package name selects GaodeMap; because it is checked first, it wins when both map
		// families are installed.
		if (SystemUtils.isInstallByread("com.autonavi.minimap")||SystemUtils.isInstallByread("com.autonavi.xmgd.navigator")) {
			 base=new GaodeMap(activity);
		}else if (SystemUtils.isInstallByread("com.baidu.BaiduMap")||SystemUtils.isInstallByread("com.baidu.navi")) {
			base=new BaiduMap2(activity);
		}
		// With no supported app installed, the user is asked to install one and nothing else
		// happens.
		if (base==null) {
			activity.speakFo_Kd(softService.getUnderstand().getText(), "请您先安装一个高德地图或百度地图", false);
			return;
		}
		if (ROUTE.equals(softService.getUnderstand().getOperation())) {
			String text=softService.getUnderstand().getText();
			new CommonModel(activity, slots, base,text).autoRoute(new CommonModel.MapCallBack() {
				
				@Override
				public void getResult(int state, String text) {
					// 负数表示失败
					if (state<0) {
						// Zero and positive states need no action here.
						autoOpen(state, text);
					}
				}
			});
		}else if (POSITION.equals(softService.getUnderstand().getOperation())) {
			String text=softService.getUnderstand().getText();
			new CommonModel(activity, slots, base,text).autoPosition(new CommonModel.MapCallBack() {
				
				@Override
				public void getResult(int state, String text) {
					if (state<0) {
						autoOpen(state, text);
					}
				}
			});
		}else {
			activity.speakFo_Kd(softService.getUnderstand().getText(), "您说的语音无法识别", false);
		}
	}
		private void autoOpen(int state, String text) {
			// -1 is a point-of-interest failure, -2 a network or location-permission problem, -3
			// not understood, -4 an address too broad (the only case passing true), and any other
			// negative value a generic location failure.
			switch (state) {
			case -1:
				activity.speakFo_Kd(text, "获取兴趣点失败", false);
				break;
			case -2:
				activity.speakFo_Kd(text, "请确保网络畅通和应用获取地理位置授权", false);
				break;
			case -3:
				activity.speakFo_Kd(text, "您的语义无法理解", false);
				break;
			case -4:
				activity.speakFo_Kd(text, "您说的地址太广泛，请重新说一个精确的地址", true);
				break;

			default:
				activity.speakFo_Kd(text, "获取地理位置失败", false);
				break;
			}
		}
		/**
		 * Operation names are compared with equals, so the match is case-sensitive.
		 */
		private final String ROUTE="ROUTE";
		private final String POSITION="POSITION";
}
