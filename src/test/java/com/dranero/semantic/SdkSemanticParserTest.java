/*
 * Feeds iFlytek-style understanding JSON to SdkSemanticParser.parse and checks the typed result:
 * Understand with a service-specific slots class, Command with a service type and option, or
 * Unknown. A test passes the previous result's KdUnderstand as the context, so a text-only
 * follow-up such as "明天呢？" is read against the earlier weather query. The @Before step waits for
 * the configuration that the application loads on its own thread. Expected dates come from the
 * device's current Calendar, so they stay right on any day the tests run.
 */
package com.dranero.semantic;

import com.dranero.general.TestLooper;
import com.dranero.semantic.beans.keda.KdUnderstand;
import com.dranero.semantic.beans.slots.KdSlotsSchedule;
import com.dranero.semantic.beans.slots.KdSlotsTelephone;
import com.dranero.semantic.beans.slots.KdSlotsWeather;
import com.dranero.semantic.beans.us.SHSemanticResult;
import com.dranero.semantic.beans.us.SHVoiceCommand;
import com.dranero.semantic.configuration.ConfigurationHelper;
import com.dranero.semantic.segment.WordSegmentation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.dranero.semantic.beans.us.SHSemanticResult.SemanticResultType.Command;
import static com.dranero.semantic.beans.us.SHSemanticResult.SemanticResultType.Understand;
import static com.dranero.semantic.beans.us.SHSemanticResult.SemanticResultType.Unknown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The engine as the app starts it (TwoMonkeyApplication's asset configuration, on its own thread), fed
 * iFlytek understanding results as the voice service hands them on (no device names, as
 * RublikSemanticService gives).
 */
@RunWith(RobolectricTestRunner.class)
public class SdkSemanticParserTest {

	/**
	 * A canned rc 0 weather result with a city slot and the relative date CURRENT_DAY, which the
	 * parser turns into a yyyyMMdd date.
	 */
	private static final String WEATHER = "{\"rc\":0,\"operation\":\"QUERY\",\"service\":\"weather\",\"text\":\"深圳今天天气怎么样\","
			+ "\"semantic\":{\"slots\":{\"location\":{\"type\":\"LOC_BASIC\",\"city\":\"深圳市\",\"cityAddr\":\"深圳\"},"
			+ "\"datetime\":{\"type\":\"DT_BASIC\",\"date\":\"CURRENT_DAY\",\"dateOrig\":\"今天\"}}}}";

	@Before
	public void waitForTheAppsEngine() {
		// Polls for up to 10 s until the configuration is in place, so no test parses before it is
		// loaded.
		assertTrue(TestLooper.pump(10000, () -> ConfigurationHelper.getInstance().getConfig() != null));
	}

	private static SHSemanticResult parse(KdUnderstand last, String json) {
		// Empty device-name and id arrays, so no device name can match.
		return SdkSemanticParser.parse(last, json, new String[0], new Integer[0]);
	}

	/**
	 * Today plus an offset in the default zone, formatted like the parser's dates. For example,
	 * day(1) on 2016-05-07 gives "20160508".
	 */
	private static String day(int fromToday) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, fromToday);
		return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
	}

	private static KdSlotsWeather weather(SHSemanticResult r) {
		return (KdSlotsWeather) r.getUnderstand().getSemantic().getSlots();
	}

	/**
	 * rc 4 with only the text and no service or slots, so any meaning has to come from the parser
	 * or the context. The text is inserted unescaped, so it must not contain quotes or
	 * backslashes.
	 */
	private static String said(String text) {
		return "{\"rc\":4,\"text\":\"" + text + "\"}";
	}

	@Test
	public void weatherQuestionGivesTypedSlots() {
		SHSemanticResult r = parse(null, WEATHER);
		assertEquals(Understand, r.getType());
		// CURRENT_DAY becomes today's date.
		assertEquals(day(0), weather(r).getDatetime().getDate());
		assertEquals("深圳市", weather(r).getLocation().getCity());
	}

	@Test
	public void tomorrowFollowUpGivesTheNextDaysWeatherForTheSameCity() {
		// In the weather context the follow-up keeps the service and city and moves the date one
		// day ahead.
		SHSemanticResult r = parse(parse(null, WEATHER).getUnderstand(), said("明天呢？"));
		assertEquals(Understand, r.getType());
		assertEquals("weather", r.getUnderstand().getService());
		assertEquals(day(1), weather(r).getDatetime().getDate());
		assertEquals("深圳市", weather(r).getLocation().getCity());
	}

	@Test
	public void followUpsNameAnExplicitDateOrAnotherCity() {
		// A spoken explicit date becomes "20160507".
		SHSemanticResult r = parse(parse(null, WEATHER).getUnderstand(), said("那2016年5月7号呢"));
		assertEquals("20160507", weather(r).getDatetime().getDate());
		// Chained on the previous result, a new city replaces the location while the date set by
		// the last follow-up carries over.
		r = parse(r.getUnderstand(), said("那上海呢"));
		assertEquals("上海", weather(r).getLocation().getCity());
		assertEquals("20160507", weather(r).getDatetime().getDate());
	}

	@Test
	public void telephoneRequestGivesTheNameForTheAppToLookUp() {
		SHSemanticResult r = parse(null, "{\"rc\":0,\"operation\":\"CALL\",\"service\":\"telephone\",\"text\":\"打电话给张三\","
				+ "\"semantic\":{\"slots\":{\"name\":\"张三\"}}}");
		assertEquals(Understand, r.getType());
		KdSlotsTelephone slots = (KdSlotsTelephone) r.getUnderstand().getSemantic().getSlots();
		assertEquals("张三", slots.getName());
		// With no contacts looked up, phoneInfos stays null and only the name is filled.
		assertNull(slots.getPhoneInfos());
	}

	@Test
	public void scheduleGivesItsDatetime() {
		SHSemanticResult r = parse(null, "{\"rc\":0,\"operation\":\"CREATE\",\"service\":\"schedule\",\"text\":\"5月8号早上八点提醒我开会\","
				+ "\"semantic\":{\"slots\":{\"name\":\"reminder\",\"content\":\"开会\","
				+ "\"datetime\":{\"type\":\"DT_BASIC\",\"date\":\"2016-05-08\",\"time\":\"08:00:00\"}}}}");
		assertEquals(Understand, r.getType());
		KdSlotsSchedule slots = (KdSlotsSchedule) r.getUnderstand().getSemantic().getSlots();
		// ISO "2016-05-08" and "08:00:00" are turned into "20160508" and "080000".
		assertEquals("20160508", slots.getDatetime().getDate());
		assertEquals("080000", slots.getDatetime().getTime());
		assertEquals("开会", slots.getContent());
	}

	@Test
	public void volumeUpPhraseMatchesItsSystemCommand() {
		// With no previous context, the phrase alone, trailing "！" included, has to be recognised
		// as a command.
		SHSemanticResult r = parse(null, said("把声音调大一点！"));
		assertEquals(Command, r.getType());
		assertEquals(70000, r.getVoiceCommand().getServiceType());
		assertEquals("largen", r.getVoiceCommand().getOption());
	}

	@Test
	public void answersToAPhoneOrReminderQuestionAreCommandsOfThatContext() {
		KdUnderstand phone = parse(null, "{\"rc\":0,\"service\":\"telephone\",\"text\":\"打电话给张三\","
				+ "\"semantic\":{\"slots\":{\"name\":\"张三\"}}}").getUnderstand();
		// In a telephone context, "第二个" becomes a select command with target "2".
		SHSemanticResult r = parse(phone, said("第二个"));
		SHVoiceCommand c = r.getVoiceCommand();
		assertEquals(Command, r.getType());
		assertEquals(60001, c.getServiceType());
		assertEquals("select", c.getOption());
		assertEquals("2", c.getTarget());
		// The command result keeps the earlier understanding, so a caller can continue in that
		// context.
		assertEquals(phone, r.getUnderstand());

		KdUnderstand reminder = parse(null, "{\"rc\":0,\"service\":\"schedule\",\"text\":\"提醒我开会\","
				+ "\"semantic\":{\"slots\":{\"content\":\"开会\"}}}").getUnderstand();
		// In a schedule context, "好的" becomes a confirmation under a different service type than
		// the phone case.
		c = parse(reminder, said("好的")).getVoiceCommand();
		assertEquals(60000, c.getServiceType());
		assertEquals("right", c.getOption());
	}

	@Test
	public void nonsenseGivesUnknown() {
		// Babble with no context and no matching phrase gives Unknown rather than a guessed
		// service.
		assertEquals(Unknown, parse(null, said("呜哩哇啦咕噜")).getType());
	}

	@Test
	public void segmentationKeepsANameAddedToTheDictionaryWhole() {
		// The default dictionary splits the device name, while passing it as an extra word keeps
		// it as one token.
		assertFalse(WordSegmentation.segmentToList("打开蓝精灵灯").contains("蓝精灵灯"));
		assertTrue(WordSegmentation.segmentToList("打开蓝精灵灯", new String[] { "蓝精灵灯" }).contains("蓝精灵灯"));
	}
}
