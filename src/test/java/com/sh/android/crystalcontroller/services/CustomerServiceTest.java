/*
 * Sends the voice assistant words iFlytek does not understand and checks the app's own answers. A
 * story found in Solr is spoken in two pieces, each also sent to Unity, and a question Solr lacks
 * goes out as a UC push packet with an uploaded recording; without an answer the assistant falls
 * back to a spoken apology.
 */
package com.sh.android.crystalcontroller.services;

import com.alibaba.fastjson.JSON;
import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import standin.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

	/** A story Solr has is spoken in pieces of 80 characters, each shown to Unity (206) with its place. */
	@Test
	public void storyFromSolrInPieces() throws Exception {
		String answer = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/solr-qa.json").toPath()),
				StandardCharsets.UTF_8)).getJSONArray("qa").getJSONObject(0).getString("answer");
		Host h = VoiceSteps.session();
		VoiceSteps.command(h, "讲一个小红帽的故事");
		// A first piece of exactly 80 characters plus a second one means the answer has 81 to 160
		// characters, and joined they must equal it unchanged.
		assertTrue(VoiceSteps.spoken(), h.pump(5000, () -> SpeechSynthesizer.getSpokenTexts().size() == 2));
		List<String> pieces = SpeechSynthesizer.getSpokenTexts();
		assertEquals(80, pieces.get(0).length());
		assertEquals(answer, pieces.get(0) + pieces.get(1));
		List<String> toasts = h.unitySent(206);
		for (int i = 0; i < 2; i++) {
			// size() - 2 + i picks the last two 206 messages in order, so piece i matches message
			// i.
			String toast = toasts.get(toasts.size() - 2 + i);
			assertEquals(pieces.get(i), JSON.parseObject(toast).getJSONObject("Message").getString("Answer"));
			assertEquals(i, JSON.parseObject(toast).getJSONObject("Message").getIntValue("CurrentAnswerSubIndex"));
			assertEquals(2, JSON.parseObject(toast).getJSONObject("Message").getIntValue("AnswerSubLength"));
		}
	}

	/**
	 * What Solr lacks goes to the customer service: the recording is uploaded and a UC packet goes out;
	 * its UC_RES answer is spoken. With no answer, after 30 s the assistant says "您的语音无法理解".
	 */
	@Test
	public void unknownGoesToTheCustomerService() throws Exception {
		Host h = VoiceSteps.session();
		VoiceSteps.command(h, "讲一个恐龙的故事");
		assertTrue(VoiceSteps.spoken(), VoiceSteps.says(h, "恐龙生活在很久很久以前"));
		String uc = h.backend.push.log.stream().filter(l -> l.contains("\"UC\"") && l.contains("恐龙")).findFirst().get();
		String recording = JSON.parseObject(uc.substring(uc.indexOf('{'))).getJSONObject("body").getString("voiceUrl");
		File uploaded = new File(System.getProperty("oss.root"), "sh15storage/" + recording);
		// The upload must begin with the #!AMR header of an AMR recording.
		assertTrue(new String(Files.readAllBytes(uploaded.toPath()), StandardCharsets.US_ASCII).startsWith("#!AMR"));

		long asked = System.currentTimeMillis();
		VoiceSteps.command(h, "火星上有外星人吗");
		assertTrue(h.pump(3000, () -> h.backend.push.log.stream().anyMatch(l -> l.contains("火星上有外星人吗"))));
		assertTrue(VoiceSteps.spoken(), h.pump(40000, () -> VoiceSteps.spoken().endsWith("您的语音无法理解")));
		// At least 29 s must pass between asking and the fallback, so it cannot have come at once.
		assertTrue(System.currentTimeMillis() - asked >= 29000);
	}
}
