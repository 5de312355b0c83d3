/*
 * Opens the custom remote panel through RemoteJobs and works its key grid: adding, learning,
 * pressing and deleting a key, checking the server's commands table and the SW and YKSC commands
 * sent to the crystal. Two tests swap a backend handler for a single call: the wrapper does its
 * own work, puts the original handler back, then answers through it, so only the first request is
 * changed. One seeds 24 keys to show that a checked box survives scrolling; the other delays the
 * reply to show that leaving early keeps MainActivity on top.
 */
package com.sh.android.crystalcontroller.remote;

import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sh.android.crystalcontroller.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;
import standin.host.Host;

import static com.sh.android.crystalcontroller.remote.RemoteJobs.last;
import static com.sh.android.crystalcontroller.remote.RemoteJobs.openPanel;
import static com.sh.android.crystalcontroller.remote.RemoteJobs.record;
import static com.sh.android.crystalcontroller.remote.RemoteJobs.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A custom remote: add a key, learn it, press it, delete it. */
@RunWith(RobolectricTestRunner.class)
public class FragmentCustomTest {

	@Test
	public void aKeyIsAddedLearnedSentAndDeleted() {
		Host h = openPanel(new Object[] {0xFE000000, "自定义", 0, 0, 2});
		h.click("add_am_group_2");
		AdapterView<?> grid = (AdapterView<?>) h.view("fc_grid");
		h.click("rm_add");
		h.click("dsn_bt_ok");
		toast(h, "操作执行成功。");
		assertEquals(1, grid.getAdapter().getCount());
		// The server row of the new key, named 按键, whose ids are compared with what the crystal
		// receives.
		JSONObject key = record(h, "commands", "commandName", "按键");

		h.item("fc_grid", 0, true);
		h.click("dialog_btn_ok_five");
		// Learning sends SW carrying the key's commandId, and the learning success toast follows.
		assertEquals(key.getString("commandId"), last(h, "SW", 1).getString("commandId"));
		toast(h, "学习成功。");
		h.item("fc_grid", 0, false);
		// Pressing the learned key sends YKSC whose keys are the row's command.
		assertEquals(key.getString("command"), last(h, "YKSC", 1).getString("keys"));

		// Cleared so the next toast check cannot match the earlier success toast.
		ShadowToast.reset();
		h.click("rm_del");
		// In delete mode, checking the box and pressing rm_add confirms the deletion.
		h.click("cg_box");
		h.click("rm_add");
		toast(h, "操作执行成功。");
		assertTrue(h.pump(2000, () -> grid.getAdapter().getCount() == 0));
		// The row stays in the table with isDeleted set to 1 rather than being removed.
		assertEquals(1, key.getIntValue("isDeleted"));
	}

	/** A key checked for deleting stays checked when the grid scrolls it away and back. */
	@Test
	public void aCheckedKeyStaysCheckedWhenTheGridScrolls() {
		Host h = openPanel(new Object[] {0xFE000000, "自定义", 0, 0, 2});
		// the remote has 24 keys on the server when the app asks for them
		String search = "/app-restful-api/command/search.do";
		BackendServer.Handler keys = h.backend.handler(search);
		h.backend.register(search, req -> {
			// The keys are added inside the first search call, so they exist only once the app
			// asks; the normal handler then lists all 24.
			for (int i = 0; i < 24; i++) {
				JSONObject key = new JSONObject();
				key.put("commandId", "key" + i);
				key.put("terminalId", RemoteJobs.CRYSTAL);
				key.put("commandObjectId", req.getString("commandObjectId"));
				key.put("commandName", "按键" + i);
				key.put("isOk", 0);
				key.put("isSelect", 0);
				key.put("isDeleted", 0);
				key.put("createTime", "20160802100000");
				key.put("updateTime", "20160802100000");
				h.backend.table("commands").add(key);
			}
			h.backend.register(search, keys);
			return keys.handle(req);
		});
		h.click("add_am_group_2");
		GridView grid = (GridView) h.view("fc_grid");
		assertTrue(h.pump(5000, () -> grid.getAdapter().getCount() == 24));

		String save = "/app-restful-api/command/save.do";
		BackendServer.Handler saves = h.backend.handler(save);
		JSONArray sent = new JSONArray();
		h.backend.register(save, req -> {
			// Records the commands of the first save only, then the normal handler takes over.
			sent.addAll(req.getJSONArray("commands"));
			h.backend.register(save, saves);
			return saves.handle(req);
		});

		h.click("rm_del");
		h.click("cg_box");
		// Scrolling to the last key and back reuses the first cell's view; each pump lets the grid
		// lay out before the next move.
		grid.setSelection(23);
		h.pump(200);
		grid.setSelection(0);
		h.pump(200);
		h.click("rm_add");
		assertTrue(h.pump(5000, () -> !sent.isEmpty()));
		// Only key0 was checked, so the save holds exactly one command, marked deleted.
		assertEquals(1, sent.size());
		assertEquals("key0", sent.getJSONObject(0).getString("commandId"));
		assertEquals(1, sent.getJSONObject(0).getIntValue("isDeleted"));
	}

	/** Leaving the custom remote before its keys come from the server: the late reply changes nothing on screen. */
	@Test
	public void leavingBeforeTheKeysArriveIsQuiet() {
		Host h = openPanel(new Object[] {0xFE000000, "自定义", 0, 0, 2});
		String search = "/app-restful-api/command/search.do";
		BackendServer.Handler keys = h.backend.handler(search);
		h.backend.register(search, req -> {
			try {
				// The half-second delay lets back run before the reply; the 1500 ms pump waits
				// past it.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				// Restores the interrupt flag that catching the exception cleared.
				Thread.currentThread().interrupt();
			}
			h.backend.register(search, keys);
			return keys.handle(req);
		});
		h.click("add_am_group_2");
		h.back();
		h.pump(1500);
		assertTrue(h.top() instanceof MainActivity);
	}
}
