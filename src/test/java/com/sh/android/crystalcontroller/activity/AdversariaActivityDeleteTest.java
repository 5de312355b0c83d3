/*
 * Long-presses the second row of the memo list, checks the confirmation text, confirms, and waits
 * for the removal toast. The list and the title count then drop to one memo. On the server, "交水费"
 * is kept with isDeleted set to 1 rather than being removed.
 */
package com.sh.android.crystalcontroller.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.host.Host;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdversariaActivityDeleteTest {

	/** Long press, confirm: the memo leaves the list and the server keeps it marked deleted. */
	@Test
	public void deleteMemoByLongPress() {
		Host h = MemoSteps.openList();
		h.item("adv_list_view", 1, true);
		assertEquals("确定将客厅水晶的该条提醒删除吗？", Host.texts(h.view("dialog_txt_body_two")));
		h.click("dialog_btn_ok_two");
		h.pump(10000, () -> "移除成功。".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("[list of 1: 吃药 | 下午23:30 /每天]", MemoSteps.list(h));
		assertEquals("记事提醒(1条)", MemoSteps.title(h));
		assertEquals(1, MemoSteps.onServer(h, "交水费").getIntValue("isDeleted"));
	}
}
