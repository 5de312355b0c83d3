/*
 * Opens TestRequestActivity and presses the save-memo button, then the search-memo button, waiting
 * each time for the reply to appear under the log tag sh_TestRequestActivity. The regex reduces
 * each memo log line to "content isDeleted" and leaves other lines as they are. One ordered list
 * then checks the error, the three memos including the deleted one, and the final ok marker.
 */
package com.sh.android.crystalcontroller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import standin.host.Host;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TestRequestActivityTest {

	/** The developer screen: save-memo (nothing to save: the server's error) and search-memo (every memo it keeps). */
	@Test
	public void saveAndSearchMemoButtonsShowTheServersReply() {
		Host h = Host.launchSignedIn("demo", "demo123");
		h.start(TestRequestActivity.class.getName());
		h.click("ar_bt_request");
		// The waits' results are not asserted; a missing reply shows up in the final list
		// comparison.
		h.pump(10000, () -> logs().contains("Error"));
		h.click("ar_bt_request_two");
		h.pump(10000, () -> logs().contains("--------------------ok"));

		List<String> shown = new ArrayList<>();
		for (String line : logs()) {
			// For example, "memorandum = Memorandum [id=…, content=吃药, …, isDeleted=0, …]" becomes
			// "吃药 0"; a line that does not match is kept unchanged.
			shown.add(line.replaceAll("^memorandum = Memorandum \\[.*content=([^,]*), .*isDeleted=(\\d).*", "$1 $2"));
		}
		assertEquals("[Error, 取快递 1, 交水费 0, 吃药 0, --------------------ok]", shown.toString());
	}

	private static List<String> logs() {
		List<String> out = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sh_TestRequestActivity")) {
			out.add(item.msg);
		}
		return out;
	}
}
