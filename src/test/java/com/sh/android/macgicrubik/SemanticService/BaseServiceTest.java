/*
 * Feeds the voice session understood iFlytek results through VoiceSteps.ask and checks what each
 * handler does: speaks an answer, messages Unity, changes brightness or music volume, starts
 * media, or opens the camera. understood builds a result for a service, operation and optional
 * slots, and answered one that carries a ready text answer. Media players are collected through a
 * ShadowMediaPlayer create listener, and the camera is driven with the Voice helpers.
 */
package com.sh.android.macgicrubik.SemanticService;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.sh.android.crystalcontroller.activity.CameraActivity;
import com.sh.android.crystalcontroller.services.VoiceSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.host.Host;
import standin.phone.Voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {

	/**
	 * Builds an rc 0 result; non-null slots go under semantic.slots, so {"dishName":"红烧肉"} becomes
	 * "semantic":{"slots":{"dishName":"红烧肉"}}, while null leaves semantic out.
	 */
	private static String understood(String service, String operation, String text, String slots) {
		return "{\"rc\":0,\"service\":\"" + service + "\",\"operation\":\"" + operation + "\",\"text\":\"" + text + "\""
				+ (slots == null ? "" : ",\"semantic\":{\"slots\":" + slots + "}") + "}";
	}

	/**
	 * Builds an ANSWER result whose answer has type T and the text the assistant must speak as
	 * given.
	 */
	private static String answered(String service, String text, String answer) {
		return "{\"rc\":0,\"service\":\"" + service + "\",\"operation\":\"ANSWER\",\"text\":\"" + text
				+ "\",\"answer\":{\"type\":\"T\",\"text\":\"" + answer + "\"}}";
	}

	/** Datetime (with Unity's TypeId 8), chat, cookbook, schedule and smart home each answer as their handler says. */
	@Test
	public void spokenAnswers() {
		Host h = VoiceSteps.session();
		VoiceSteps.ask(h, answered("datetime", "今天几号", "今天是12月16日星期三"));
		assertTrue(VoiceSteps.says(h, "今天是12月16日星期三"));
		// Datetime also sends Unity a TypeId 8 message carrying the question text.
		assertEquals("今天几号", VoiceSteps.unityMessage(h, 8).getString("text"));
		VoiceSteps.ask(h, answered("chat", "你好", "你好，俺老孙在此"));
		assertTrue(VoiceSteps.says(h, "你好，俺老孙在此"));
		VoiceSteps.ask(h, understood("cookbook", "QUERY", "红烧肉怎么做", "{\"dishName\":\"红烧肉\"}"));
		// Cookbook and schedule answer with fixed notices, whatever their slots.
		assertTrue(VoiceSteps.says(h, "菜谱美食播报功能即将发布，敬请期待"));
		VoiceSteps.ask(h, understood("schedule", "CREATE", "明天八点提醒我开会",
				"{\"content\":\"开会\",\"datetime\":{\"date\":\"2030-01-05\",\"time\":\"08:00:00\"}}"));
		assertTrue(VoiceSteps.says(h, "你说的记事功能该版本暂不支持"));
		// The replace inserts "device":"tv" right after rc, which understood has no parameter for.
		VoiceSteps.ask(h, understood("smartHome", "OPEN", "电视换到湖南卫视", "{\"channelName\":\"湖南卫视\"}")
				.replace("\"rc\":0,", "\"rc\":0,\"device\":\"tv\","));
		assertTrue(VoiceSteps.says(h, "湖南卫视还没有设定"));
	}

	/** TV control: "+" brightness adds 50 to the screen brightness, "+" volume adds 5 to the music stream. */
	@Test
	public void tvControlBrightnessAndVolume() {
		Host h = VoiceSteps.session();
		AudioManager audio = (AudioManager) h.app.getSystemService(AudioManager.class);
		// Volume starts at 3 and brightness at 100, so one "+" each must give 3 + 5 = 8 and 100 +
		// 50 = 150.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		Settings.System.putInt(h.app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
		VoiceSteps.ask(h, understood("tvControl", "SET", "电视屏幕亮一点", "{\"light\":{\"direct\":\"+\"}}"));
		assertTrue(h.pump(3000, () -> Settings.System.getInt(h.app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) == 150));
		VoiceSteps.ask(h, understood("tvControl", "SET", "电视声音大一点", "{\"volume\":{\"direct\":\"+\"}}"));
		assertTrue(h.pump(3000, () -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 8));
	}

	/** A video found in Solr goes to Unity (204); music found in Solr streams its url, music Solr lacks streams Ximalaya's track. */
	@Test
	public void videoAndMusic() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		String solrSong = "http://audio.example/ganwenluzaihefang.mp3", track = "http://audio.example/tracks/xiaoxingxing.mp3";
		// Media info for both urls, 60000 ms long, lets the shadow players prepare and start them.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(solrSong), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(60000, 0));
		Host h = VoiceSteps.session();
		VoiceSteps.ask(h, understood("video", "PLAY", "我想看大闹天宫", "{\"keywords\":\"大闹天宫\"}"));
		assertTrue(h.pump(5000, () -> h.lastUnity(204) != null));
		assertEquals("http://video.example/danaotiangong.mp4", VoiceSteps.unityMessage(h, 204).getString("url"));

		VoiceSteps.ask(h, understood("music", "PLAY", "我想听敢问路在何方", "{\"song\":\"敢问路在何方\"}"));
		// The Solr song and the track are told apart by which url a started player holds.
		assertTrue(h.pump(5000, () -> playing(players, solrSong)));
		VoiceSteps.ask(h, understood("music", "PLAY", "我想听小星星", "{\"song\":\"小星星\"}"));
		assertTrue(h.pump(5000, () -> playing(players, track)));
	}

	/**
	 * True only for a collected player whose data source is this url and whose state is STARTED.
	 */
	private static boolean playing(List<ShadowMediaPlayer> players, String url) {
		for (ShadowMediaPlayer p : players) {
			if (DataSource.toDataSource(url).equals(p.getDataSource()) && p.getState() == ShadowMediaPlayer.State.STARTED) {
				return true;
			}
		}
		return false;
	}

	/** A missing app and a missing map app are said so; "自拍" opens CameraActivity, which counts down and saves the photo. */
	@Test
	public void appsMapAndSelfie() {
		Host h = VoiceSteps.session();
		VoiceSteps.ask(h, understood("app", "LAUNCH", "打开微信", "{\"name\":\"微信\"}"));
		// With the named app not installed and no map app, both requests end in spoken notices.
		assertTrue(VoiceSteps.says(h, "没有检测到您安装的微信"));
		VoiceSteps.ask(h, understood("map", "ROUTE", "去天安门怎么走", "{\"endLoc\":{\"poi\":\"天安门\"}}"));
		assertTrue(VoiceSteps.says(h, "请您先安装一个高德地图或百度地图"));

		VoiceSteps.ask(h, understood("app", "LAUNCH", "打开相机我要自拍", "{\"name\":\"相机\"}"));
		assertTrue(h.pump(3000, () -> h.top() instanceof CameraActivity));
		Voice.cameraPreview(h, "camera_surface");
		// 10 s of main-looper time lets the countdown end, leaving camera_text empty.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("", ((TextView) h.view("camera_text")).getText().toString());
		Voice.shutter(h);
		// The shutter must leave exactly one non-empty file in dranero/photo on external storage,
		// and the newest outside intent is ACTION_VIEW.
		File[] photos = new File(Environment.getExternalStorageDirectory(), "dranero/photo").listFiles();
		assertEquals(1, photos.length);
		assertTrue(photos[0].length() > 0);
		Intent viewer = h.outside.get(h.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		// CameraActivity must then leave the top within 1 s.
		assertTrue(h.pump(1000, () -> !(h.top() instanceof CameraActivity)));
	}

	/** A camera that lists no colour effects still previews: the screen stays for the selfie. */
	@Test
	public void aCameraWithoutColourEffectsStillPreviews() {
		Host h = VoiceSteps.session();
		VoiceSteps.ask(h, understood("app", "LAUNCH", "打开相机我要自拍", "{\"name\":\"相机\"}"));
		assertTrue(h.pump(3000, () -> h.top() instanceof CameraActivity));
		// The null gives the camera no colour effects; no permission-failure toast may show and
		// CameraActivity stays on top.
		Voice.cameraPreview(h, "camera_surface", null);
		assertFalse(ShadowToast.showedToast("获取相机权限失败."));
		assertTrue(h.top() instanceof CameraActivity);
	}
}
