/*
 * Launches with a saved sign-in and checks the session work that follows: the member list sent to
 * Unity as TypeId 200, the push socket coming online, and an update dialog that holds the session
 * back until it is cancelled. It also covers removing a device with TypeId 106, one device shared
 * by two circles, and the home device grid. Tests that change the backend's tables undo the change
 * in finally, so later launches see the seeded data.
 */
package com.sh.android.crystalcontroller.activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;
import standin.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A phone where demo signed in before: Welcome signs in in the background; the session's jobs. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

	private static final String BRUSH = "CN_000006_YASHUA_d3d9446802a44259755d38e6d163e820";

	@Test
	public void secondLaunchStartsTheSessionWithoutTheLoginScreen() {
		Host h = Host.launchSignedIn("demo", "demo123");
		// The first 200 message is the full member list of the seeded account.
		assertEquals(StartJobsTest.DEMO_MEMBERS, h.lastUnity(200));
		assertTrue(h.pump(5000, () -> h.backend.push.isOnline(StartJobsTest.DEMO)));
		assertTrue(h.top() instanceof Unity3DActivity);
	}

	@Test
	public void aNewerVersionShowsTheUpdateDialogBeforeTheSession() {
		JSONObject update = JSONObject.parseObject("{\"appName\":\"CrystalController\",\"version\":99,"
				+ "\"url\":\"http://storage.example:8080/app/CrystalController-99.apk\",\"force\":0,\"description\":\"新版本\"}");
		Host h;
		try {
			BackendServer.start().table("appversion").add(update);
			h = Host.launchAgain("demo", "demo123");
			assertTrue(h.pump(10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("发现新版本 | 新版本")));
			// Four seconds pass with the dialog open, and no member list may go out meanwhile.
			h.pump(4000);
			assertNull(h.lastUnity(200));
			assertTrue(h.top() instanceof WelcomeActivity);
		} finally {
			// The version record is taken out before the cancel, so it cannot show up in later
			// launches even if an assert fails.
			BackendServer.start().table("appversion").remove(update);
		}
		h.click("cv_btn_cancel");
		assertTrue(h.pump(10000, () -> h.lastUnity(200) != null));
	}

	@Test
	public void unityRemovingADeviceUnbindsItAndSendsTheNewList() {
		Host h = Host.launchSignedIn("demo", "demo123");
		JSONArray members = h.backend.table("members");
		JSONObject brush = null;
		for (int i = 0; i < members.size(); i++) {
			// Keeps the last matching record, which is the one the finally block must put back.
			brush = BRUSH.equals(members.getJSONObject(i).getString("memberId")) ? members.getJSONObject(i) : brush;
		}
		try {
			h.unity("{\"TypeId\":106,\"Message\":\"{\\\"SmartId\\\":\\\"" + BRUSH + "\\\",\\\"SmartType\\\":2}\"}");
			assertTrue(h.pump(10000, () -> h.unitySent(200).size() == 2));
			// The regex drops a comma plus the one JSON object holding YASHUA, so
			// "A,{..YASHUA..}]" becomes "A]": the new list is the old one without the brush.
			assertEquals(StartJobsTest.DEMO_MEMBERS.replaceAll(",\\{[^{]*YASHUA[^}]*\\}", ""), h.lastUnity(200));
			assertFalse(members.contains(brush));
		} finally {
			if (!members.contains(brush)) {
				members.add(brush);
			}
		}
	}

	/** demo also belongs to mailuser's circle, which holds demo's crystal too: Unity gets it once. */
	@Test
	public void aDeviceInTwoOfTheUsersCirclesIsListedOnce() {
		JSONArray members = BackendServer.start().table("members");
		JSONObject me = JSONObject.parseObject("{\"circleId\":\"8f14e45fceea167a5a36dedd4bea2544\",\"memberId\":\""
				+ StartJobsTest.DEMO + "\",\"type\":\"USER\",\"role\":\"COMMON\",\"joinTime\":\"1470016900000\"}");
		JSONObject crystal = JSONObject.parseObject("{\"circleId\":\"8f14e45fceea167a5a36dedd4bea2544\",\"memberId\":"
				+ "\"CN_000006_SHUIJING_8f14e45fceea167a5a36dedd4bea2543\",\"nikeName\":\"客厅水晶\",\"type\":\"SHUIJING\","
				+ "\"role\":\"COMMON\",\"joinTime\":\"1470020400000\"}");
		members.add(me);
		members.add(crystal);
		try {
			// The shared crystal is listed once, so the list equals the usual one exactly.
			assertEquals(StartJobsTest.DEMO_MEMBERS, Host.launchSignedIn("demo", "demo123").lastUnity(200));
		} finally {
			members.remove(me);
			members.remove(crystal);
		}
	}

	@Test
	public void theHomeGridListsTheCirclesDevices() {
		Host h = Host.launchSignedIn("demo", "demo123");
		h.start(DevicesSetActivity.class.getName());
		// The grid is read only after a loading dialog has appeared and closed.
		assertTrue(h.pump(10000, () -> h.top() instanceof DevicesSetActivity && ShadowDialog.getLatestDialog() != null
				&& !ShadowDialog.getLatestDialog().isShowing()));
		assertEquals("[list of 2: 客厅水晶 ; 小明的牙刷]", Host.texts(h.view("adsm_grid")));
	}
}
