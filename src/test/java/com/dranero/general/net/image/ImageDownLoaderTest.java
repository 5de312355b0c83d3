/*
 * Checks that two ImageViews asking for the same URL while its download is in flight both end up
 * showing one shared Bitmap. A local HttpServer serves an 8x8 PNG, but it signals "asked" when a
 * request arrives and holds the reply until "answer" is released. This makes the second
 * showImageForFormat call happen while the first download is pending. The test then releases the
 * reply and polls, idling the main looper, until both views have changed from the placeholder or
 * five seconds pass.
 */
package com.dranero.general.net.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageDownLoaderTest {

	/** Two views ask for the same picture while it is still downloading: both show it. */
	@Test
	public void twoViewsAskingForOnePictureBothShowIt() throws Exception {
		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFF3366CC);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		// asked opens when the server receives a request; answer lets the handler send its reply.
		CountDownLatch asked = new CountDownLatch(1);
		CountDownLatch answer = new CountDownLatch(1);
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 5);
		http.createContext("/", ex -> {
			asked.countDown();
			try {
				// The wait is bounded, so the handler thread still finishes if the test fails
				// before counting down.
				answer.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			ex.sendResponseHeaders(200, png.size());
			try (OutputStream os = ex.getResponseBody()) {
				os.write(png.toByteArray());
			}
		});
		http.start();
		try {
			String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/head.png";
			Context app = RuntimeEnvironment.getApplication();
			// The placeholder drawable's id, or 0 if no such resource exists.
			int none = app.getResources().getIdentifier("user_head_image_select", "drawable", app.getPackageName());
			String file = new File(app.getCacheDir(), "head.png").getPath();
			ImageView first = new ImageView(app);
			ImageView second = new ImageView(app);
			ImageDownLoader.getInstance(app).showImageForFormat(app, ImageDownLoader.FORMAT_SRC, first, none, url, file, true);
			// The second view is asked only after the server holds the first request, so it asks
			// for a download already under way.
			assertTrue(asked.await(5, TimeUnit.SECONDS));
			ImageDownLoader.getInstance(app).showImageForFormat(app, ImageDownLoader.FORMAT_SRC, second, none, url, file, true);
			// What the first view shows before the reply, normally the placeholder; the loop below
			// waits until both views differ from it.
			Bitmap shown = bitmap(first);
			answer.countDown();
			long end = System.currentTimeMillis() + 5000;
			while ((bitmap(first) == shown || bitmap(second) == shown) && System.currentTimeMillis() < end) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertNotNull(bitmap(first));
			// assertSame requires the very same Bitmap object in both views, not just equal
			// pixels.
			assertSame(bitmap(first), bitmap(second));
		} finally {
			http.stop(0);
		}
	}

	private static Bitmap bitmap(ImageView v) {
		// Returns null when the view has no drawable or a drawable that is not a BitmapDrawable.
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
	}
}
