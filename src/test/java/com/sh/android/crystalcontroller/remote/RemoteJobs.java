package com.sh.android.crystalcontroller.remote;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import standin.host.Host;

import static org.junit.Assert.assertTrue;

/** The start of the remote jobs: the demo user signs in and opens the crystal's panel from Unity (TypeId 101). */
public final class RemoteJobs {
	public static final String USER = "a87ff679a2f3e71d9181a67b7542122c";
	public static final String CRYSTAL = "CN_000006_SHUIJING_8f14e45fceea167a5a36dedd4bea2543";

	private RemoteJobs() {
	}

	/** Signs in and opens the panel; devices given as {type, name, row, index, slot} are on the server first. */
	public static Host openPanel(Object[]... devices) {
		Host h = Host.launchSignedIn("demo", "demo123");
		h.backend.table("commandObjects").clear();
		h.backend.table("commands").clear();
		for (Object[] d : devices) {
			JSONObject o = new JSONObject();
			o.put("commandObjectId", UUID.randomUUID().toString());
			o.put("terminalId", CRYSTAL);
			o.put("deviceType", d[0]);
			o.put("commandObjectName", d[1]);
			o.put("deviceRow", d[2]);
			o.put("deviceIndex", d[3]);
			o.put("sequence", d[4]);
			o.put("isDeleted", 0);
			o.put("createTime", "20160802100000");
			o.put("updateTime", "20160802100000");
			h.backend.table("commandObjects").add(o);
		}
		synchronized (h.backend.push.log) {
			h.backend.push.log.clear();
		}
		h.unity("{\"TypeId\":101,\"Message\":\"{\\\"SmartId\\\":\\\"" + CRYSTAL + "\\\",\\\"SmartType\\\":1}\"}");
		toast(h, "水晶联网正常，请使用!");
		return h;
	}

	/** Waits for the toast. */
	public static void toast(Host h, String text) {
		assertTrue("toast " + text + ", last: " + ShadowToast.getTextOfLatestToast(),
				h.pump(5000, () -> ShadowToast.showedToast(text)));
	}

	public static String text(Host h, String id) {
		return ((TextView) h.view(id)).getText().toString();
	}

	/** The bodies of the packets with this command the app sent the crystal, oldest first. */
	public static List<JSONObject> sent(Host h, String cmd) {
		List<JSONObject> out = new ArrayList<>();
		synchronized (h.backend.push.log) {
			for (String line : h.backend.push.log) {
				if (line.startsWith("relay ")) {
					JSONObject env = JSON.parseObject(line.substring(6));
					if (cmd.equals(env.getString("cmd"))) {
						out.add(env.getJSONObject("body"));
					}
				}
			}
		}
		return out;
	}

	/** The newest packet with this command, waited for until there are n. */
	public static JSONObject last(Host h, String cmd, int n) {
		assertTrue("packets " + cmd, h.pump(5000, () -> sent(h, cmd).size() >= n));
		List<JSONObject> all = sent(h, cmd);
		return all.get(all.size() - 1);
	}

	/** The server's record of this table with this field value. */
	public static JSONObject record(Host h, String table, String key, Object value) {
		synchronized (h.backend) {
			for (Object o : h.backend.table(table)) {
				if (value.equals(((JSONObject) o).get(key))) {
					return (JSONObject) o;
				}
			}
		}
		return null;
	}
}
