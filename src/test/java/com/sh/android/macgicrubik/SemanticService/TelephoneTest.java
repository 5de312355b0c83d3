/*
 * Runs the phone voice features end to end under Robolectric. Each test opens a session with
 * VoiceSteps and feeds it a telephone or message understanding result, or a Unity message. It then
 * checks the spoken reply, the confirmation dialog and the last intent sent outside the app. A
 * spoken answer given through Voice.heard is checked against the request before it, so the order
 * of steps within a test matters.
 */
package com.sh.android.macgicrubik.SemanticService;

import android.app.Dialog;
import android.content.Intent;

import com.sh.android.crystalcontroller.services.VoiceSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.host.Host;
import standin.phone.Voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TelephoneTest {

	/**
	 * Builds an rc 0 telephone CALL result. Text and slots are pasted in unescaped, so text must
	 * contain no quote or backslash, and slots must already be a JSON object.
	 */
	private static String telephone(String text, String slots) {
		return "{\"rc\":0,\"service\":\"telephone\",\"operation\":\"CALL\",\"text\":\"" + text + "\",\"semantic\":{\"slots\":" + slots + "}}";
	}

	/** The outside app the phone opened last, if it was for this action and address. */
	private static boolean opened(Host h, String action, String uri) {
		// The isEmpty check must come first, because last(h) would index -1 on an empty list.
		// String.valueOf turns a null data URI into "null" rather than throwing.
		return h.pump(2000, () -> !h.outside.isEmpty() && action.equals(last(h).getAction())
				&& uri.equals(String.valueOf(last(h).getData())));
	}

	/**
	 * Throws IndexOutOfBoundsException when nothing has been opened; callers check for that first.
	 */
	private static Intent last(Host h) {
		return h.outside.get(h.outside.size() - 1);
	}

	/** A spoken number is read back and shown for confirmation (207, the call dialog); "对的" calls it and closes the dialog. */
	@Test
	public void spokenNumberIsConfirmedAndCalled() {
		Host h = VoiceSteps.session();
		VoiceSteps.ask(h, telephone("打电话给13800138000", "{\"code\":\"13800138000\"}"));
		assertTrue(VoiceSteps.says(h, "请确定是否拨打电话,13800138000"));
		// The dialog is taken right after the read-back, so it is the confirmation dialog for this
		// number.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("13800138000"));
		// rc 4 marks a plain heard sentence, here the "yes" answer to the open confirmation.
		Voice.heard(h, "{\"rc\":4,\"text\":\"对的\"}");
		assertTrue(opened(h, Intent.ACTION_CALL, "tel:13800138000"));
		assertFalse(dialog.isShowing());
	}

	/** By name from the contacts: one match is confirmed, none is said so, several are chosen by number; an SMS carries its content. */
	@Test
	public void callsAndMessagesByName() {
		Host h = VoiceSteps.session();
		Voice.contact(h, "张三", "13912345678");
		Voice.contact(h, "王五", "13600000001");
		// The two contacts share one name, which forces the multiple-result branch below.
		Voice.contact(h, "王五", "13600000002");
		VoiceSteps.ask(h, telephone("打电话给张三", "{\"name\":\"张三\"}"));
		assertTrue(VoiceSteps.says(h, "请确定是否拨打张三的电话。"));
		Voice.heard(h, "{\"rc\":4,\"text\":\"对的\"}");
		assertTrue(opened(h, Intent.ACTION_CALL, "tel:13912345678"));

		// No contact by this name was added, so the lookup finds nothing.
		VoiceSteps.ask(h, telephone("打电话给李四", "{\"name\":\"李四\"}"));
		assertTrue(VoiceSteps.says(h, "没找到李四对应的电话号码"));
		VoiceSteps.ask(h, telephone("打电话给王五", "{\"name\":\"王五\"}"));
		assertTrue(VoiceSteps.says(h, "有多个搜索结果,请确定拨打第几个号码?"));
		// The row labelled 2 carries 13600000001, and asking for number 2 dials that same number.
		assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("2 | 13600000001"));
		Voice.heard(h, "{\"rc\":4,\"text\":\"打第2个\"}");
		assertTrue(opened(h, Intent.ACTION_CALL, "tel:13600000001"));

		// A message SEND result for the same contact, with its content slot; it should reuse
		// 13912345678.
		VoiceSteps.ask(h, "{\"rc\":0,\"service\":\"message\",\"operation\":\"SEND\",\"text\":\"给张三发短信说我晚点到\","
				+ "\"semantic\":{\"slots\":{\"name\":\"张三\",\"content\":\"我晚点到\"}}}");
		assertTrue(VoiceSteps.says(h, "请确定是否给张三的号码,发送短信:我晚点到"));
		assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("我晚点到"));
		Voice.heard(h, "{\"rc\":4,\"text\":\"发送\"}");
		assertTrue(opened(h, Intent.ACTION_SENDTO, "smsto:13912345678"));
		// The SMS text travels in the sms_body extra of the SENDTO intent.
		assertEquals("我晚点到", last(h).getStringExtra("sms_body"));
	}

	/** Unity's confirmation (108): type 1 calls, type 2 sends the SMS, type 3 cancels with "操作已取消". */
	@Test
	public void unityConfirmsOrCancels() {
		Host h = VoiceSteps.session();
		// Message is a JSON string nested inside the outer JSON, hence the doubled escaping.
		h.unity("{\"TypeId\":108,\"Message\":\"{\\\"type\\\":1,\\\"phoneInfo\\\":{\\\"number\\\":\\\"10086\\\"}}\"}");
		assertTrue(opened(h, Intent.ACTION_CALL, "tel:10086"));
		h.unity("{\"TypeId\":108,\"Message\":\"{\\\"type\\\":2,\\\"phoneInfo\\\":{\\\"number\\\":\\\"10086\\\"},\\\"content\\\":\\\"查话费\\\"}\"}");
		assertTrue(opened(h, Intent.ACTION_SENDTO, "smsto:10086"));
		assertEquals("查话费", last(h).getStringExtra("sms_body"));
		// Type 3 carries no phoneInfo; only a spoken reply is checked.
		h.unity("{\"TypeId\":108,\"Message\":\"{\\\"type\\\":3}\"}");
		assertTrue(VoiceSteps.says(h, "操作已取消"));
	}
}
