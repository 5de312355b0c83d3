package com.sh.android.crystalcontroller.activity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import standin.backend.BackendServer;
import standin.host.Host;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityMemoTest {

	/**
	 * A memo due in a minute and a half, saved from another phone before a later one: the panel
	 * keeps it as still to come, so the list (which asks only for changes since the newest kept) shows it.
	 */
	@Test
	public void panelKeepsAMemoDueInAFewMinutes() {
		SimpleDateFormat gmt = new SimpleDateFormat("yyyyMMddHHmmss");
		gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		BackendServer s = BackendServer.start();
		s.table("memos").add(memo("开会", gmt.format(new Date(System.currentTimeMillis() + 90000)), "20261201000001"));
		s.table("memos").add(memo("浇花", "20301231000000", "20261201000002"));

		Host h = MemoSteps.openList();
		assertTrue(MemoSteps.list(h), MemoSteps.list(h).contains("开会"));
	}

	private static JSONObject memo(String content, String time, String updateTime) {
		JSONObject m = new JSONObject();
		m.put("id", "id-" + updateTime);
		m.put("operatorId", MemoSteps.USER);
		m.put("remindInnerId", MemoSteps.CRYSTAL);
		m.put("content", content);
		m.put("time", time);
		m.put("timeType", 1);
		m.put("isDeleted", 0);
		m.put("createTime", updateTime);
		m.put("updateTime", updateTime);
		return m;
	}
}
