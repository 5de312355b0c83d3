package com.sh.android.crystalcontroller.activity;

import com.alibaba.fastjson.JSONObject;

import standin.host.Host;

/** Shared steps of the reminder tests: the demo user's crystal, its reminder list, the server's memos. */
public final class MemoSteps {
	public static final String USER = "a87ff679a2f3e71d9181a67b7542122c";
	public static final String CRYSTAL = "CN_000006_SHUIJING_8f14e45fceea167a5a36dedd4bea2543";

	private MemoSteps() {
	}

	/** Signs in as demo, opens the crystal's panel (Unity 101) and its reminders (record button) until loaded. */
	public static Host openList() {
		Host h = Host.launchSignedIn("demo", "demo123");
		h.unity("{\"TypeId\":101,\"Message\":\"{\\\"SmartType\\\":1,\\\"SmartId\\\":\\\"" + CRYSTAL + "\\\"}\"}");
		h.pump(10000, () -> h.top() instanceof MainActivity);
		h.click("am_bt_record");
		h.pump(10000, () -> h.top() instanceof AdversariaActivity && title(h).startsWith("记事提醒("));
		return h;
	}

	public static String title(Host h) {
		return Host.texts(h.view("home_title_txt"));
	}

	/** What the reminder list shows: "[list of n: content | date ; ...]". */
	public static String list(Host h) {
		return Host.texts(h.view("adv_list_view"));
	}

	/** The memo with this content the server keeps, or null. */
	public static JSONObject onServer(Host h, String content) {
		for (int i = 0; i < h.backend.table("memos").size(); i++) {
			JSONObject m = h.backend.table("memos").getJSONObject(i);
			if (content.equals(m.getString("content"))) {
				return m;
			}
		}
		return null;
	}

	/** The crystal sends the app a packet (through pushMessager.do) with this body, once the app's socket is up. */
	public static void crystalSends(Host h, String cmd, Object body) {
		h.pump(10000, () -> h.backend.push.isOnline(USER));
		JSONObject env = new JSONObject();
		env.put("cmd", cmd);
		env.put("from", CRYSTAL);
		env.put("to", USER);
		env.put("body", body);
		h.push(env.toJSONString());
	}
}
