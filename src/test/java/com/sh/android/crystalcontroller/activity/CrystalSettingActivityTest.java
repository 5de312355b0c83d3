/*
 * Opens crystal settings from the panel and decodes the QR code the screen draws, expecting the
 * crystal's serial. It then toggles the alarm box twice to check the value saved for this crystal.
 */
package com.sh.android.crystalcontroller.activity;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.Host;

import static com.sh.android.crystalcontroller.activity.SettingsSteps.CRYSTAL;
import static com.sh.android.crystalcontroller.activity.SettingsSteps.openPanel;
import static com.sh.android.crystalcontroller.activity.SettingsSteps.qr;
import static com.sh.android.crystalcontroller.activity.SettingsSteps.tapUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Crystal settings (the panel's setting button). */
@RunWith(RobolectricTestRunner.class)
public class CrystalSettingActivityTest {

	@Test
	public void showsTheSerialAsAQrCodeAndKeepsTheAlarmSwitchPerCrystal() throws Exception {
		Host h = Host.launchSignedIn("demo", "demo123");
		openPanel(h);
		tapUntil(h, "am_bt_setting", CrystalSettingActivity.class);
		assertTrue(h.describeTop(), h.top() instanceof CrystalSettingActivity);
		assertEquals("SJ0000000001", qr((ImageView) h.view("cs_erweima")));

		// Mode 0 is private mode.
		android.content.SharedPreferences prefs = h.app.getSharedPreferences("zq.save.bbwc", 0);
		h.click("cs_box_colse");
		// The switch saves -1 or 1 under alarm_ plus the crystal id; the default of 0 would mean
		// nothing was written.
		assertEquals(-1, prefs.getInt("alarm_" + CRYSTAL, 0));
		h.click("cs_box_colse");
		assertEquals(1, prefs.getInt("alarm_" + CRYSTAL, 0));
	}
}
