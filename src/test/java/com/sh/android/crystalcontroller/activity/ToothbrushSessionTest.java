/*
 * Follows one brush link from opening to reconnecting, driving the brush by characteristic
 * notifications and reading what the app sends to Unity by TypeId. A record is held on fc03 before
 * opening, so the app finds offline history to upload at connect. Two brushings follow: the first
 * reaches two minutes and gets a SUN prize on 212, the second ends short and its 212 answer has
 * RetState 0 and no prizes. Unity 110 closes the GATT link and 113 links the brush again.
 */
package com.sh.android.crystalcontroller.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.brush.Brush;
import standin.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Unity 101 with the brush: the GATT link, the brush's offline history, a brushing of two minutes
 * (uploaded once, a prize) and a short one (uploaded when it ends, no prize); Unity 110 and 113.
 */
@RunWith(RobolectricTestRunner.class)
public class ToothbrushSessionTest {

	@Test
	public void aSessionIsReportedUploadedAndReconnectedAfterAStop() {
		Brush b = Brush.on(BrushSteps.ADDRESS, "SMART_BRUS");
		// kept offline: 2026-11-20 20:30:00, 150 s
		b.hold("fc03", Brush.hex("5354 0100 1A0B14141E00 9600 4544"));
		Host h = BrushSteps.openBrush();
		// Both must hold: the app has sent states 1 and 2 on 209, and it has written the single
		// byte 2 to fc02.
		assertTrue(h.pump(10000, () -> h.unitySent(209).size() == 2 && Arrays.equals(b.value("fc02"), new byte[] {2})));
		assertEquals(Arrays.asList(state(209, 1), state(209, 2)), h.unitySent(209));
		JSONObject offline = BrushSteps.onServer(h, "toothBrushHistories", "startTime", gmt("20261120203000"));
		assertEquals(150, offline.getIntValue("toothBrushTime"));

		b.notify("fa05", Brush.hex("1A0C10080000"));
		b.notify("fa02", Brush.hex("01"));
		assertEquals(state(210, 1), h.lastUnity(210));
		b.notify("fa07", Brush.hex("3C00"));
		// Each fa07 notification is passed on as a Unity 211 message with the value asserted.
		assertEquals(state(211, 60), h.lastUnity(211));
		b.notify("fa07", Brush.hex("7800"));
		assertTrue(h.pump(5000, () -> h.lastUnity(212) != null));
		JSONObject prize = JSON.parseObject(h.lastUnity(212)).getJSONObject("Message");
		assertEquals(1, prize.getIntValue("RetState"));
		assertEquals("SUN", prize.getJSONArray("Prizes").getJSONObject(0).getString("prizeType"));
		assertEquals("20261216080000", prize.getString("BeginTime"));
		b.notify("fa02", Brush.hex("00"));
		b.notify("fa02", Brush.hex("01"));
		b.notify("fa07", Brush.hex("5A00"));
		b.notify("fa02", Brush.hex("00"));
		// The short brushing is uploaded when the brush reports its end, which gives the second
		// 212 message.
		assertTrue(h.pump(5000, () -> h.unitySent(212).size() == 2));
		prize = JSON.parseObject(h.lastUnity(212)).getJSONObject("Message");
		assertEquals(0, prize.getIntValue("RetState"));
		assertEquals(0, prize.getJSONArray("Prizes").size());
		// Three rows: the offline record and the two brushings, each saved once.
		assertEquals(3, h.backend.table("toothBrushHistories").size());

		h.unity("{\"TypeId\":110,\"Message\":\"{\\\"SmartType\\\":2}\"}");
		assertTrue(shadowOf(b.gatt).isClosed());
		h.unity("{\"TypeId\":113}");
		assertTrue(h.pump(10000, () -> h.unitySent(209).size() == 4));
		assertEquals(state(209, 2), h.lastUnity(209));
		assertTrue(h.pump(5000, () -> Arrays.equals(b.value("fc02"), new byte[] {2})));
		// Still three rows after the reconnect, so the held offline record is not uploaded a
		// second time.
		assertEquals(3, h.backend.table("toothBrushHistories").size());
	}

	private static String state(int typeId, int state) {
		// Builds the exact JSON text compared, for example state(209, 1) gives
		// {"Message":{"state":1},"TypeId":209}.
		return "{\"Message\":{\"state\":" + state + "},\"TypeId\":" + typeId + "}";
	}

	/** The Greenwich form of a local time, as the app sends it. */
	private static String gmt(String local) {
		return com.dranero.general.utils.ShTimeUtils.localTimeToGreenwich(local);
	}
}
