/*
 * Puts three brushings into the server's history table, opens the brush calendar through
 * BrushSteps, and reads each grid cell's sun and moon icons by drawable name. The cell for a day
 * comes from cell, which assumes a Sunday-first grid that starts at the month's first weekday. The
 * test also opens one day's detail screen, then moves to the previous month and waits until
 * BrushSteps has nothing pending before it checks the title and icons.
 */
package com.sh.android.crystalcontroller.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.dranero.general.utils.ShTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import standin.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Unity 111 state 1: the month's brushings from the server as sun/moon icons, a day's times, the month before. */
@RunWith(RobolectricTestRunner.class)
public class ToothBrushCalendarTest {

	@Test
	public void theMonthShowsTheBrushingsAndADayItsTimes() {
		Calendar today = Calendar.getInstance();
		Calendar before = (Calendar) today.clone();
		// Day 10 is set before going back a month because every month has a 10th, so the month
		// change never clamps the day.
		before.set(Calendar.DAY_OF_MONTH, 10);
		before.add(Calendar.MONTH, -1);
		Host h = BrushSteps.openBrush();
		// Two brushings today, 130 s in the morning and 60 s in the evening, then one of 150 s at
		// night in the previous month.
		brushed(h, today, "083000", 130);
		brushed(h, today, "200000", 60);
		brushed(h, before, "210000", 150);
		BrushSteps.brushScreen(h, 1, ToothBrushCalendarActivity.class);
		int cell = cell(today);
		// 130 s reaches two minutes and shows the sun; 60 s does not, so the moon shows in its
		// grey form.
		assertEquals("sunny moon_g", icons(h, cell));
		// A neighbouring cell with no brushing: the next cell, or the one before when today sits
		// in the last column (cell % 7 == 6).
		assertEquals("- -", icons(h, cell + (cell % 7 == 6 ? -1 : 1)));
		h.item("abc_gv_cal", cell, false);
		assertTrue(h.top() instanceof BrushDateInfoActivity);
		assertEquals("每次刷满2分钟才会有太阳或月亮奖励哦 | 早上 | 130s | 晚上 | 60s",
				Host.texts(h.top().getWindow().getDecorView()).replaceAll(".*日 \\| (.*) \\| 每次刷满2分钟可获得.*", "$1"));

		h.back();
		h.click("abc_month_left");
		assertTrue(h.pump(5000, () -> !BrushSteps.waiting()));
		assertEquals(new SimpleDateFormat("yyyy年MM月").format(before.getTime()), Host.texts(h.view("abc_tv_title")));
		// 150 s at 21:00 gives a moon and no sun on that day.
		assertEquals("- moon", icons(h, cell(before)));
	}

	/** The server keeps a brushing of the brush at this local day and time (Greenwich, as the app uploads). */
	private static void brushed(Host h, Calendar day, String time, int seconds) {
		JSONObject his = new JSONObject();
		// The id is numbered by the table's size, so each added row gets a different id.
		his.put("brushHistoryId", "h" + h.backend.table("toothBrushHistories").size());
		his.put("terminalId", BrushSteps.BRUSH);
		// The day as yyyyMMdd plus the hhmmss time, for example the day followed by 083000,
		// converted to Greenwich time.
		his.put("startTime", ShTimeUtils.localTimeToGreenwich(new SimpleDateFormat("yyyyMMdd").format(day.getTime()) + time));
		his.put("toothBrushTime", seconds);
		h.backend.table("toothBrushHistories").add(his);
	}

	/** The grid position of this day in its month (Sunday first). */
	private static int cell(Calendar day) {
		Calendar first = (Calendar) day.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Example: if the 1st is a Wednesday (DAY_OF_WEEK 4), the 1st is cell 3 and the 10th is
		// cell 3 + 9 = 12.
		return first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
	}

	/** The sun and moon a cell shows, by drawable name, "-" when hidden. */
	private static String icons(Host h, int position) {
		GridView grid = (GridView) h.view("abc_gv_cal");
		View v = grid.getAdapter().getView(position, null, grid);
		return icon(h, v, "ibc_sunny") + " " + icon(h, v, "ibc_moon");
	}

	private static String icon(Host h, View cell, String id) {
		ImageView i = (ImageView) cell.findViewById(h.app.getResources().getIdentifier(id, "id", h.app.getPackageName()));
		// A hidden icon reads as -; a shown one is named by the resource its drawable was created
		// from, read through the Robolectric shadow.
		return i.getVisibility() != View.VISIBLE ? "-"
				: h.app.getResources().getResourceEntryName(shadowOf(i.getDrawable()).getCreatedFromResId());
	}
}
