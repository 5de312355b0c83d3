package com.sh.android.crystalcontroller.remote;

import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
		JSONObject key = record(h, "commands", "commandName", "按键");

		h.item("fc_grid", 0, true);
		h.click("dialog_btn_ok_five");
		assertEquals(key.getString("commandId"), last(h, "SW", 1).getString("commandId"));
		toast(h, "学习成功。");
		h.item("fc_grid", 0, false);
		assertEquals(key.getString("command"), last(h, "YKSC", 1).getString("keys"));

		ShadowToast.reset();
		h.click("rm_del");
		h.click("cg_box");
		h.click("rm_add");
		toast(h, "操作执行成功。");
		assertTrue(h.pump(2000, () -> grid.getAdapter().getCount() == 0));
		assertEquals(1, key.getIntValue("isDeleted"));
	}
}
