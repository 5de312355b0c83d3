/*
 * Edits the open brush's settings screens and checks what the save button (home_title_add) writes
 * to the backend's toothBrushSettings record and to the scene. The kid's details are saved first,
 * then the volumes, and the second save must keep the name saved by the first.
 */
package com.sh.android.crystalcontroller.activity;

import com.alibaba.fastjson.JSONObject;

import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Unity 111 state 0, the brush's settings: the kid's name, sex and age (BrushDialog), then the volumes. */
@RunWith(RobolectricTestRunner.class)
public class BrushSettingsTest {

	@Test
	public void userInfoAndVolumesAreSavedOnTheServerAndTheNameInTheScene() {
		Host h = BrushSteps.openBrush();
		BrushSteps.brushScreen(h, 0, BrushSetActivity.class);
		h.click("abs_userinfo");
		// Everything up to the nickname label is cut off, leaving the name value and the two unset
		// fields.
		assertEquals("小明的牙刷 | 性别 | 未设置 | 年龄 | 未设置", Host.texts(h.view("abus_name").getRootView()).replaceAll(".*昵称 \\| ", ""));
		h.click("abus_layout_sex");
		// A wheel drag picks a value; this one lands on the sex shown as 女 and stored as -1.
		h.drag("bsd_wheel", -60);
		h.click("bnd_sure");
		h.click("abus_layout_age");
		h.drag("bsd_wheel", -120);
		h.click("bnd_sure");
		h.click("abus_name");
		h.type("bnd_name", "明明!");
		h.click("bnd_sure");
		// The exclamation mark counts as a special character, so the name dialog stays open for a
		// second try.
		assertEquals("不能包含特殊字符。", ShadowToast.getTextOfLatestToast());
		h.type("bnd_name", "明明");
		h.click("bnd_sure");
		assertEquals("女", Host.texts(h.view("abus_sex")));
		// The age text depends on where the wheel stopped, so it is read back and compared with
		// the stored kidAge.
		String age = Host.texts(h.view("abus_age"));
		h.click("home_title_add");
		assertTrue(h.pump(5000, () -> "数据设置成功".equals(ShadowToast.getTextOfLatestToast())));
		JSONObject set = BrushSteps.onServer(h, "toothBrushSettings", "terminalId", BrushSteps.BRUSH);
		assertEquals("明明", set.getString("kidName"));
		assertEquals(-1, set.getIntValue("kidSex"));
		assertEquals(age, set.getString("kidAge"));
		assertTrue(h.lastUnity(200).contains("{\"Id\":\"" + BrushSteps.BRUSH + "\",\"Name\":\"明明\",\"Type\":2}"));

		h.back();
		h.click("abs_volumeadjust");
		((SeekBar) h.view("abv_seekbar1")).setProgress(80);
		((SeekBar) h.view("abv_seekbar3")).setProgress(20);
		h.click("home_title_add");
		assertTrue(h.pump(5000, () -> !BrushSteps.waiting()));
		set = BrushSteps.onServer(h, "toothBrushSettings", "terminalId", BrushSteps.BRUSH);
		// Seekbar 1 maps to soundSize and seekbar 3 to bgmSize; the untouched effect volume stays
		// 50, and the name from the first save survives.
		assertEquals("80,50,20,明明", set.getString("soundSize") + "," + set.getString("soundEffectSize") + ","
				+ set.getString("bgmSize") + "," + set.getString("kidName"));
	}
}
