/*
 * Tests the self-update: serverOffers puts a single appversion record on the server, ossHolds
 * writes files under the OSS root, and the app is launched again until Welcome's update dialog
 * shows. Confirming must start an ACTION_VIEW install intent for a file holding NEW, whether it
 * was downloaded whole or built from the installed OLD bytes with a bsdiff patch. Cancelling lets
 * Welcome go on to Unity (TypeId 200) unless the update is forced, which finishes Welcome. With no
 * newer version the settings' upgrade row only toasts.
 */
package com.sh.android.crystalcontroller.utils;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sh.android.crystalcontroller.activity.UserSetActivity;
import com.sh.android.crystalcontroller.activity.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import io.sigpipe.jbsdiff.Diff;
import standin.backend.BackendServer;
import standin.host.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The self-update at start (Welcome) and from the settings' upgrade row, against the update server and OSS stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmUpdateDialogTest {

	/**
	 * Holds the file used as the installed APK in the patch test; JUnit deletes it after each
	 * test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * OLD is written as the installed APK, the patch is computed from OLD to NEW, and the
	 * installed file must equal NEW.
	 */
	private static final byte[] OLD = "CrystalController 1: remote, brush, memo".getBytes(StandardCharsets.UTF_8);
	private static final byte[] NEW = "CrystalController 2: remote, brush, memo, weather".getBytes(StandardCharsets.UTF_8);

	/** The update server's newest version (the app is version 1); url and patchUrl name OSS objects. */
	private static void serverOffers(int version, String apkKey, String patchKey, int force) {
		JSONObject u = new JSONObject();
		u.put("version", version);
		u.put("url", "http://storage.example/" + apkKey);
		u.put("patchUrl", patchKey == null ? "" : "http://storage.example/" + patchKey);
		u.put("force", force);
		// The JSON text holds backslash-r-backslash-n, and the dialog must show it as a real line
		// break, as launchToDialog checks.
		u.put("description", "版本" + version + "\\r\\n修复了遥控器");
		// Clearing first leaves this offer as the only version the server holds; a null patchKey
		// was stored as an empty patchUrl.
		BackendServer.start().table("appversion").clear();
		BackendServer.start().table("appversion").add(u);
	}

	private static void ossHolds(String key, byte[] bytes) throws Exception {
		// Keys are stored under oss.root/sh13storage; parent folders are made first because keys
		// such as apk/… contain a path.
		File f = new File(System.getProperty("oss.root"), "sh13storage/" + key);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), bytes);
	}

	/** A second launch of demo's phone until Welcome's update dialog shows. */
	private static Host launchToDialog() {
		Host h = Host.launchAgain("demo", "demo123");
		assertTrue(h.pump(10000, () -> dialogShows(h)));
		assertEquals("版本2\r\n修复了遥控器", ((TextView) h.view("cv_message")).getText().toString());
		return h;
	}

	private static boolean dialogShows(Host h) {
		// Until cv_btn_ok can be found, view throws IllegalStateException, which counts here as
		// not shown.
		try {
			return h.view("cv_btn_ok").isShown();
		} catch (IllegalStateException e) {
			return false;
		}
	}

	/** Confirms and returns the bytes of the file the install intent was started for; Welcome then goes on. */
	private static byte[] confirmAndInstall(Host h) throws Exception {
		h.click("cv_btn_ok");
		// The first outside intent is the install; the pump allows 10 s for the download or
		// patching.
		assertTrue(h.pump(10000, () -> !h.outside.isEmpty()));
		Intent install = h.outside.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(h.pump(20000, () -> h.lastUnity(200) != null));
		// The intent's data path is the file given to the installer.
		return Files.readAllBytes(new File(install.getData().getPath()).toPath());
	}

	@Test
	public void noNewerVersionSaysLatestAndWelcomeGoesOn() {
		// Version 1 is not newer than the app's, so us_upgrade only toasts that this is the
		// latest.
		serverOffers(1, "apk/ShCrystal-1.apk", null, 0);
		Host h = Host.launchSignedIn("demo", "demo123");
		h.unity("{\"TypeId\":102}");
		assertTrue(h.pump(5000, () -> h.top() instanceof UserSetActivity));
		h.click("us_upgrade");
		assertTrue(h.pump(10000, () -> "已经是最新版本。。。".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void patchTurnsTheInstalledApkIntoTheNewOne() throws Exception {
		File installed = tmp.newFile("base.apk");
		Files.write(installed.toPath(), OLD);
		// the installed APK (Robolectric's own is the build's resources.ap_) is the small file
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.sh.android.crystalcontroller").applicationInfo.sourceDir = installed.getPath();
		ByteArrayOutputStream patch = new ByteArrayOutputStream();
		Diff.diff(OLD, NEW, patch);
		ossHolds("apk/ShCrystal-1-2.patch", patch.toByteArray());
		// The apk key names an object never written, so NEW can only come from applying the patch
		// to OLD.
		serverOffers(2, "apk/ShCrystal-2-only-by-patch.apk", "apk/ShCrystal-1-2.patch", 0);
		assertArrayEquals(NEW, confirmAndInstall(launchToDialog()));
	}

	@Test
	public void withoutPatchUrlTheFullApkIsDownloaded() throws Exception {
		ossHolds("apk/ShCrystal-2.apk", NEW);
		serverOffers(2, "apk/ShCrystal-2.apk", null, 0);
		assertArrayEquals(NEW, confirmAndInstall(launchToDialog()));
	}

	@Test
	public void cancelLetsWelcomeGoOn() {
		serverOffers(2, "apk/ShCrystal-2.apk", null, 0);
		Host h = launchToDialog();
		h.click("cv_btn_cancel");
		assertTrue(h.pump(20000, () -> h.lastUnity(200) != null));
		assertTrue(h.outside.isEmpty());
	}

	@Test
	public void forcedCancelClosesWelcome() {
		serverOffers(2, "apk/ShCrystal-2.apk", null, 1);
		Host h = launchToDialog();
		WelcomeActivity welcome = (WelcomeActivity) h.top();
		h.click("cv_btn_cancel");
		// With force 1, cancel finishes Welcome at once and no TypeId 200 message follows within 4
		// s.
		assertTrue(welcome.isFinishing());
		assertFalse(h.pump(4000, () -> h.lastUnity(200) != null));
	}
}
