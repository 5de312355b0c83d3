/*
 * Tests AlarmService, which shows a memo at its time: once through the app, where the crystal's
 * MAT packet with the memo starts it, and once built directly with a Mark in its intent after the
 * crystal's alarm setting is switched off. Each test registers a MediaPlayer create listener
 * first, so every player made afterwards is collected and sound is checked through its shadow.
 */
package com.sh.android.crystalcontroller.services;

import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.activity.MemoSteps;
import com.sh.android.crystalcontroller.beans.response.Mark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import standin.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

	/**
	 * The memo's time is GMT in yyyyMMddHHmmss; its terminalId ties it to the crystal whose alarm
	 * setting the second test changes.
	 */
	private static final String MARK = "{\"id\":\"d9d4f495e875a2e075a1a4a6e1b9770f\",\"time\":\"20261216120000\","
			+ "\"repeat\":\"EVERYDAY\",\"content\":\"吃药\",\"terminalId\":\"" + MemoSteps.CRYSTAL + "\"}";

	/** At the memo's time the crystal sends MAT: AlarmService shows the memo with its local time and plays raw/beep. */
	@Test
	public void alarmFromTheCrystalShowsTheMemoAndBeeps() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Host h = Host.launchSignedIn("demo", "demo123");
		MemoSteps.crystalSends(h, "MAT", JSON.parseObject(MARK));
		h.pump(10000, () -> !players.isEmpty());

		assertNotNull(h.service(AlarmService.class));
		// The expected time moves the GMT value into the JVM's default zone; in a GMT+8 zone 12:00
		// shows as 20:00.
		SimpleDateFormat gmt = new SimpleDateFormat("yyyyMMddHHmmss");
		gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		String local = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(gmt.parse("20261216120000"));
		Dialog shown = ShadowDialog.getLatestDialog();
		assertEquals(local + " 吃药 | 知道了", Host.texts(shown.getWindow().getDecorView()));
		assertEquals(R.raw.beep, players.get(0).getSourceResId());
		// Either state passes, since a short beep may have finished before it is checked.
		assertTrue(players.get(0).getState() == ShadowMediaPlayer.State.STARTED
				|| players.get(0).getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
	}

	/** The crystal's alarm switched off in its settings (alarm_<id> = -1): no dialog, no sound. */
	@Test
	public void alarmSwitchedOffForTheCrystalStaysSilent() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		RuntimeEnvironment.getApplication().getSharedPreferences("zq.save.bbwc", 0).edit()
				.putInt("alarm_" + MemoSteps.CRYSTAL, -1).commit();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AlarmService.class)
				.putExtra("mark", JSON.parseObject(MARK, Mark.class));
		// startCommand(0, 1) delivers the intent with flags 0 and start id 1; the 2 s idle gives
		// any dialog or sound the chance to appear before the checks.
		AlarmService s = Robolectric.buildService(AlarmService.class, in).create().startCommand(0, 1).get();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(players.isEmpty());
		assertTrue(shadowOf(s).isStoppedBySelf());
	}
}
