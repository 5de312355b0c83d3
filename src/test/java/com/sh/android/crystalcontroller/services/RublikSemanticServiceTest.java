/*
 * Tests the weather answers of the voice session: the panel Unity gets as TypeId 7 at start and on
 * the weather-update alarm, and the spoken reports for a city, a follow-up for the next day and a
 * city the weather service does not know.
 */
package com.sh.android.crystalcontroller.services;

import com.alibaba.fastjson.JSONObject;
import com.dranero.general.utils.UpdateWeatherUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import standin.host.Host;
import standin.phone.Voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RublikSemanticServiceTest {

	/**
	 * Builds an understood weather query (rc 0) for today; for "北京" its text is "北京今天天气怎么样", which
	 * the 206 message must echo as Question.
	 */
	private static String weather(String city) {
		return "{\"rc\":0,\"operation\":\"QUERY\",\"service\":\"weather\",\"text\":\"" + city + "今天天气怎么样\","
				+ "\"semantic\":{\"slots\":{\"location\":{\"city\":\"" + city + "\",\"type\":\"LOC_BASIC\"},"
				+ "\"datetime\":{\"date\":\"CURRENT_DAY\",\"type\":\"DT_BASIC\"}}}}";
	}

	/** The session's start and the weather alarm each give Unity this machine's weather (TypeId 7), unspoken. */
	@Test
	public void weatherPanelAtStartAndOnTheAlarm() {
		Host h = VoiceSteps.session();
		assertTrue(h.pump(5000, () -> h.unitySent(7).size() == 1));
		JSONObject panel = VoiceSteps.unityMessage(h, 7);
		// Dates come from the test's own clock, so the checks hold on any day.
		String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
		assertEquals(today, panel.getString("curDate"));
		JSONObject result = panel.getJSONObject("weatherBean").getJSONObject("result");
		assertEquals("深圳", result.getJSONObject("today").getString("city"));
		assertEquals(today, result.getJSONArray("future").getJSONObject(0).getString("date"));

		Voice.alarm(h, UpdateWeatherUtil.ACTION_UPDATE_WEATHER);
		assertTrue(h.pump(5000, () -> h.unitySent(7).size() == 2));
		// The alarm's update goes only to Unity, so nothing has been spoken.
		assertEquals("", VoiceSteps.spoken());
	}

	/**
	 * The bound service, given a weather question, asks the backend's weather service and speaks
	 * that city's report (shown to Unity as 206); "明天呢" speaks the next day's; an unknown city fails.
	 */
	@Test
	public void weatherForACityAndTheNextDay() {
		Host h = VoiceSteps.session();
		VoiceSteps.ask(h, weather("北京"));
		assertTrue(VoiceSteps.spoken(), VoiceSteps.says(h, "北京天气温度12摄氏度晴今天气温在3℃~14℃西北风4级"));
		assertEquals(VoiceSteps.spoken(), VoiceSteps.unityMessage(h, 206).getString("Answer"));
		assertEquals("北京今天天气怎么样", VoiceSteps.unityMessage(h, 206).getString("Question"));

		// "明天呢" names no city, so the report must still be for 北京.
		VoiceSteps.command(h, "明天呢");
		String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("MM月dd日"));
		assertTrue(VoiceSteps.spoken(), VoiceSteps.says(h, "北京" + tomorrow));
		assertTrue(VoiceSteps.spoken(), VoiceSteps.says(h, "气温 2℃~13℃ , 多云转晴 , 北风3-4级"));

		// The same query for an unknown city ends in the spoken failure.
		VoiceSteps.ask(h, weather("花果山"));
		assertTrue(VoiceSteps.spoken(), VoiceSteps.says(h, "获取天气失败"));
	}
}
