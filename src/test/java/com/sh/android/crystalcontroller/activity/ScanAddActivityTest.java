/*
 * Runs the add-by-QR flow. TypeId 103 opens the capture screen, the camera sees a serial, and
 * ScanAddActivity shows the serial and Bluetooth address it looked up. The next button then binds
 * the crystal under a 1 to 4 character name. An unknown serial is refused, and an already bound
 * one only warns, after which a second press returns to the scene.
 */
package com.sh.android.crystalcontroller.activity;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.host.Host;
import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Adding a crystal by its QR code (Unity 103): the capture screen reads the serial, ScanAddActivity joins it. */
@RunWith(RobolectricTestRunner.class)
public class ScanAddActivityTest {

	/**
	 * The member id the second crystal gets once it is bound.
	 */
	private static final String SECOND = "CN_000006_SHUIJING_c9f0f895fb98ab9159f51fd0297e236d";

	/**
	 * Returns the first record in the backend's members table with this memberId, or null.
	 */
	private static JSONObject member(Host h, String memberId) {
		for (Object o : h.backend.table("members")) {
			if (memberId.equals(((JSONObject) o).getString("memberId"))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	@Test
	public void aScannedSerialIsFoundAndJoinsTheCircle() {
		Host h = Host.launchSignedIn("demo", "demo123");
		h.unity("{\"TypeId\":103}");
		assertTrue(h.top() instanceof MipcaActivityCapture);
		Phone.cameraSees(h, "SJ0000000002");
		// The details arrive after the screen opens, so the wait also needs the serial text to be
		// filled.
		assertTrue(h.pump(5000, () -> h.top() instanceof ScanAddActivity
				&& ((TextView) h.view("asa_tv_sequence")).getText().length() > 0));
		assertEquals("生产序号：SJ0000000002", ((TextView) h.view("asa_tv_sequence")).getText().toString());
		assertEquals("蓝牙地址：C8:FD:19:3A:10:02", ((TextView) h.view("asa_tv_ble_mac")).getText().toString());

		h.type("asa_ed_production_name", "卧室的水晶");
		h.click("asa_bt_next");
		assertEquals("名称长度应该在1~4个字符之内。", ShadowToast.getTextOfLatestToast());
		// A rejected name leaves no member on the server.
		assertNull(member(h, SECOND));

		h.type("asa_ed_production_name", "卧室");
		h.click("asa_bt_next");
		assertTrue(h.pump(5000, () -> h.top() instanceof Unity3DActivity));
		assertEquals("卧室", member(h, SECOND).getString("nikeName"));
		// Type 1 marks a crystal in the list sent to the scene.
		assertTrue(h.lastUnity(200), h.lastUnity(200).contains("{\"Id\":\"" + SECOND + "\",\"Name\":\"卧室\",\"Type\":1}"));
	}

	@Test
	public void anUnknownSerialIsRefusedAndABoundCrystalGoesHome() {
		Host h = Host.launchSignedIn("demo", "demo123");
		h.unity("{\"TypeId\":103}");
		Phone.cameraSees(h, "XX0000000009");
		assertTrue(h.pump(5000, () -> "无效二维码，请返回重新扫描。".equals(ShadowToast.getTextOfLatestToast())));
		h.click("asa_bt_next");
		// After an invalid code, the next button does nothing.
		assertTrue(h.top() instanceof ScanAddActivity);

		// back scans again: the crystal already in the circle
		h.click("asa_bt_back");
		assertTrue(h.top() instanceof MipcaActivityCapture);
		Phone.cameraSees(h, "SJ0000000001");
		assertTrue(h.pump(5000, () -> h.top() instanceof ScanAddActivity
				&& ((TextView) h.view("asa_tv_sequence")).getText().length() > 0));
		h.click("asa_bt_next");
		assertTrue(h.pump(5000, () -> "该设备已绑定当前用户账号".equals(ShadowToast.getTextOfLatestToast())));
		// The second press after the warning leaves for the scene.
		h.click("asa_bt_next");
		assertTrue(h.top() instanceof Unity3DActivity);
	}
}
