/*
 * Binds the first cell of the TV page's channel grid to number 12 and checks that a short press on
 * it then sends one YKSC packet with several key codes joined by underscores.
 */
package com.sh.android.crystalcontroller.remote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.Host;

import static com.sh.android.crystalcontroller.remote.RemoteJobs.last;
import static com.sh.android.crystalcontroller.remote.RemoteJobs.openPanel;
import static com.sh.android.crystalcontroller.remote.RemoteJobs.toast;
import static org.junit.Assert.assertEquals;

/** The TV page's channel grid: a channel bound to its number sends the key macro. */
@RunWith(RobolectricTestRunner.class)
public class FragmentWatchTVTest {

	@Test
	public void aBoundChannelSendsItsKeyMacro() {
		Host h = openPanel(new Object[] {8192, "客厅电视", 3, 2, 0});
		h.click("add_am_group_0");
		h.click("text_tv_custom");
		h.click("dialog_btn_ok");
		// A long press (true) opens the editor for the cell; the short press (false) below sends.
		h.item("grid", 0, true);
		h.type("scp_edit", "12");
		h.click("scp_ok");
		h.click("scp_yes");
		toast(h, "添加成功。");
		h.item("grid", 0, false);
		assertEquals("8207_8209_8233", last(h, "YKSC", 1).getString("keys"));
	}
}
