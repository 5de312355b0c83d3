/*
 * Checks that the voice session keeps RublikSemanticService and HttpSocketPush running through
 * repeating alarms, and that signing out from the settings stops both and removes those alarms.
 */
package com.sh.android.crystalcontroller.utils;

import android.app.AlarmManager;
import android.content.Intent;

import com.sh.android.crystalcontroller.services.HttpSocketPush;
import com.sh.android.crystalcontroller.services.RublikSemanticService;
import com.sh.android.crystalcontroller.services.VoiceSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.Host;
import standin.phone.Voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShContinueRunTest {

	/** The alarms that start a service every 10 s. */
	private static long runAlarms(Host h) {
		AlarmManager am = (AlarmManager) h.app.getSystemService(AlarmManager.class);
		// Counts alarms whose PendingIntent starts a service and whose repeat interval is 10000
		// ms; one-shot alarms have interval 0 and are left out.
		return shadowOf(am).getScheduledAlarms().stream().filter(a -> a.operation != null
				&& shadowOf(a.operation).isServiceIntent() && a.interval == 10000).count();
	}

	/** The session's two services are started again every 10 s when they stopped; signing out stops them and those alarms. */
	@Test
	public void sessionServicesKeptRunningUntilSignOut() {
		Host h = VoiceSteps.session();
		// One alarm per session service gives 2.
		assertEquals(2, runAlarms(h));
		h.app.stopService(new Intent(h.app, RublikSemanticService.class));
		h.app.stopService(new Intent(h.app, HttpSocketPush.class));
		// 300 ms of pumping lets the stops take effect before the lookup.
		h.pump(300);
		assertNull(h.service(RublikSemanticService.class));
		// Firing each alarm by its name restarts the stopped service.
		Voice.alarm(h, "RublikSemanticService");
		Voice.alarm(h, "HttpSocketPush");
		assertNotNull(h.service(RublikSemanticService.class));
		assertNotNull(h.service(HttpSocketPush.class));

		// TypeId 102 opens the settings; us_exit3 and the dialog's confirm sign out.
		h.unity("{\"TypeId\":102}");
		h.click("us_exit3");
		h.click("dialog_btn_ok_three");
		assertTrue(h.pump(4000, () -> h.service(RublikSemanticService.class) == null && h.service(HttpSocketPush.class) == null));
		assertEquals(0, runAlarms(h));
	}
}
