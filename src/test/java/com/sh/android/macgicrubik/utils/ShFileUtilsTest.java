/*
 * Checks that each understanding result is appended as a line to the user's FeatureData log file.
 * Once the log grows past 100 KB, the next result gets it uploaded to the local OSS folder under
 * the "oss.root" property, and the log is removed.
 */
package com.sh.android.macgicrubik.utils;

import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.services.VoiceSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import standin.host.Host;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShFileUtilsTest {

	private static String chat(String text) {
		// An rc 0 chat ANSWER result; text goes in unescaped.
		return "{\"rc\":0,\"service\":\"chat\",\"operation\":\"ANSWER\",\"text\":\"" + text + "\",\"answer\":{\"type\":\"T\",\"text\":\"嗯\"}}";
	}

	private static String read(File f) {
		try {
			// A missing file reads as "", so polling before the first write simply keeps waiting.
			return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Every understanding result is appended to the user's FeatureData log; past 100 KB the log is uploaded and removed. */
	@Test
	public void resultsAreLoggedAndUploadedPast100KB() throws Exception {
		Host h = VoiceSteps.session();
		String userId = ((CrystalAppliction) h.app).getLoginRes().userId;
		File log = new File(h.app.getExternalFilesDir(null), "FeatureData/" + userId + ".txt");
		String first = chat("你好");
		VoiceSteps.ask(h, first);
		// Each result is logged as its raw JSON followed by "\r\n".
		assertTrue(h.pump(3000, () -> read(log).endsWith(first + "\r\n")));

		// 102400 bytes of 'x' push the log past the limit, so the next result triggers the upload.
		byte[] filler = new byte[100 * 1024];
		Arrays.fill(filler, (byte) 'x');
		Files.write(log.toPath(), filler, StandardOpenOption.APPEND);
		// nanoTime makes the last entry unique, so the match below can only be this run's upload.
		String last = chat("再见" + System.nanoTime());
		VoiceSteps.ask(h, last);
		File portraits = new File(System.getProperty("oss.root"), "sh16storage/portrait/" + userId);
		assertTrue(h.pump(5000, () -> log.getParentFile().list().length == 0));
		// The uploaded object must hold the whole log, from the first entry through the filler to
		// the last one.
		assertTrue(Arrays.stream(portraits.listFiles()).anyMatch(f -> read(f).startsWith(first) && read(f).endsWith(last + "\r\n")));
	}
}
