package com.sh.android.crystalcontroller.activity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.brush.Brush;
import standin.host.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The brush mode of the settings: two gears written to ff06/ff07 over the open GATT link, then the mode saved. */
@RunWith(RobolectricTestRunner.class)
public class BrushModeTest {

	/** The setting holds the 6-mode chooser's "tab,button" form: the screen still opens, on mode 1. */
	@Test
	public void aModeWritesItsGearsToTheBrushAndIsSaved() {
		Brush b = Brush.on(BrushSteps.ADDRESS, "SMART_BRUS");
		Host h = BrushSteps.openBrush();
		h.backend.table("toothBrushSettings").add(JSONObject.parseObject("{\"terminalId\":\"" + BrushSteps.BRUSH
				+ "\",\"toothbrushSettingId\":\"s1\",\"brushToothModel\":\"2,4\"}"));
		assertTrue(h.pump(10000, () -> h.unitySent(209).size() == 2));
		BrushSteps.brushScreen(h, 0, BrushSetActivity.class);
		h.click("abs_brushmodel");
		assertTrue(h.view("abp_one").isSelected());
		h.click("abp_two");
		assertTrue(h.pump(5000, () -> "数据设置成功".equals(ShadowToast.getTextOfLatestToast())));
		assertArrayEquals(new byte[] {20, 0, 100, 0}, b.value("ff06"));
		assertArrayEquals(new byte[] {25, 0, 125, 0}, b.value("ff07"));
		assertEquals("{\"frequency_1\":20,\"frequency_2\":25,\"model\":2,\"ratio_1\":100,\"ratio_2\":125}",
				BrushSteps.onServer(h, "toothBrushSettings", "terminalId", BrushSteps.BRUSH).getString("brushToothModel"));
		assertTrue(h.view("abp_two").isSelected() && !h.view("abp_one").isSelected());
	}
}
