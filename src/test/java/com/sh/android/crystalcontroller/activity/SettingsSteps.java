package com.sh.android.crystalcontroller.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import standin.host.Host;

/** Steps the settings, Wi-Fi and QR tests share. */
final class SettingsSteps {
	private SettingsSteps() {
	}

	static final String CRYSTAL = "CN_000006_SHUIJING_8f14e45fceea167a5a36dedd4bea2543";

	/** The crystal's panel, as Unity 101 opens it. */
	static void openPanel(Host h) {
		h.unity("{\"TypeId\":101,\"Message\":\"{\\\"SmartId\\\":\\\"" + CRYSTAL + "\\\",\\\"SmartType\\\":1}\"}");
	}

	/** The user taps a panel button until its screen opens (the panel needs the terminal's details first). */
	static void tapUntil(Host h, String id, Class<?> screen) {
		for (int i = 0; i < 20 && !screen.isInstance(h.top()); i++) {
			h.pump(200);
			h.click(id);
		}
	}

	/** What a QR scanner reads off the image shown (a light code on the page's dark ground). */
	static String qr(ImageView v) throws NotFoundException {
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.ALSO_INVERTED, true);
		RGBLuminanceSource src = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(src)), hints).getText();
	}

	/** The backend's record of the user with this name. */
	static JSONObject user(Host h, String name) {
		for (Object o : h.backend.table("users")) {
			if (name.equals(((JSONObject) o).getString("name"))) {
				return (JSONObject) o;
			}
		}
		return null;
	}
}
