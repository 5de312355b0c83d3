package com.sh.android.crystalcontroller.services;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.cloud.SpeechSynthesizer;

import standin.host.Host;
import standin.phone.Voice;

/** Steps of the voice assistant's jobs: the signed-in session, Unity's talk button and what the user says. */
public final class VoiceSteps {
	private VoiceSteps() {
	}

	/** A phone where "demo" signed in before: the session runs (voice service started and bound). */
	public static Host session() {
		Host h = Host.launchSignedIn("demo", "demo123");
		SpeechSynthesizer.clearSpokenTexts();
		return h;
	}

	/** Unity's talk button (TypeId 105), then the user says what iFlytek understands as this JSON. */
	public static void ask(Host h, String json) {
		h.unity("{\"TypeId\":105}");
		Voice.heard(h, json);
	}

	/** Unity's talk button, then words iFlytek does not understand (rc 4): the app's own commands. */
	public static void command(Host h, String text) {
		ask(h, "{\"rc\":4,\"text\":\"" + text + "\"}");
	}

	/** Whether the assistant says this (in one spoken text) within a few seconds. */
	public static boolean says(Host h, String text) {
		return h.pump(5000, () -> spoken().contains(text));
	}

	/** Everything spoken so far, joined by "|". */
	public static String spoken() {
		return String.join("|", SpeechSynthesizer.getSpokenTexts());
	}

	/** The Message of the newest message of this TypeId Unity got. */
	public static JSONObject unityMessage(Host h, int typeId) {
		return JSON.parseObject(h.lastUnity(typeId)).getJSONObject("Message");
	}
}
