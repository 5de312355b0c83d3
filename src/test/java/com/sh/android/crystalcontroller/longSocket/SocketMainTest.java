/*
 * Starts the backend with a push authenticator that records each sign-in body and accepts only
 * lily with secret, answering with user id u-7. The saved host and user name point HttpSocketPush
 * at that server; each test then saves a password and creates the service, which runs the socket
 * on its own thread. The first test waits for the link and for u-7 to be online, routes an RTE
 * frame, and expects its message in a broadcast. The second expects a wrong password to make the
 * service stop itself. After each test the service is destroyed and its thread joined.
 */
package com.sh.android.crystalcontroller.longSocket;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSONObject;
import com.dranero.general.TestLooper;
import com.sh.android.crystalcontroller.services.HttpSocketPush;
import com.sh.android.crystalcontroller.utils.ShCcBaseSP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.PushServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The long socket as HttpSocketPush runs it: to sh_ip:8000 (the push stand-in on this helper's
 * loopback address), signed in with the saved name and password.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketMainTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Filled on the server's thread and read by the test, so adding is synchronized.
	 */
	private final List<JSONObject> auths = new ArrayList<>();
	private BackendServer backend;
	private ServiceController<HttpSocketPush> push;

	@Before
	public void savedSignIn() {
		backend = BackendServer.start();
		backend.push.authenticator = body -> {
			synchronized (auths) {
				auths.add(body);
			}
			// A user id accepts the sign-in; null refuses it.
			return "lily".equals(body.getString("name")) && "secret".equals(body.getString("pass")) ? "u-7" : null;
		};
		ShCcBaseSP.setString(app, "sh_ip", backend.host);
		ShCcBaseSP.setString(app, "sh_user_name", "lily");
	}

	@After
	public void stopSocket() throws InterruptedException {
		// Read before destroy so the loop thread can still be joined; the 5 s bound keeps a stuck
		// thread from hanging the run.
		Thread loop = push.get().mThread;
		push.destroy();
		if (loop != null) {
			loop.join(5000);
		}
	}

	@Test
	public void signsInThenTurnsAPushedRteIntoTheHttpAuthBroadcast() {
		ShCcBaseSP.setString(app, "sh_pass_word", "secret");
		List<String> heard = new ArrayList<>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The message of an RTE frame arrives as the auth_message extra.
				heard.add(intent.getStringExtra("auth_message"));
			}
		}, new IntentFilter("com.sh.android.crystalcontroller.httpAuth"));
		push = Robolectric.buildService(HttpSocketPush.class).create();

		// Both sides must agree: the app's flag and the server's view of u-7.
		assertTrue(TestLooper.pump(10000, () -> SocketMain.isConnected.get() && backend.push.isOnline("u-7")));
		assertEquals("lily", auths.get(0).getString("name"));
		assertEquals("secret", auths.get(0).getString("pass"));

		JSONObject body = new JSONObject();
		body.put("message", "detest");
		// The frame goes from c-1 to u-7 with the message in its body.
		backend.push.route(PushServer.Frame.of("RTE", "c-1", "u-7", body));
		assertTrue(TestLooper.pump(10000, () -> !heard.isEmpty()));
		assertEquals("detest", heard.get(0));
	}

	@Test
	public void refusedSignInStopsTheServiceInsteadOfRetrying() {
		ShCcBaseSP.setString(app, "sh_pass_word", "wrong");
		push = Robolectric.buildService(HttpSocketPush.class).create();

		// The service stops itself after a refused sign-in, and neither flag is left set.
		assertTrue(TestLooper.pump(10000, () -> shadowOf(push.get()).isStoppedBySelf()));
		assertFalse(SocketMain.isRunning.get());
		assertFalse(SocketMain.isConnected.get());
	}
}
