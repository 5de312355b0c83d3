/*
 * Opens the brush flow, places a brush at the known address, and starts ToothbrushBleTestActivity
 * with that address, then waits for the GATT link. Three buttons are clicked in turn; each must
 * open its screen, which is left with back. The last button returns to Unity3DActivity and must
 * close the GATT link.
 */
package com.sh.android.crystalcontroller.activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.brush.Brush;
import standin.host.Host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The brush test screen, started by an explicit intent with the brush's address: it links the brush, its buttons open the brush screens. */
@RunWith(RobolectricTestRunner.class)
public class ToothbrushBleTestActivityTest {

	@Test
	public void itLinksTheBrushAndItsButtonsOpenSettingsCalendarAndHarvest() {
		Host h = BrushSteps.openBrush();
		Brush b = Brush.on(BrushSteps.ADDRESS, "SMART_BRUS");
		h.app.startActivity(new Intent(h.app, ToothbrushBleTestActivity.class).putExtra("bluetoothAddress", BrushSteps.ADDRESS)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		// b.gatt stays null until the app connects, so it is checked before the shadow is read.
		assertTrue(h.pump(10000, () -> b.gatt != null && shadowOf(b.gatt).isConnected()));
		String[][] buttons = {{"button2", BrushSetActivity.class.getName()}, {"button3", ToothBrushCalendarActivity.class.getName()},
				{"button4", HarvestActivity.class.getName()}};
		for (String[] button : buttons) {
			h.click(button[0]);
			// The class name is the assert message, so a failing step names its screen; waiting()
			// must be false so the screen's requests finish before back.
			assertTrue(button[1], h.pump(5000, () -> h.top().getClass().getName().equals(button[1]) && !BrushSteps.waiting()));
			h.back();
			assertTrue(h.top() instanceof ToothbrushBleTestActivity);
		}
		h.click("button1");
		assertTrue(h.top() instanceof Unity3DActivity);
		assertTrue(shadowOf(b.gatt).isClosed());
	}
}
