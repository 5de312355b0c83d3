/*
 * Tests giving the crystal a network in two ways. Over Bluetooth, the panel's Wi-Fi button
 * connects to the crystal, a network is picked, and the crystal's answer to the WF packet comes
 * back as a setWifiFail or setWifiSuccess broadcast. With TypeId 104, the chosen network and
 * password are shown as a QR code instead. A refused Wi-Fi scan must still list the networks the
 * phone already knows.
 */
package com.sh.android.crystalcontroller.activity;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.host.Host;
import standin.phone.CrystalBluetooth;
import standin.phone.Phone;

import static com.sh.android.crystalcontroller.activity.SettingsSteps.openPanel;
import static com.sh.android.crystalcontroller.activity.SettingsSteps.qr;
import static com.sh.android.crystalcontroller.activity.SettingsSteps.tapUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting the crystal's Wi-Fi: over Bluetooth (the panel's Wi-Fi button) and by a QR code (Unity 104). */
@RunWith(RobolectricTestRunner.class)
public class ConnectWifiActivityTest {

	/**
	 * Only the Bluetooth test turns the crystal on; in the other tests it stays null.
	 */
	private CrystalBluetooth crystal;

	/**
	 * Switches the crystal off after each test so it is not in range for the next one.
	 */
	@After
	public void crystalOff() {
		if (crystal != null) {
			crystal.off();
		}
	}

	/**
	 * True once any broadcast with this action has been sent since the app started, not only since
	 * the last click.
	 */
	private static boolean sent(Host h, String action) {
		for (Intent i : shadowOf(h.app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void bluetoothSendsTheNetworkAndShowsTheCrystalsAnswer() {
		crystal = Phone.crystalInRange("SJ0000000001");
		Host h = Host.launchSignedIn("demo", "demo123");
		openPanel(h);
		tapUntil(h, "am_bt_remote", ConnectWifiActivity.class);
		assertTrue(h.pump(10000, () -> "成功连接上水晶蓝牙。".equals(ShadowToast.getTextOfLatestToast())));

		// the password left empty is sent as it is; the crystal cannot join and says "N"
		h.item("awc_lv_wifi_list", 0, false);
		// Kept so the same dialog's button can be checked after each answer: still shown after the
		// failure, gone after the success.
		View connect = h.view("dws_bt_connect");
		h.click("dws_bt_connect");
		assertTrue(h.pump(5000, () -> sent(h, "com.sh.android.crystalcontroller.setWifiFail")));
		// The newest packet the crystal got is the WF command, carrying the network name, its
		// security type and the empty password.
		JSONObject wf = crystal.received.get(crystal.received.size() - 1);
		assertEquals("WF", wf.getString("cmd"));
		JSONObject wifi = wf.getJSONObject("body");
		assertEquals("HomeNet WPA2-PSK []", wifi.getString("name") + " " + wifi.getString("type") + " [" + wifi.getString("pass") + "]");
		assertTrue(connect.isShown());

		h.type("dws_et_wifi_password", "home2016");
		h.click("dws_bt_connect");
		assertTrue(h.pump(5000, () -> sent(h, "com.sh.android.crystalcontroller.setWifiSuccess")));
		assertEquals("HomeNet", crystal.joined);
		assertEquals("水晶WIFI连接成功。。。", ShadowToast.getTextOfLatestToast());
		assertFalse(connect.isShown());
	}

	/** A scan the phone refuses (too soon after the last one) still lists the networks it knows. */
	@Test
	public void aRefusedScanStillListsTheKnownNetworks() {
		// Counted before launch, from the networks the phone already holds.
		int known = Phone.wifiAround().size();
		Host h = Host.launchSignedIn("demo", "demo123");
		shadowOf(h.app.getSystemService(WifiManager.class)).setStartScanSucceeds(false);
		h.unity("{\"TypeId\":104}");
		assertEquals(ConnectWifiActivity.class, h.top().getClass());
		assertEquals(known, ((ListView) h.view("awc_lv_wifi_list")).getAdapter().getCount());
	}

	@Test
	public void qrCodeCarriesTheChosenNetwork() throws Exception {
		Phone.wifiAround();
		Host h = Host.launchSignedIn("demo", "demo123");
		h.unity("{\"TypeId\":104}");
		assertEquals(ConnectWifiActivity.class, h.top().getClass());
		h.item("awc_lv_wifi_list", 1, false);
		h.type("dws_et_wifi_password", "abc12");
		h.click("dws_bt_connect");
		assertTrue(h.describeTop(), h.top() instanceof ErweimaActivity);
		// The code's text has the form name##password##type.
		assertEquals("Office##abc12##WEP", qr((ImageView) h.view("ewm_erweima")));
		h.click("ewm_finish");
		assertTrue(h.top() instanceof Unity3DActivity);
	}
}
