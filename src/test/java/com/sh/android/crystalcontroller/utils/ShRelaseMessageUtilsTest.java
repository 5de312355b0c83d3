/*
 * Relays an HTE packet through ShRelaseMessageUtils.relaseMessage and checks both ends: the
 * callback reports success with the response text, and the device registered for HTE gets one
 * frame with the right command, sender, receiver and message.
 */
package com.sh.android.crystalcontroller.utils;

import com.dranero.general.TestLooper;
import com.sh.android.crystalcontroller.http.SdkHttpRequest;
import com.sh.android.crystalcontroller.packets.HttpRequestTest;
import com.sh.android.crystalcontroller.packets.bean.HttpTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.PushServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MainActivity's LAN test packet (HTE) relayed to the crystal through <root>/app-restful-api/util/pushMessager.do. */
@RunWith(RobolectricTestRunner.class)
public class ShRelaseMessageUtilsTest {

	@Test
	public void relayReachesPushMessagerWithTheFramedPacket() {
		BackendServer backend = BackendServer.start();
		// Synchronized lists, as the frame handler and the callbacks may run off the test thread.
		List<PushServer.Frame> atCrystal = Collections.synchronizedList(new ArrayList<PushServer.Frame>());
		// Each HTE frame the relay delivers is recorded, and the handler answers with no frames.
		backend.push.device("HTE", f -> {
			atCrystal.add(f);
			return Collections.emptyList();
		});
		List<String> ends = Collections.synchronizedList(new ArrayList<String>());

		// "c-1" is the crystal both as relay target and packet receiver; "u-7" is the sender the
		// frame must show.
		ShRelaseMessageUtils.relaseMessage("http://" + backend.host + ":" + backend.port, "c-1",
				new HttpRequestTest(new HttpTest("detest"), "u-7", "c-1"), new SdkHttpRequest.IHttpRespond() {
					@Override
					public void httpSuccessed(String respond) {
						ends.add("ok " + respond);
					}

					@Override
					public void httpFail(int statusCode) {
						ends.add("fail " + statusCode);
					}
				});

		assertTrue(TestLooper.pump(10000, () -> !ends.isEmpty()));
		// "ok ok" is httpSuccessed called with the response "ok".
		assertEquals("ok ok", ends.get(0));
		assertEquals(1, atCrystal.size());
		PushServer.Frame f = atCrystal.get(0);
		assertEquals("HTE", f.cmd());
		assertEquals("u-7", f.from());
		assertEquals("c-1", f.to());
		assertEquals("detest", f.body().getString("message"));
	}
}
