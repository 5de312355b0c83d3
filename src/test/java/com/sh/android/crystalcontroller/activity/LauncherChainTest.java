package com.sh.android.crystalcontroller.activity;

import com.sh.android.crystalcontroller.app.CrystalAppliction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.Host;

import static org.junit.Assert.assertTrue;

/** The first launch (its own JVM: the app keeps "first launch" in a process-wide ZqTool). */
@RunWith(RobolectricTestRunner.class)
public class LauncherChainTest {

	/** The joined launcher chain: the manifest's launcher, the scene's TypeId 100, Welcome, the guide, then login. */
	@Test
	public void firstLaunchGoesFromTheLauncherThroughWelcomeAndTheGuideToLogin() {
		Host h = Host.launch();
		assertTrue(h.app instanceof CrystalAppliction);
		assertTrue(h.top() instanceof Unity3DActivity);
		h.unity("{\"TypeId\":100}");
		assertTrue(h.top() instanceof WelcomeActivity);
		assertTrue(h.pump(5000, () -> h.top() instanceof GuidanceActivity));
		h.page("agp_pager", 2);
		h.click("agp_btn");
		assertTrue(h.top() instanceof LoginActivity);
	}
}
