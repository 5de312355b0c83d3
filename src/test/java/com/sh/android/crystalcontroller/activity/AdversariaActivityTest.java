package com.sh.android.crystalcontroller.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.Host;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdversariaActivityTest {

	/** The crystal's memos on the server (stubs/memo-data.json), the deleted one left out, each with its time and repeat. */
	@Test
	public void listShowsTheCrystalsMemosFromTheServer() {
		Host h = MemoSteps.openList();
		assertEquals("记事提醒(2条)", MemoSteps.title(h));
		assertEquals("[list of 2: 吃药 | 下午23:30 /每天 ; 交水费 | 30/01/05上午01:30 /一次]", MemoSteps.list(h));
	}
}
