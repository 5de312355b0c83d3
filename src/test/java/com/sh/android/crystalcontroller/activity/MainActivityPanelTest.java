/*
 * Checks the crystal panel, MainActivity, as opened through RemoteJobs: its readings line and four
 * empty device slots, and an unknown member id that closes it back to the scene. It also checks
 * two ways a device slot is freed, a confirmed long tap or the crystal's RDR reply, each of which
 * also marks the server's commandObjects record as deleted.
 */
package com.sh.android.crystalcontroller.activity;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sh.android.crystalcontroller.remote.RemoteJobs;

import standin.host.Host;

import static com.sh.android.crystalcontroller.remote.RemoteJobs.openPanel;
import static com.sh.android.crystalcontroller.remote.RemoteJobs.record;
import static com.sh.android.crystalcontroller.remote.RemoteJobs.text;
import static com.sh.android.crystalcontroller.remote.RemoteJobs.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The crystal's panel (Unity 101): probe, readings, device slots. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPanelTest {

	@Test
	public void panelShowsTheCrystalsReadingsAndEmptySlots() {
		Host h = openPanel();
		assertTrue(h.top() instanceof MainActivity);
		// Waits for the readings to arrive before reading the line once.
		assertTrue(h.pump(5000, () -> text(h, "am_tv_environment_infos").contains("101320pa")));
		String env = text(h, "am_tv_environment_infos");
		assertTrue(env, env.contains("温度：24℃") && env.contains("PM2.5：35ug/m^3") && env.contains("湿度：46"));
		// With no device set, slots 0 to 3 each show the add icon and keep their label hidden.
		for (int i = 0; i < 4; i++) {
			assertEquals(View.VISIBLE, h.view("add_am_iv_" + i).getVisibility());
			assertEquals(View.GONE, h.view("mark_am_txt_" + i).getVisibility());
		}
	}

	/** A member the app does not hold: the panel says so and closes instead of failing. */
	@Test
	public void anUnknownMemberClosesThePanel() {
		Host h = Host.launchSignedIn("demo", "demo123");
		h.start(MainActivity.class.getName(), "numberId gone");
		toast(h, "初始化设备失败");
		assertTrue(h.describeTop(), h.top() instanceof Unity3DActivity);
	}

	@Test
	public void longTapOnASlotDeletesTheDeviceHereAndOnTheServer() {
		Host h = openPanel(new Object[] {8192, "卧室电视", 3, 2, 1});
		assertTrue(h.pump(5000, () -> "卧室电视".equals(text(h, "mark_am_txt_1"))));
		// The long tap only asks; the dialog's OK button does the delete.
		h.longClick("add_am_group_1");
		h.click("dialog_btn_ok");
		toast(h, "设备删除成功！");
		assertEquals(View.VISIBLE, h.view("add_am_iv_1").getVisibility());
		assertEquals(1, record(h, "commandObjects", "commandObjectName", "卧室电视").getIntValue("isDeleted"));
	}

	@Test
	public void crystalsDeleteReplyFreesTheSlotOfThatDevice() {
		Host h = openPanel(new Object[] {8192, "客厅电视", 0, 3, 1});
		assertTrue(h.pump(5000, () -> "客厅电视".equals(text(h, "mark_am_txt_1"))));
		String id = record(h, "commandObjects", "commandObjectName", "客厅电视").getString("commandObjectId");
		// The reply names the device by the commandObjectId taken from the server record, so the
		// panel can find that device's slot.
		h.push("{\"cmd\":\"RDR\",\"from\":\"" + RemoteJobs.CRYSTAL + "\",\"to\":\"" + RemoteJobs.USER
				+ "\",\"body\":{\"commandObjectId\":\"" + id + "\",\"deviceRow\":0,\"deviceIndex\":3,\"deviceType\":8192,\"sequence\":1}}");
		toast(h, "设备删除成功！");
		assertEquals(View.VISIBLE, h.view("add_am_iv_1").getVisibility());
		assertEquals(1, record(h, "commandObjects", "commandObjectId", id).getIntValue("isDeleted"));
	}
}
