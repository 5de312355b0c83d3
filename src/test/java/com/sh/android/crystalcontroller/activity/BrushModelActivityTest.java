package com.sh.android.crystalcontroller.activity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 6-mode chooser, started by an explicit intent over the settings; it keeps the "tab,button" form. */
@RunWith(RobolectricTestRunner.class)
public class BrushModelActivityTest {

	/** The setting holds the BLE mode screen's BrushGears JSON: the chooser opens on its default (tab 1, mode 3). */
	@Test
	public void theChosenTabAndModeAreSaved() {
		Host h = BrushSteps.openBrush();
		h.backend.table("toothBrushSettings").add(JSONObject.parseObject("{\"terminalId\":\"" + BrushSteps.BRUSH
				+ "\",\"toothbrushSettingId\":\"s1\",\"brushToothModel\":\"{\\\"model\\\":2,\\\"frequency_1\\\":20}\"}"));
		BrushSteps.brushScreen(h, 0, BrushSetActivity.class);
		h.start(BrushModelActivity.class.getName());
		assertTrue(h.top() instanceof BrushModelActivity);
		assertTrue(h.view("abm_title_l").isSelected() && h.view("abm_btn3").isSelected());
		h.click("abm_title_r");
		h.click("abm_btn4");
		assertTrue(h.view("abm_title_r").isSelected() && !h.view("abm_title_l").isSelected()
				&& h.view("abm_btn4").isSelected() && !h.view("abm_btn3").isSelected());
		h.click("home_title_add");
		assertTrue(h.pump(5000, () -> "数据设置成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("2,4", BrushSteps.onServer(h, "toothBrushSettings", "terminalId", BrushSteps.BRUSH).getString("brushToothModel"));
	}
}
