/*
 * Opens the user settings screen with Unity message 102 after a saved sign-in and checks each part
 * against both the screen and the server's user record, read through SettingsSteps.user. The
 * mailbox goes from a format error, to a mailbox already bound, to a saved one. The wake-up switch
 * is checked by its icon's resource and by VoiceWakeuper. The head photo test tries both dialog
 * choices, answers the phone's pickers, and follows the picture from upload to a local copy.
 * Logging out is checked by the saved exit flag, the stopped services, a stop broadcast and an
 * empty member list sent to Unity.
 */
package com.sh.android.crystalcontroller.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iflytek.cloud.VoiceWakeuper;
import com.sh.android.crystalcontroller.services.HttpSocketPush;
import com.sh.android.crystalcontroller.services.RublikSemanticService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import standin.host.Host;
import standin.phone.Phone;

import static com.sh.android.crystalcontroller.activity.SettingsSteps.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user settings (Unity 102): account, mailbox, about, help, voice wake-up, head photo, logging out. */
@RunWith(RobolectricTestRunner.class)
public class UserSetActivityTest {

	private static String text(Host h, String id) {
		return ((TextView) h.view(id)).getText().toString();
	}

	private static int wakeIcon(Host h) {
		// The resource id the icon's drawable was created from, read through the Robolectric
		// shadow and compared with the drawable ids below.
		return shadowOf(((ImageView) h.view("us_wake_check")).getDrawable()).getCreatedFromResId();
	}

	private static int drawable(Host h, String name) {
		// Looks a drawable up by name at run time, so the test does not depend on the generated R
		// ids.
		return h.app.getResources().getIdentifier(name, "drawable", h.app.getPackageName());
	}

	@Test
	public void showsTheAccountSavesTheMailboxOpensAboutAndHelpAndSwitchesWakeUp() {
		Host h = Host.launchSignedIn("demo", "demo123");
		h.unity("{\"TypeId\":102}");
		assertTrue(h.top() instanceof UserSetActivity);
		assertEquals("demo", text(h, "us_account"));
		// The version line shows 1.0.
		assertEquals("1.0", text(h, "us_upgrade_num"));

		h.click("us_maibox");
		h.type("maibox_edit_txt", "demo.example.com");
		h.click("mbp_commit");
		// A mailbox without @ is refused on the device, so the label is set without waiting.
		assertEquals("   您的邮箱格式不正确，请重新输入。", text(h, "mbp_txt1"));
		h.type("maibox_edit_txt", "mailuser@example.com");
		h.click("mbp_commit");
		assertTrue(h.pump(5000, () -> text(h, "mbp_txt1").contains("该邮箱已经被绑定。")));
		// The refused mailbox leaves the user's email unset on the server.
		assertNull(user(h, "demo").getString("email"));
		h.type("maibox_edit_txt", "demo@example.com");
		h.click("mbp_commit");
		// A saved mailbox closes the mailbox screen and is shown on the settings screen.
		assertTrue(h.pump(5000, () -> h.top() instanceof UserSetActivity));
		assertEquals("demo@example.com", user(h, "demo").getString("email"));
		assertEquals("demo@example.com", text(h, "us_mailbox_defaul"));

		h.click("us_about");
		assertEquals("关于我们", text(h, "home_title_txt"));
		h.click("home_title_back");
		h.click("us_help");
		assertTrue(h.top() instanceof GuidanceActivity);
		// Opened from settings, the guide shows its back button, which returns to the settings
		// screen.
		assertEquals(View.VISIBLE, h.view("agp_back").getVisibility());
		h.click("agp_back");
		assertTrue(h.top() instanceof UserSetActivity);

		// the voice service stops listening for the wake word, then listens again
		assertEquals(drawable(h, "brush_on"), wakeIcon(h));
		h.click("us_wake");
		assertEquals(drawable(h, "brush_off"), wakeIcon(h));
		assertFalse(VoiceWakeuper.hearWakeWord());
		h.click("us_wake");
		assertEquals(drawable(h, "brush_on"), wakeIcon(h));
		assertTrue(VoiceWakeuper.hearWakeWord());
	}

	@Test
	public void aNewHeadPhotoIsUploadedSavedOnTheServerAndShown() {
		Host h = Host.launchSignedIn("demo", "demo123");
		h.unity("{\"TypeId\":102}");
		String before = user(h, "demo").getString("headIcon");
		// Both choices of the photo dialog are tried; each must leave a headIcon that differs from
		// the one before it.
		for (String source : new String[] {"dialog_btn_ok_four", "dialog_btn_no_four"}) {
			h.click("us_head_image3");
			h.click(source);
			// Two activity results are answered in turn before the upload begins.
			Phone.answer(h);
			Phone.answer(h);
			// A final copy of before for the lambda, because before is reassigned each round.
			String old = before;
			assertTrue(source, h.pump(5000, () -> user(h, "demo").getString("headIcon") != null
					&& !user(h, "demo").getString("headIcon").equals(old)));
			before = user(h, "demo").getString("headIcon");
			// The upload is stored under sh13storage with the headIcon value as its name.
			File uploaded = new File(System.getProperty("oss.root"), "sh13storage/" + before);
			assertTrue(uploaded.getPath(), uploaded.isFile());
			// the image host serves it back; the screen keeps the downloaded copy
			File shown = new File(Environment.getExternalStorageDirectory(), "crystaldata/" + before);
			assertTrue(h.pump(5000, shown::isFile));
			// The copy must have content, not just exist.
			assertNotEquals(0, shown.length());
		}
		h.back();
		h.unity("{\"TypeId\":102}");
		// the uploaded picture (cropped to 150 px), not the default head
		assertEquals(150, ((BitmapDrawable) ((ImageView) h.view("us_head_image3")).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void loggingOutStopsTheSessionAndOpensTheLoginScreen() {
		Host h = Host.launchSignedIn("demo", "demo123");
		h.unity("{\"TypeId\":102}");
		h.click("us_exit3");
		h.click("dialog_btn_ok_three");
		assertTrue(h.top() instanceof LoginActivity);
		// The exit flag is saved in the dranero_general_sp preferences.
		assertTrue(h.app.getSharedPreferences("dranero_general_sp", 0).getBoolean("sh_is_exit", false));
		assertNull(h.service(HttpSocketPush.class));
		// After logging out the app sends Unity 200 again with an empty Smarts array.
		assertEquals("[]", JSON.parseObject(h.lastUnity(200)).getJSONObject("Message").getJSONArray("Smarts").toJSONString());
		boolean stopSent = false;
		for (Intent i : shadowOf(h.app).getBroadcastIntents()) {
			stopSent |= "ZQ.SONG.BROADCAST.XUNFEI.VICOE.STOP".equals(i.getAction());
		}
		assertTrue(stopSent);
		// At least one service connection was unbound.
		assertFalse(shadowOf(h.app).getUnboundServiceConnections().isEmpty());
		// The semantic service is not stopped at once, so its end is awaited for up to 3 s.
		assertTrue(h.pump(3000, () -> h.service(RublikSemanticService.class) == null));
	}
}
