/*
 * Posts a login map as JSON through SdkShVolley.loadDefaultJsonMessage to a local BackendServer.
 * The server's /test/login.do handler answers with a userId for password "secret" and fails with
 * code 10003 otherwise. The listener stores either the parsed ShBaseBean or a "code message"
 * string in answers, and post() pumps the main looper for up to 15 s for the first one. A third
 * case sends to port 1, where the connection is expected to be refused, and expects the network
 * error code with its message.
 */
package com.dranero.general.net.voley;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dranero.general.TestLooper;
import com.dranero.general.beans.ShBaseBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A JSON POST through SdkShVolley/ShVolley to the backend stand-in, answered through the listener. */
@RunWith(RobolectricTestRunner.class)
public class SdkShVolleyTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Object> answers = new ArrayList<>();
	private BackendServer backend;

	@Before
	public void startBackend() {
		backend = BackendServer.start();
		// Throwing Fail makes the backend answer with that code and message; returning a body
		// makes it answer with success.
		backend.register("/test/login.do", req -> {
			if (!"secret".equals(req.getString("password"))) {
				throw new BackendServer.Fail(10003, "密码错误");
			}
			JSONObject body = new JSONObject();
			body.put("userId", req.getString("name") + "-id");
			return body;
		});
	}

	private Object post(String root, Object request) {
		// Cleared so that answers.get(0) is this call's answer and not one left from an earlier
		// post.
		answers.clear();
		SdkShVolley.loadDefaultJsonMessage(app, root + "/test/login.do", request, new ShVolley.IVolleyRequestlistener() {
			@Override
			public void okDate(Object date) {
				answers.add(date);
			}

			@Override
			public void errDate(int errCode, String errDis) {
				answers.add(errCode + " " + errDis);
			}
		});
		assertTrue("no answer", TestLooper.pump(15000, () -> !answers.isEmpty()));
		return answers.get(0);
	}

	@Test
	public void okDateForRet0AndErrDateWithCodeAndMessageOtherwise() {
		String root = "http://" + backend.host + ":" + backend.port;
		Map<String, String> login = new HashMap<>();
		login.put("name", "lily");
		login.put("password", "secret");
		// The cast only holds on the okDate path; an error string here throws ClassCastException.
		ShBaseBean ok = (ShBaseBean) post(root, login);
		// The body is turned back into text and parsed, so the check does not depend on the body's
		// runtime type.
		assertEquals("lily-id", JSON.parseObject(ok.getBody().toString()).getString("userId"));

		login.put("password", "wrong");
		// A wrong password arrives through errDate as the backend's code and message joined by a
		// space.
		assertEquals("10003 密码错误", post(root, login));
	}

	@Test
	public void refusedConnectionGivesTheNetworkCode() {
		assertEquals(JsonErrListener.ERR_CODE_NETWORK + " 网络未连接，请开启网络!",
				post("http://" + backend.host + ":1", new HashMap<String, String>()));
	}
}
