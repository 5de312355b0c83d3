/*
 * With the memo list open, the simulated crystal sends an MMC packet carrying a changed
 * memorandum. The test waits for the new content to show, then checks that the list still has two
 * rows: the changed one with its new text, time and repeat, and the other row left as it was.
 */
package com.sh.android.crystalcontroller.activity;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.Host;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdversariaActivityPushTest {

	/** The crystal changes a memo and tells the app (MMC): its row in the open list is replaced. */
	@Test
	public void memoChangedOnTheCrystalReplacesItsRow() {
		Host h = MemoSteps.openList();
		// The id must be that of a memo already listed, so its row is replaced rather than a third
		// one added.
		MemoSteps.crystalSends(h, "MMC", JSON.parseObject("{\"memorandum\":{\"id\":\"d9d4f495e875a2e075a1a4a6e1b9770f\","
				+ "\"time\":\"20161201120000\",\"timeType\":1,\"repeat\":\"EVERYDAY\",\"content\":\"饭后吃药\",\"remindInnerId\":\""
				+ MemoSteps.CRYSTAL + "\",\"isDeleted\":0,\"isNew\":true,\"createTime\":\"20161202080000\",\"updateTime\":\"20261216170000\"}}"));
		h.pump(5000, () -> MemoSteps.list(h).contains("饭后吃药"));

		assertEquals("[list of 2: 饭后吃药 | 下午12:00 /每天 ; 交水费 | 30/01/05上午01:30 /一次]", MemoSteps.list(h));
	}
}
