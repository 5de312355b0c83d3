/*
 * Drives TestActivity through the Host helper with a simulated crystal in Bluetooth range. Typing
 * the crystal's name and pressing bt_set and then button1 should make the app connect and send a
 * CON packet with auth "hello". Typing a network name and pressing bt_write should then send a WF
 * packet with the name, type and password. The test also looks for the connection message in
 * am_message and checks that bt_disconnect is still enabled after more than five seconds. The
 * @After step switches the crystal off after the test.
 */
package com.sh.android.crystalcontroller;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.Host;
import standin.phone.CrystalBluetooth;
import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The developer screen, started by an explicit intent: it finds the crystal by Bluetooth and sends it Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	private CrystalBluetooth crystal;

	@After
	public void crystalOff() {
		if (crystal != null) {
			crystal.off();
		}
	}

	/**
	 * Scans from the end, so the newest packet with that cmd wins. The list's lock is held so that
	 * appends from the crystal side cannot interleave with the scan.
	 */
	private JSONObject lastReceived(String cmd) {
		synchronized (crystal.received) {
			for (int i = crystal.received.size() - 1; i >= 0; i--) {
				if (cmd.equals(crystal.received.get(i).getString("cmd"))) {
					return crystal.received.get(i);
				}
			}
		}
		return null;
	}

	@Test
	public void findsTheCrystalByNameAndSendsItsWifiPacket() {
		crystal = Phone.crystalInRange("SJ0000000001");
		Host h = Host.launchSignedIn("demo", "demo123");
		h.start("com.sh.android.crystalcontroller.TestActivity");
		h.type("ed_message", crystal.name);
		h.click("bt_set");
		h.click("button1");
		assertTrue(h.pump(5000, () -> lastReceived("CON") != null));
		assertEquals("hello", lastReceived("CON").getJSONObject("body").getString("auth"));

		h.type("ed_message", "HomeNet");
		h.click("bt_write");
		assertTrue(h.pump(5000, () -> lastReceived("WF") != null));
		JSONObject wifi = lastReceived("WF").getJSONObject("body");
		assertEquals("HomeNet WPA2-PSK example-wifi-key", wifi.getString("name") + " " + wifi.getString("type") + " " + wifi.getString("pass"));
		ListView messages = (ListView) h.view("am_message");
		boolean shown = false;
		for (int i = 0; i < messages.getAdapter().getCount(); i++) {
			// |= keeps shown true once any row matches.
			shown |= ("连接上蓝牙:" + crystal.name).equals(messages.getAdapter().getItem(i));
		}
		assertTrue(shown);

		// the crystal answered the auth, so the link outlives the 5 s wait for it
		h.pump(5500);
		assertTrue(h.view("bt_disconnect").isEnabled());
	}
}
