/*
 * Drives the app from launch to the login screen, then tests registration, login and password
 * recovery by typing into views and clicking them through Host, which also holds the backend the
 * app talks to. Each test starts with toLogin, which marks the guide as seen and sends Unity
 * message 100 so the start lands on LoginActivity. Answers that need the server are awaited with
 * pump, which repeats until its condition holds or the time runs out. Errors found on the device
 * are asserted right after the click.
 */
package com.sh.android.crystalcontroller.activity;

import android.content.Context;
import android.view.View;

import com.sh.android.crystalcontroller.utils.ZqTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start without a saved sign-in, the guide seen before: the login, register and password screens. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/**
	 * The identifier that must be online on the push server once demo signs in; the login test
	 * waits for it together with the member list.
	 */
	static final String DEMO = "a87ff679a2f3e71d9181a67b7542122c";
	/**
	 * The exact Unity 200 message expected after demo signs in: a Type 1 member and a Type 2
	 * member, compared as one string, so key order and spacing must match.
	 */
	static final String DEMO_MEMBERS = "{\"Message\":{\"Smarts\":[{\"Id\":\"CN_000006_SHUIJING_8f14e45fceea167a5a36dedd4bea2543\","
			+ "\"Name\":\"客厅水晶\",\"Type\":1},{\"Id\":\"CN_000006_YASHUA_d3d9446802a44259755d38e6d163e820\","
			+ "\"Name\":\"小明的牙刷\",\"Type\":2}]},\"TypeId\":200}";

	@Test
	public void registerRefusesABadOrTakenNameAndLoginThenHasTheNewName() {
		Host h = toLogin();
		h.click("al_bt_regist");
		// The name is refused without a server round trip, so the label is already set when the
		// click returns and no pump is needed.
		fillRegister(h, "bad!name");
		assertEquals("   用户名只能为英文、数字且长度不能超过30位字符。", label(h, "ar_lable"));
		fillRegister(h, "demo");
		// demo already exists on the server, so this refusal only comes back after a request,
		// hence the wait.
		assertTrue(h.pump(10000, () -> label(h, "ar_lable").equals("   该用户名已经存在。")));
		fillRegister(h, "newuser1");
		// A successful registration returns to LoginActivity with the new name already in the user
		// name field.
		assertTrue(h.pump(10000, () -> h.top() instanceof LoginActivity));
		assertEquals("newuser1", label(h, "al_et_user_name"));
	}

	@Test
	public void loginShowsItsErrorsThenStartsTheSessionWithTheCirclesMembers() {
		Host h = toLogin();
		h.type("al_et_user_name", "");
		h.click("al_bt_login");
		assertEquals("   账号不能为空。", label(h, "al_lable"));
		h.type("al_et_user_name", "demo");
		h.type("al_et_pass_word", "wrong");
		h.click("al_bt_login");
		assertTrue(h.pump(10000, () -> label(h, "al_lable").equals("   您的密码错误。")));
		h.type("al_et_pass_word", "demo123");
		h.click("al_bt_login");
		// Both the member list and the push sign-in follow the login reply, so the wait covers
		// both before either is asserted.
		assertTrue(h.pump(10000, () -> h.lastUnity(200) != null && h.backend.push.isOnline(DEMO)));
		assertEquals(DEMO_MEMBERS, h.lastUnity(200));
		assertTrue(h.top() instanceof Unity3DActivity);
		boolean ball = false;
		// The floating ball is added through the window manager, not inside an activity, so it is
		// searched among the views held by Robolectric's window manager.
		ShadowWindowManagerImpl wm = Shadow.extract(h.app.getSystemService(Context.WINDOW_SERVICE));
		for (View v : wm.getViews()) {
			ball |= v.findViewById(h.app.getResources().getIdentifier("float_image", "id", h.app.getPackageName())) != null;
		}
		assertTrue("floating window shown", ball);
	}

	@Test
	public void forgottenPasswordTellsAnUnknownUserAndAUserWithoutMailbox() {
		Host h = toLogin();
		h.click("lg_forgot_pwd");
		h.type("fp_edit_user", "nobody");
		h.click("fp_commit");
		assertTrue(h.pump(10000, () -> label(h, "fp_lable").equals("   您输入的用户名不存在。")));
		h.type("fp_edit_user", "demo");
		h.click("fp_commit");
		assertTrue(h.pump(10000, () -> label(h, "fp_lable").equals("   您输入的用户名没有绑定邮箱。")));
	}

	/** A launch after the guide was seen, with no saved sign-in: Welcome leads to login. */
	private static Host toLogin() {
		Host h = Host.launch();
		// Set before message 100 is sent, so the start follows the path where the guide was
		// already seen.
		ZqTool.getZqTool(h.app).setFirst();
		h.unity("{\"TypeId\":100}");
		assertTrue(h.pump(10000, () -> h.top() instanceof LoginActivity));
		return h;
	}

	private static void fillRegister(Host h, String name) {
		h.type("ar_et_user_name", name);
		h.type("ar_et_pass_word", "pw1234");
		h.type("ar_et_re_pass_word", "pw1234");
		h.click("ar_regist_submit");
	}

	/**
	 * Host.texts gathers the text shown under the view; the labels compared above keep their three
	 * leading spaces.
	 */
	private static String label(Host h, String id) {
		return Host.texts(h.view(id));
	}
}
