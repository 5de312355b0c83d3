/*
 * Checks the local voice commands: volume, brightness, music control, monkey moves, the wake word,
 * understander errors and Unity line requests. Each test starts from VoiceSteps.session() and
 * drives it with VoiceSteps.command, Voice helpers or raw Unity JSON. Results are read from
 * Android services, Robolectric shadows, the messages sent to Unity and the synthesizer's spoken
 * log. Turning the wake word off changes the static BaseConfig flag, which the @After method
 * restores.
 */
package com.sh.android.macgicrubik.services;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.provider.Settings;

import com.dranero.general.utils.BaseConfig;
import com.iflytek.cloud.VoiceWakeuper;
import com.sh.android.crystalcontroller.services.VoiceSteps;
import com.sh.android.macgicrubik.semantic.VoiceMessageStatic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;

import standin.host.Host;
import standin.phone.Voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SemanticServiceCommandsTest {

	@After
	public void wakeUpOnAgain() {
		// The wake word test leaves this static flag off; restoring it keeps later tests in the
		// same JVM from starting with the wake word disabled.
		BaseConfig.OPEN_VOICE_WAKE_UP = true;
	}

	/** Volume up and down move the music stream one step; brighter and darker move the screen brightness by 50. */
	@Test
	public void volumeAndBrightness() {
		Host h = VoiceSteps.session();
		AudioManager audio = (AudioManager) h.app.getSystemService(AudioManager.class);
		// Known starting values make each step exact: volume goes 5 to 6 and back to 5, and
		// brightness goes 100 to 150 and back to 100.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		Settings.System.putInt(h.app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
		VoiceSteps.command(h, "把声音调大一点");
		assertTrue(h.pump(3000, () -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 6));
		VoiceSteps.command(h, "声音小一点");
		assertTrue(h.pump(3000, () -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 5));
		VoiceSteps.command(h, "屏幕调亮一点");
		assertTrue(h.pump(3000, () -> brightness(h) == 150));
		VoiceSteps.command(h, "屏幕调暗一点");
		assertTrue(h.pump(3000, () -> brightness(h) == 100));
	}

	private static int brightness(Host h) {
		return Settings.System.getInt(h.app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
	}

	/** Pause holds the music and tells Unity 205 state 0; play takes it up again (state 1); stop ends it (state 2). */
	@Test
	public void playerPausePlayStop() {
		// A one-element array lets the create listener, a lambda, hand back the shadow, since a
		// lambda may only capture effectively final locals.
		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
		String track = "http://audio.example/tracks/xiaoxingxing.mp3";
		// Registers the track with a 600000 ms duration and no preparation delay, so the shadow
		// player can prepare and start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(600000, 0));
		Host h = VoiceSteps.session();
		VoiceSteps.ask(h, "{\"rc\":0,\"service\":\"music\",\"operation\":\"PLAY\",\"text\":\"我想听小星星\",\"semantic\":{\"slots\":{\"song\":\"小星星\"}}}");
		// Allows 5000 for the player to be created and reach STARTED before any command is tried.
		assertTrue(h.pump(5000, () -> player[0] != null && player[0].getState() == ShadowMediaPlayer.State.STARTED));

		VoiceSteps.command(h, "暂停播放");
		assertEquals(ShadowMediaPlayer.State.PAUSED, player[0].getState());
		assertEquals(0, VoiceSteps.unityMessage(h, 205).getIntValue("state"));
		VoiceSteps.command(h, "继续播放");
		assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
		assertEquals(1, VoiceSteps.unityMessage(h, 205).getIntValue("state"));
		VoiceSteps.command(h, "停止播放");
		assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
		assertEquals(2, VoiceSteps.unityMessage(h, 205).getIntValue("state"));
	}

	/** The monkey commands move the monkey (Unity 203, the staff 201) and it says a line of that move. */
	@Test
	public void monkeyAnimations() {
		Host h = VoiceSteps.session();
		Object[][] moves = {
				{"耍一下金箍棒", 203, 4, VoiceMessageStatic.GREAT_NEWS},
				{"金箍棒变大", 201, 1, new String[]{VoiceMessageStatic.GREAT_NEWS_LARGE}},
				{"金箍棒变小", 201, 0, new String[]{VoiceMessageStatic.GREAT_NEWS_LESS}},
				{"翻个跟头", 203, 3, VoiceMessageStatic.SOMERSAULT_FLIP},
				{"火眼金睛", 203, 1, new String[]{VoiceMessageStatic.CRITICAL}},
				{"念紧箍咒", 203, 0, VoiceMessageStatic.HOOPS},
				{"拔一根毫毛", 203, 5, new String[]{VoiceMessageStatic.VELLUS}},
				{"筋斗云", 203, 2, new String[]{VoiceMessageStatic.SOMERSAULT_CLOUD_OUT}}};
		for (Object[] move : moves) {
			// Counting before and after proves that exactly one message of that TypeId was sent
			// for the command.
			int before = h.unitySent((Integer) move[1]).size();
			VoiceSteps.command(h, (String) move[0]);
			assertEquals(move[0].toString(), before + 1, h.unitySent((Integer) move[1]).size());
			assertEquals(move[0].toString(), move[2], VoiceSteps.unityMessage(h, (Integer) move[1]).getIntValue("state"));
			List<String> lines = Arrays.asList((String[]) move[3]);
			assertTrue(VoiceSteps.spoken(), h.pump(3000, () -> lines.contains(lastSpoken())));
		}
		// After the last row, the cloud move still owes its second line, so the test waits up to
		// 6000 for it.
		assertTrue(h.pump(6000, () -> VoiceMessageStatic.SOMERSAULT_CLOUD_IN.equals(lastSpoken())));
	}

	private static String lastSpoken() {
		List<String> all = com.iflytek.cloud.SpeechSynthesizer.getSpokenTexts();
		// Gives null when nothing has been spoken, so lines.contains fails and pump keeps polling
		// instead of throwing.
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	/**
	 * The wake word starts listening; "version" tells this build's version, "close the map" goes home,
	 * and "stop the wake word" turns it off: the wake word then goes unheard, also after the session ends.
	 */
	@Test
	public void wakeWordVersionHomeAndNoListener() throws Exception {
		Host h = VoiceSteps.session();
		// Baseline count of TypeId 12 messages; hearing the wake word must add at least one.
		int listening = h.unitySent(12).size();
		assertTrue(VoiceWakeuper.hearWakeWord());
		assertTrue(h.pump(2000, () -> h.unitySent(12).size() > listening));
		Voice.heard(h, "{\"rc\":4,\"text\":\"版本号是多少\"}");
		// The expected reply is built from the package's own versionCode and versionName, so it
		// follows whatever build runs the test.
		PackageInfo info = h.app.getPackageManager().getPackageInfo(h.app.getPackageName(), 0);
		assertTrue(VoiceSteps.spoken(), VoiceSteps.says(h, "当前版本号是 " + info.versionCode + " 版本名称是 " + info.versionName));

		VoiceSteps.command(h, "关闭地图");
		Intent home = h.outside.get(h.outside.size() - 1);
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// Going home must not turn listening off; the wake word is still heard.
		assertTrue(VoiceWakeuper.hearWakeWord());

		VoiceSteps.command(h, "关闭语音唤醒");
		assertTrue(VoiceSteps.says(h, "唤醒已停止"));
		// Lets the queued work after the reply run before the wake word is tried again.
		h.pump(1000);
		assertFalse(VoiceWakeuper.hearWakeWord());
	}

	/** An understander error asks again twice ("您说啥，请再说一次"), a third says goodbye; a network error says so in the same reply. */
	@Test
	public void understanderErrorsRetryTwice() {
		Host h = VoiceSteps.session();
		h.unity("{\"TypeId\":105}");
		// The first error code is a network error. Its reply puts the network warning ahead of the
		// ask-again line, as the first part of the expected log shows.
		Voice.step(h, "hearerror", "10116");
		Voice.step(h, "hearerror", "10118");
		Voice.step(h, "hearerror", "10118");
		assertTrue(VoiceSteps.spoken(), h.pump(5000, () -> VoiceSteps.spoken().endsWith("您说的我还是没有听清，再见")));
		// The spoken log is joined with "|". It holds two ask-again replies and then the goodbye,
		// so a third error ends the dialog rather than retrying.
		assertEquals("网络错误，请检查网络连接是否正常，您说啥，请再说一次|您说啥，请再说一次|您说的我还是没有听清，再见", VoiceSteps.spoken());
	}

	/** Unity's TypeId 107 with each state makes the monkey say a line of that state's group (the cloud's first part last). */
	@Test
	public void unityAsksForEachLine() {
		Host h = VoiceSteps.session();
		// Rows are indexed by state: for example, state 2 is the cloud's first part and state 4 is
		// the somersault lines.
		String[][] groups = {VoiceMessageStatic.HOOPS, {VoiceMessageStatic.CRITICAL}, {VoiceMessageStatic.SOMERSAULT_CLOUD_OUT},
				VoiceMessageStatic.SOMERSAULT_FLIP, VoiceMessageStatic.SPEAK, VoiceMessageStatic.LISTEN, VoiceMessageStatic.GREAT_NEWS,
				{VoiceMessageStatic.VELLUS}, {VoiceMessageStatic.GREAT_NEWS_LARGE}, {VoiceMessageStatic.GREAT_NEWS_LESS}};
		// State 2 is sent last, as the test's comment says; every other state goes in ascending
		// order.
		for (int state : new int[]{0, 1, 3, 4, 5, 6, 7, 8, 9, 2}) {
			h.unity("{\"TypeId\":107,\"Message\":\"{\\\"state\\\":" + state + "}\"}");
			List<String> lines = Arrays.asList(groups[state]);
			assertTrue(state + ": " + VoiceSteps.spoken(), h.pump(3000, () -> lines.contains(lastSpoken())));
		}
	}
}
