/*
 * Uploads 150000 random bytes as a voice file through SdkAliyunFile, then downloads the object key
 * it reports into a new file and checks the bytes match. Both calls report through one listener
 * that appends to a shared list, and end() pumps the main looper until an entry appears and
 * removes the oldest one. Each SDK call must therefore be followed by one end() call, in the same
 * order.
 */
package com.dranero.general.net.aliyun;

import com.dranero.general.TestLooper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The customer-service voice upload, then its download, through SdkAliyunFile (set up by the app at start). */
@RunWith(RobolectricTestRunner.class)
public class SdkAliyunFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Synchronized because the listener may append from SDK threads while the test thread polls
	 * and removes.
	 */
	private final List<String> ends = Collections.synchronizedList(new ArrayList<String>());
	private final IAliyunFileEnd listener = new IAliyunFileEnd() {
		@Override
		public void httpFileSucceed(String strName) {
			ends.add(strName);
		}

		@Override
		public void httpFileFail(int iCode, String strMsg) {
			// A failure is stored as "code message", so the key assertion that follows prints the
			// failure text instead of passing silently.
			ends.add(iCode + " " + strMsg);
		}

		@Override
		public void httpFilePropress(String objectKey, int byteCount, int totalSize) {
		}
	};

	private String end() {
		// Waits up to ten seconds of real time, idling the main looper so callbacks posted to it
		// can run.
		assertTrue("no end", TestLooper.pump(10000, () -> !ends.isEmpty()));
		return ends.remove(0);
	}

	@Test
	public void uploadThenDownloadGivesTheSameBytes() throws Exception {
		byte[] voice = new byte[150000];
		// The fixed seed keeps the uploaded content the same on every run.
		new Random(7).nextBytes(voice);
		File in = tmp.newFile("heard.amr");
		Files.write(in.toPath(), voice);
		SdkAliyunFile files = new SdkAliyunFile();

		files.upLoadServiceVoice(in.getPath(), "T100", "u-7", listener);
		String key = end();
		// The key has to be built from the arguments "T100" and "u-7" and keep the .amr suffix of
		// the source file.
		assertTrue(key, key.startsWith("T100/u-7/") && key.endsWith(".amr"));

		File out = new File(tmp.getRoot(), "answer.amr");
		files.downFileVioce(out.getPath(), key, listener);
		// A successful download reports the same key it was given.
		assertEquals(key, end());
		assertArrayEquals(voice, Files.readAllBytes(out.toPath()));
	}
}
