/*
 * Opens the crystal's panel with a TV and a box on the server and checks the YKSC packet each TV
 * key click sends. A long press plus the confirm dialog learns a key: an SW packet names it,
 * toasts report start and success, and that key then sends the command the local DAO stored for
 * it. The IPTV page repeats the learning and must show no timeout toast afterwards.
 */
package com.sh.android.crystalcontroller.remote;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.sh.android.crystalcontroller.beans.response.Command;
import com.sh.android.crystalcontroller.db.CrystalcontorllerDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.host.Host;

import static com.sh.android.crystalcontroller.remote.RemoteJobs.CRYSTAL;
import static com.sh.android.crystalcontroller.remote.RemoteJobs.USER;
import static com.sh.android.crystalcontroller.remote.RemoteJobs.last;
import static com.sh.android.crystalcontroller.remote.RemoteJobs.openPanel;
import static com.sh.android.crystalcontroller.remote.RemoteJobs.record;
import static com.sh.android.crystalcontroller.remote.RemoteJobs.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The TV page (and the IPTV page): keys become YKSC packets, a long press learns a key. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTVTest {

	@Test
	public void keysSendTheirCodesAndALearnedKeySendsTheLearnedCode() {
		// The TV's row 3 and index 2 are what its packets must carry; slot 1 puts the box behind
		// add_am_group_1, the IPTV page used below.
		Host h = openPanel(new Object[] {8192, "客厅电视", 3, 2, 0}, new Object[] {8448, "盒子", 1, 0, 1});
		h.click("add_am_group_0");
		h.click("text_tv_power");
		// n counts every YKSC packet since openPanel cleared the push log, so the volume click
		// below is number 2 and the learned click number 3.
		JSONObject power = last(h, "YKSC", 1);
		assertEquals("8203", power.getString("keys"));
		assertEquals(8192, power.getIntValue("deviceType"));
		assertEquals(3, power.getIntValue("deviceRow"));
		assertEquals(2, power.getIntValue("deviceIndex"));
		h.click("text_tv_vol_add");
		assertEquals("8201", last(h, "YKSC", 2).getString("keys"));

		h.longClick("text_tv_vol_add");
		h.click("dialog_btn_ok_five");
		assertEquals("8201", last(h, "SW", 1).getString("commandName"));
		toast(h, "按键开始学习。");
		toast(h, "学习成功。");
		// The learned code is looked up by user, crystal, the TV's server id (found by its name)
		// and the key's code.
		String sid = record(h, "commandObjects", "commandObjectName", "客厅电视").getString("commandObjectId");
		Command learned = CrystalcontorllerDao.getInstance(h.app).queryTV(USER, CRYSTAL, sid, "8201");
		h.click("text_tv_vol_add");
		JSONObject sent = last(h, "YKSC", 3);
		assertEquals(learned.command, sent.getString("keys"));
		assertEquals(0xFE000000, sent.getIntValue("deviceType"));

		// the same learning on the IPTV page, and no timeout after it succeeded
		h.back();
		// Cleared so the toast checks below cannot be met by the TV page's toasts of the same
		// text.
		ShadowToast.reset();
		h.click("add_am_group_1");
		h.longClick("text_iptv_mute");
		h.click("dialog_btn_ok_five");
		assertEquals("8451", last(h, "SW", 2).getString("commandName"));
		toast(h, "按键开始学习。");
		toast(h, "学习成功。");
		// Moves the main looper 26 s ahead so a pending learning timeout would have fired by the
		// check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
		assertFalse(ShadowToast.showedToast("按键学习超时。"));
	}
}
