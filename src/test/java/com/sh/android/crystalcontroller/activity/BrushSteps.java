package com.sh.android.crystalcontroller.activity;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.shadows.ShadowDialog;

import standin.host.Host;

/** Shared steps of the toothbrush tests: demo's bound brush, the scene's brush commands, the server's records. */
public final class BrushSteps {
	public static final String BRUSH = "CN_000006_YASHUA_d3d9446802a44259755d38e6d163e820";
	public static final String ADDRESS = "D0:B5:C2:90:20:01";

	private BrushSteps() {
	}

	/** Signs in as demo and opens demo's brush in the scene (Unity 101, SmartType 2): the brush id is set, the link starts. */
	public static Host openBrush() {
		Host h = Host.launchSignedIn("demo", "demo123");
		h.unity("{\"TypeId\":101,\"Message\":\"{\\\"SmartId\\\":\\\"" + BRUSH + "\\\",\\\"SmartType\\\":2}\"}");
		return h;
	}

	/** Unity 111 with this state (0 settings, 1 calendar, 2 harvest), until the screen's data came (its wait dialog closed). */
	public static void brushScreen(Host h, int state, Class<?> screen) {
		h.unity("{\"TypeId\":111,\"Message\":\"{\\\"state\\\":" + state + "}\"}");
		h.pump(10000, () -> screen.isInstance(h.top()) && !waiting());
	}

	/** Whether a wait dialog ("正在…，请稍后。。。") is showing. */
	public static boolean waiting() {
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请稍后");
	}

	/** The record of this server table whose key has this value, or null. */
	public static JSONObject onServer(Host h, String table, String key, String value) {
		for (int i = 0; i < h.backend.table(table).size(); i++) {
			JSONObject r = h.backend.table(table).getJSONObject(i);
			if (value.equals(r.getString(key))) {
				return r;
			}
		}
		return null;
	}
}
