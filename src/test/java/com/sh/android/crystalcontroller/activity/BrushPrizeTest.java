/*
 * Checks prize records in the backend's prizeBtainHis table for the brush that BrushSteps opens. A
 * TypeId 112 message saves collected prizes under that brush, and the harvest screen sums only
 * that brush's own records.
 */
package com.sh.android.crystalcontroller.activity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The brush's prizes: Unity 112 collects them; Unity 111 state 2 (harvest) shows their sum. */
@RunWith(RobolectricTestRunner.class)
public class BrushPrizeTest {

	@Test
	public void unityCollectingAPrizeSavesItForTheBrush() {
		Host h = BrushSteps.openBrush();
		// Message is a JSON string inside the JSON, hence the double escaping; the one prize
		// carries number 1.
		h.unity("{\"TypeId\":112,\"Message\":\"{\\\"Prizes\\\":[{\\\"prizeHisId\\\":\\\"p1\\\",\\\"prizeType\\\":\\\"SUN\\\","
				+ "\\\"prizeNumber\\\":1}],\\\"RetState\\\":1,\\\"BeginTime\\\":\\\"20261216080000\\\"}\"}");
		assertTrue(h.pump(5000, () -> "奖品获取成功。".equals(ShadowToast.getTextOfLatestToast())));
		JSONObject saved = BrushSteps.onServer(h, "prizeBtainHis", "prizeHisId", "p1");
		assertEquals(BrushSteps.BRUSH, saved.getString("terminalId"));
		assertEquals(1, saved.getIntValue("prizeNumber"));
	}

	/** Only the current brush's prizes count. */
	@Test
	public void harvestShowsTheSumOfTheBrushsPrizes() {
		Host h = BrushSteps.openBrush();
		collected(h, BrushSteps.BRUSH, "SUN", 2);
		collected(h, BrushSteps.BRUSH, "MOON", 1);
		// This record belongs to another brush, so its 5 must not reach the sum.
		collected(h, "CN_000006_YASHUA_6512bd43d9caa6e02c990b0a82652dca", "SUN", 5);
		BrushSteps.brushScreen(h, 2, HarvestActivity.class);
		// SUN 2 plus MOON 1 gives 3, shown after two spaces; counting the other brush too would
		// give 8.
		assertEquals("  3", Host.texts(h.view("harvest_sum")));
	}

	private static void collected(Host h, String brush, String type, int number) {
		JSONObject p = new JSONObject();
		p.put("terminalId", brush);
		p.put("prizeType", type);
		p.put("prizeNumber", number);
		h.backend.table("prizeBtainHis").add(p);
	}
}
