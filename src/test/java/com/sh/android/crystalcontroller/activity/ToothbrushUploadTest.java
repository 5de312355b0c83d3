package com.sh.android.crystalcontroller.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;
import standin.brush.Brush;
import standin.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A brushing whose upload fails, in a class of its own like each test that links the brush. */
@RunWith(RobolectricTestRunner.class)
public class ToothbrushUploadTest {

	/** The upload of a two-minute session fails: the session is uploaded when it ends. */
	@Test
	public void aSessionWhoseUploadFailedIsSavedWhenItEnds() {
		Brush b = Brush.on(BrushSteps.ADDRESS, "SMART_BRUS");
		Host h = BrushSteps.openBrush();
		assertTrue(h.pump(10000, () -> h.unitySent(209).size() == 2));
		String save = "/app-restful-api/toothBrushHis/saveToothBrushHis.do";
		BackendServer.Handler saves = h.backend.handler(save);
		h.backend.register(save, req -> {
			h.backend.register(save, saves);
			throw new BackendServer.Fail(10001, "busy");
		});

		b.notify("fa05", Brush.hex("1A0C10080000"));
		b.notify("fa02", Brush.hex("01"));
		b.notify("fa07", Brush.hex("8200"));
		assertTrue(h.pump(5000, () -> ShadowToast.showedToast("数据保存失败。")));
		b.notify("fa02", Brush.hex("00"));
		assertTrue(h.pump(5000, () -> h.lastUnity(212) != null));
		assertEquals(130, h.backend.table("toothBrushHistories").getJSONObject(0).getIntValue("toothBrushTime"));
	}
}
