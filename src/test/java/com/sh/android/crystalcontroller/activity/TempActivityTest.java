package com.sh.android.crystalcontroller.activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.Host;
import standin.phone.CrystalBluetooth;
import standin.phone.Phone;

import static com.sh.android.crystalcontroller.remote.RemoteJobs.toast;
import static org.junit.Assert.assertTrue;

/** The developer screen started with a crystal's serial: the crystal's CON answer keeps the Bluetooth link; an unknown serial is told. */
@RunWith(RobolectricTestRunner.class)
public class TempActivityTest {

	private CrystalBluetooth crystal;

	@After
	public void crystalOff() {
		if (crystal != null) {
			crystal.off();
		}
	}

	@Test
	public void answeredAuthKeepsTheLinkPastTheAuthWait() {
		crystal = Phone.crystalInRange("SJ0000000001");
		Host h = Host.launchSignedIn("demo", "demo123");
		h.start(TempActivity.class.getName(), "data SJ0000000001");
		assertTrue(h.pump(5000, () -> h.top() instanceof TempActivity && h.top().findViewById(com.sh.android.crystalcontroller.R.id.bt_set).hasOnClickListeners()));
		h.type("ed_message", crystal.name);
		h.click("bt_set");
		h.click("button1");
		assertTrue(h.pump(5000, () -> !crystal.received.isEmpty()));
		h.pump(6000);
		assertTrue(h.view("bt_disconnect").isEnabled());
	}

	/** A serial the server does not know: the screen says so, and leaving it closes it cleanly. */
	@Test
	public void unknownSerialIsToldAndTheScreenCloses() {
		Host h = Host.launchSignedIn("demo", "demo123");
		h.start(TempActivity.class.getName(), "data SJ9999999999");
		toast(h, "获取终端信息失败，请稍后重试");
		h.back();
		assertTrue(h.describeTop(), h.top() instanceof Unity3DActivity);
	}
}
