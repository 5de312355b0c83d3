/*
 * Adds a TV through the wizard on an empty panel: the type and a brand are chosen, code sets are
 * tried with YKSC packets, and a name is checked and saved to the server's commandObjects table.
 * The local remote table is then cleared and the panel reopened from Unity, so the slot's name can
 * only come back from the server's record.
 */
package com.sh.android.crystalcontroller.remote;

import com.alibaba.fastjson.JSONObject;
import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.activity.MainActivity;
import com.sh.android.crystalcontroller.db.CrystalcontorllerDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.host.Host;

import static com.sh.android.crystalcontroller.remote.RemoteJobs.CRYSTAL;
import static com.sh.android.crystalcontroller.remote.RemoteJobs.last;
import static com.sh.android.crystalcontroller.remote.RemoteJobs.openPanel;
import static com.sh.android.crystalcontroller.remote.RemoteJobs.record;
import static com.sh.android.crystalcontroller.remote.RemoteJobs.text;
import static com.sh.android.crystalcontroller.remote.RemoteJobs.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The add-device wizard from an empty slot: type, brand, code sets, name, save. */
@RunWith(RobolectricTestRunner.class)
public class FragmentWizardsFourTest {

	@Test
	public void aTvAddedThroughTheWizardComesBackFromTheServer() throws Exception {
		Host h = openPanel();
		h.click("add_am_group_0");
		h.item("grid", 0, false);
		h.item("android:list", 1, false);
		// The title is the brand followed by a step counter such as "(1/5)"; cutting at the first
		// '(' leaves the brand, and its index in strs_tv_brand is the row the packets and the
		// record must carry.
		String brand = text(h, "ram_tv_main_title").replaceAll("\\(.*", "");
		int row = Arrays.asList(h.app.getResources().getStringArray(R.array.strs_tv_brand)).indexOf(brand);
		assertTrue(text(h, "ram_tv_main_title").endsWith("(1/5)"));

		h.click("text_test");
		JSONObject power = last(h, "YKSC", 1);
		assertEquals("8203", power.getString("keys"));
		assertEquals(0, power.getIntValue("deviceIndex"));
		assertEquals(row, power.getIntValue("deviceRow"));
		assertEquals(8192, power.getIntValue("deviceType"));
		// Moving to the next code set turns deviceIndex from 0 to 1, the value the saved record
		// then holds.
		h.click("text_down");
		assertEquals(1, last(h, "YKSC", 2).getIntValue("deviceIndex"));

		h.click("text_yes");
		h.click("text_four_yes");
		assertEquals(brand, text(h, "dsn_et_devices_name"));
		// An empty name is refused with a toast and nothing is saved to the server.
		h.type("dsn_et_devices_name", "");
		h.click("dsn_bt_ok");
		toast(h, "名称不能为空。。。");
		assertTrue(h.backend.table("commandObjects").isEmpty());

		h.type("dsn_et_devices_name", "客厅电视");
		h.click("dsn_bt_ok");
		toast(h, "添加设备成功！");
		JSONObject saved = record(h, "commandObjects", "commandObjectName", "客厅电视");
		assertEquals(1, saved.getIntValue("deviceIndex"));
		assertEquals(row, saved.getIntValue("deviceRow"));
		assertEquals(0, saved.getIntValue("sequence"));

		// the panel again, on a phone that kept no devices: the slot comes from the server
		h.back();
		// Without local rows, mark_am_txt_0 can only show the name once the reopened panel has it
		// from the server.
		CrystalcontorllerDao.getInstance(h.app).clearTable("remote");
		h.unity("{\"TypeId\":101,\"Message\":\"{\\\"SmartId\\\":\\\"" + CRYSTAL + "\\\",\\\"SmartType\\\":1}\"}");
		assertTrue(h.top() instanceof MainActivity);
		assertTrue(h.pump(5000, () -> "客厅电视".equals(text(h, "mark_am_txt_0"))));
	}
}
