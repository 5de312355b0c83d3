/*
 * Walks the radar flow that a TypeId 109 message starts. A nearby unbound brush is listed under
 * its advertised name, then chosen, named in BrushBindActivity and bound, and the scene gets a
 * second member list. A second scan lists it by the bound name, and choosing it asks the scene to
 * open it with TypeId 213.
 */
package com.sh.android.crystalcontroller.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.brush.Brush;
import standin.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Unity 109, the radar: a new brush nearby is bound to the circle by a name; a bound brush opens its scene. */
@RunWith(RobolectricTestRunner.class)
public class BrushScanTest {

	/**
	 * The member id the bound brush is expected to get on the server.
	 */
	private static final String NEW = "CN_000006_YASHUA_6512bd43d9caa6e02c990b0a82652dca";

	@Test
	public void aBrushNearbyIsBoundByANameAndThenOpensItsScene() {
		Host h = Host.launchSignedIn("demo", "demo123");
		Brush.on("D0:B5:C2:90:20:02", "SMART_BRUS");
		h.unity("{\"TypeId\":109}");
		assertTrue(h.pump(5000, () -> list(h).endsWith("发现新产品 ; SMART_BRUS | D0:B5:C2:90:20:02]")));
		h.item("abs_lv_ble_list", 3, false);
		assertTrue(h.pump(5000, () -> h.top() instanceof BrushBindActivity && !BrushSteps.waiting()));
		h.type("bbd_name", "小红牙刷ab");
		h.click("bbd_bind");
		// Six characters fail the 1 to 4 length rule, and the screen stays for a new name.
		assertEquals("名称长度应该在1~4个字符之内。", ShadowToast.getTextOfLatestToast());
		h.type("bbd_name", "小红");
		h.click("bbd_bind");
		// The first 200 message came at sign-in; a second one means the bind finished and the list
		// now names the brush as Type 2.
		assertTrue(h.pump(5000, () -> h.unitySent(200).size() == 2 && h.top() instanceof Unity3DActivity));
		assertTrue(h.lastUnity(200).contains("{\"Id\":\"" + NEW + "\",\"Name\":\"小红\",\"Type\":2}"));
		assertNotNull(BrushSteps.onServer(h, "members", "memberId", NEW));

		h.unity("{\"TypeId\":109}");
		assertTrue(h.pump(5000, () -> list(h).contains("小红 | D0:B5:C2:90:20:02 ; 发现新产品]")));
		h.item("abs_lv_ble_list", 2, false);
		assertEquals("{\"Message\":{\"SmartId\":\"" + NEW + "\",\"SmartType\":2},\"TypeId\":213}", h.lastUnity(213));
		assertTrue(h.top() instanceof Unity3DActivity);
	}

	private static String list(Host h) {
		return h.top() instanceof SearchBleDeviceActivity ? Host.texts(h.view("abs_lv_ble_list")) : "";
	}
}
