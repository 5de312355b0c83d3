/*
 * Drives the add-memo screen opened from the memo list that MemoSteps sets up. The first test
 * checks the refusal toasts for an empty text and a past time, and confirms that nothing reached
 * the server. It then moves the wheels to tomorrow, sets a weekly repeat and saves, and compares
 * the server record with the time read off the wheels, formatted in GMT, and with the weekday
 * code. The second test has the crystal send RMAT while the add screen is open and checks that the
 * note is stored with its time and repeat as sent.
 */
package com.sh.android.crystalcontroller.activity;

import com.alibaba.fastjson.JSONObject;
import com.sh.android.crystalcontroller.utils.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import standin.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddAdversariaActivityTest {

	/**
	 * Wheels: the day before today, then an empty text and a past one-shot time are refused; then
	 * tomorrow an hour later, weekly, "周会": saved on the server (Greenwich time, W+weekday) and listed.
	 */
	@Test
	public void addMemoWithTheWheels() {
		Host h = MemoSteps.openList();
		h.click("home_title_add");
		h.click("adv_add_layout2");
		h.drag("adv_add_wheel_year", 40);
		h.click("home_title_add");
		assertEquals("提醒事件不能为空。", ShadowToast.getTextOfLatestToast());
		h.type("adv_add_content", "周会");
		h.click("home_title_add");
		assertEquals("创建的提醒时间已过期", ShadowToast.getTextOfLatestToast());
		// A refused save leaves no record on the server.
		assertNull(MemoSteps.onServer(h, "周会"));

		h.drag("adv_add_wheel_year", -80);
		h.drag("adv_add_wheel_hour", -40);
		h.click("adv_add_layout3");
		h.drag("adv_add_wheel_repeat", -80);
		assertEquals("每周", Host.texts(h.view("adv_add_txt_repeat")));
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, 1);
		// Hour and minute are read off the wheels rather than fixed, so the expected time follows
		// whatever the drags produced; the minute wheel's id is adv_add_wheel_second.
		day.set(Calendar.HOUR_OF_DAY, ((WheelView) h.view("adv_add_wheel_hour")).getCurrentItem());
		day.set(Calendar.MINUTE, ((WheelView) h.view("adv_add_wheel_second")).getCurrentItem());
		day.set(Calendar.SECOND, 0);
		h.click("home_title_add");
		// Saving returns to the memo list, so its reappearance on top marks the end of the
		// request.
		h.pump(10000, () -> h.top() instanceof AdversariaActivity);

		assertEquals("提交成功。", ShadowToast.getTextOfLatestToast());
		JSONObject saved = MemoSteps.onServer(h, "周会");
		SimpleDateFormat gmt = new SimpleDateFormat("yyyyMMddHHmmss");
		gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		// The server keeps GMT. For example, in a UTC+8 zone, 09:30 local is stored as 01:30 on
		// the same day.
		assertEquals(gmt.format(day.getTime()), saved.getString("time"));
		// Calendar numbers Sunday 1 to Saturday 7, so the string maps Sunday to '7' and Monday to
		// '1'. For example, Wednesday (4) picks charAt(3) = '3', giving "W3".
		assertEquals("W" + "7123456".charAt(day.get(Calendar.DAY_OF_WEEK) - 1), saved.getString("repeat"));
		assertEquals(MemoSteps.CRYSTAL, saved.getString("remindInnerId"));
		// The new memo heads the list, which now has three rows.
		assertTrue(MemoSteps.list(h), MemoSteps.list(h).startsWith("[list of 3: 周会 | "));
	}

	/** The crystal answers that it created a note (RMAT): the note is saved on the server as it was made. */
	@Test
	public void aNoteTheCrystalCreatedIsSaved() {
		Host h = MemoSteps.openList();
		h.click("home_title_add");
		MemoSteps.crystalSends(h, "RMAT", JSONObject.parseObject("{\"content\":\"浇花\",\"remindrTime\":\"20261220010000\","
				+ "\"repeat\":\"EVERYDAY\",\"remindInnerId\":\"" + MemoSteps.CRYSTAL + "\"}"));
		// Polls the server for up to 5 s, since the save follows the crystal's packet
		// asynchronously.
		assertTrue(h.pump(5000, () -> MemoSteps.onServer(h, "浇花") != null));

		JSONObject saved = MemoSteps.onServer(h, "浇花");
		assertEquals("20261220010000", saved.getString("time"));
		assertEquals("EVERYDAY", saved.getString("repeat"));
	}
}
