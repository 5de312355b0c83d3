/*
 * Encodes text as a QR code with ZXing and shows it in an ImageView. Set modules are drawn in the
 * caller's colour and the rest in QR_COLOR_BG.
 */
package com.sh.android.macgicrubik.qr.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.dranero.general.utils.BaseLog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class QrBitmap {

	/** 二维码的背景色 (ARGB) */
	public static int QR_COLOR_BG = 0xFFFFFFFF;

	/**
	 * 把内容生成二维码, 显示在target上
	 * @param fgColor 二维码的颜色 (ARGB)
	 */
	public static void createImage(Context context, String content, ImageView target, int fgColor) {
		// Null or empty content clears the image instead of being encoded.
		if (content == null || content.length() == 0) {
			target.setImageBitmap(null);
			return;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Two thirds of the screen's short side.
		int size = Math.min(dm.widthPixels, dm.heightPixels) * 2 / 3;
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		try {
			// UTF-8 lets non-Latin text be encoded, and margin 1 keeps a one-module quiet zone.
			// The matrix is size by size, e.g. 720 pixels on a 1080x1920 screen.
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// The pixels are row-major, so pixel (x, y) sits at y*width + x.
					pixels[y * width + x] = matrix.get(x, y) ? fgColor : QR_COLOR_BG;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
			target.setImageBitmap(bitmap);
		} catch (WriterException e) {
			// On failure the view keeps whatever image it had before.
			BaseLog.e("QrBitmap", "生成二维码失败:" + e);
		}
	}
}
