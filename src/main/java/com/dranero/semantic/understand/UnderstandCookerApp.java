/*
 * Post-processes an app-type understanding by checking its name slot against a fixed list of
 * supported app names.
 */
package com.dranero.semantic.understand;

import com.dranero.semantic.beans.keda.KdSemantic;
import com.dranero.semantic.beans.keda.KdUnderstand;
import com.dranero.semantic.beans.slots.KdSlotsApp;

public class UnderstandCookerApp implements UnderstandCooker {
	
	private static String[] app_name_filter = { "微信", "微博", "qq", "手电筒",
		"照相机", "相机", "图库", "相册", "计算器", "地图", "导航", "高德地图",
		"百度地图", "高德导航", "百度导航", "摄像头","备忘录"};

	@Override
	public void cook(KdUnderstand understand) {
		KdSemantic semantic = understand.getSemantic();
		if (semantic == null || semantic.getSlots() == null) {
			return;
		}
		// The cast throws ClassCastException if the slots are not KdSlotsApp.
		KdSlotsApp slots = (KdSlotsApp) semantic.getSlots();
		if (slots.getName() == null) {
			return;
		}
		int i = 0;
		// Matching ignores case, so a name of "QQ" matches "qq". i reaches the array length only
		// when no entry matched.
		for (i = 0; i < app_name_filter.length; i++) {
			if (app_name_filter[i].equalsIgnoreCase(slots.getName())) {
				break;
			}
		}
		// 应用名不在支持列表中时标记为无法处理
		if (i == app_name_filter.length) {
			understand.setRc(4);
		}
	}

}
