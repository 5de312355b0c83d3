/*
 * Maps the app name in the semantic slots to an integer code by searching a fixed table of names
 * and their aliases. Codes 0 to 6 line up with appPackage, later rows become 101 and up, and -1 or
 * -2 mark failure.
 */
package com.sh.android.macgicrubik.SemanticService;

import android.util.Log;

import com.dranero.semantic.beans.keda.KdSemantic;
import com.dranero.semantic.beans.slots.KdSlotsApp;
import com.dranero.semantic.beans.us.SHSemanticResult;

public class ApplyTable {

	private final String tag = "ApplyTable";
	public static String[] appPackage = new String[] { "com.tencent.mm", "com.sina.weibo", "com.tencent.mobileqq",
			"com.autonavi.minimap", "com.autonavi.xmgd.navigator", "com.baidu.BaiduMap", "com.baidu.navi" };
	public static final String OPEN = "LAUNCH|QUERY";
	public static final String CLOSE = "EXIT";
	/**
	 * This is the last row index that maps straight to a package; rows above it are shifted into
	 * the 100 range.
	 */
	private int num = 6;

	private SHSemanticResult semanticResult;

	public ApplyTable(SHSemanticResult semanticResult) {
		this.semanticResult = semanticResult;
	}

	/**
	 * Row order matters: rows 0 to 6 mirror appPackage, and each row's entries are aliases for the
	 * same code.
	 */
	private String[][] appName = { { "微信" }, { "微博" }, { "qq", "QQ" }, { "高德地图" }, { "高德导航" }, { "百度地图" }, { "百度导航" },

			{ "手电筒" }, { "照相机" ,"相机" }, { "图库","相册" }, { "计算器" }, { "导航" }, { "地图" } };

	public int dealData() {
		// 获取打开应用的名称
		String apply = null;
		try {
			KdSemantic kdSemantic = semanticResult.getUnderstand().getSemantic();
			KdSlotsApp kdSlotsApp = (KdSlotsApp) kdSemantic.getSlots();
			apply = kdSlotsApp.getName();
		} catch (Exception e) {
			Log.e(tag, "-------------->" + e.getMessage());
		}

		if (apply != null) {
			for (int i = 0; i < appName.length; i++) {
				for (int j = 0; j < appName[i].length; j++) {
					if (appName[i][j] != null && apply.equals(appName[i][j])) {
						// For example, the calculator name sits in row 10, giving 10 - 6 + 100 =
						// 104; row 7 gives 101 and row 12 gives 106.
						if (i > num) {
							int q = i - num;
							return q + 100;
						} else {
							return i;
						}
					}
				}
			}
			return -2;// 不认识应用
		} else {
			return -1;// 失败
		}

	}

}
