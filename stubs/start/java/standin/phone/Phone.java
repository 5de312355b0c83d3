package standin.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSurfaceView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.backend.BackendServer;
import standin.host.Host;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone's other parts and the world around it, for the host (Robolectric's shadows are the
 * hardware): the Wi-Fi networks the phone's scan finds (stubs/wifi-around.json, -Dwifi.data), a crystal
 * of the backend's devices within Bluetooth range ({@link CrystalBluetooth}), the outside apps the
 * app asks for a result (the camera writes a picture where it is told, the gallery gives a picture,
 * crop hands back the cropped bitmap) and the camera's preview frames (a QR code held before it).
 * In the start's script: phone wifi | phone crystal SERIAL | phone answer | phone camera TEXT.
 */
public final class Phone {
	private Phone() {
	}

	/** One step of the start's script ("phone ..."). */
	public static void step(Host h, String args) {
		String[] p = args.split(" ", 2);
		switch (p[0]) {
			case "wifi":
				wifiAround();
				break;
			case "crystal":
				crystalInRange(p[1]);
				break;
			case "answer":
				answer(h);
				break;
			case "camera":
				cameraSees(h, p[1]);
				break;
			default:
				h.say("unknown phone step " + p[0]);
		}
	}

	/** The phone's system parts the host lacks: the media store provider. */
	public static void system() {
		media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	private static MediaStoreProvider media;

	/** The Wi-Fi networks around (what a scan finds): SSID -> password. */
	public static Map<String, String> wifiAround() {
		Map<String, String> passwords = new LinkedHashMap<>();
		List<ScanResult> results = new ArrayList<>();
		for (Object o : networks()) {
			JSONObject n = (JSONObject) o;
			results.add(ShadowScanResult.newInstance(n.getString("ssid"), n.getString("bssid"),
					n.getString("capabilities"), n.getIntValue("level"), n.getIntValue("frequency")));
			passwords.put(n.getString("ssid"), n.getString("password"));
		}
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(results);
		return passwords;
	}

	private static List<Object> networks() {
		try {
			String text = new String(Files.readAllBytes(Paths.get(System.getProperty("wifi.data", "stubs/wifi-around.json"))),
					StandardCharsets.UTF_8);
			return JSON.parseObject(text).getJSONArray("networks");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The crystal with this serial number (a device the backend knows) comes within Bluetooth range. */
	public static CrystalBluetooth crystalInRange(String serial) {
		for (Object o : BackendServer.get().table("terminals")) {
			JSONObject t = (JSONObject) o;
			if (serial.equals(t.getString("serialNumber"))) {
				return CrystalBluetooth.inRange(t.getString("name"), t.getString("bluetoothAddress"), wifiAround());
			}
		}
		throw new IllegalArgumentException("no device " + serial);
	}

	/** The outside app the top screen last asked for a result does its part and answers. */
	public static void answer(Host h) {
		Activity top = h.top();
		ShadowActivity.IntentForResult asked = shadowOf(top).getNextStartedActivityForResult();
		if (asked == null) {
			throw new IllegalStateException("no app asked for a result on " + h.describeTop());
		}
		Intent in = asked.intent;
		Intent data = null;
		int code = Activity.RESULT_OK;
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(in.getAction())) {
			Uri out = in.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			try (OutputStream os = new FileOutputStream("content".equals(out.getScheme()) ? media.fileOf(out)
					: new File(out.getPath()))) {
				picture(os, 0x3F7FBF);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		} else if (Intent.ACTION_PICK.equals(in.getAction())) {
			File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "IMG_0001.png");
			f.getParentFile().mkdirs();
			try (OutputStream os = new FileOutputStream(f)) {
				picture(os, 0xBF7F3F);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			data = new Intent().setData(Uri.fromFile(f));
		} else if ("com.android.camera.action.CROP".equals(in.getAction())) {
			Bitmap picked = BitmapFactory.decodeFile(in.getData().getPath());
			Bitmap cropped = Bitmap.createScaledBitmap(picked, in.getIntExtra("outputX", picked.getWidth()),
					in.getIntExtra("outputY", picked.getHeight()), true);
			data = new Intent();
			if (in.getBooleanExtra("return-data", false)) {
				data.putExtra("data", cropped);
			}
		} else {
			code = Activity.RESULT_CANCELED;
		}
		h.say("outside app answers " + in.getAction() + (code == Activity.RESULT_OK ? ": ok" : ": cancelled"));
		h.outside.remove(in);
		shadowOf(top).receiveResult(in, code, data);
		h.pump(200);
	}

	/** A picture as the camera or gallery keeps it: a PNG. */
	private static void picture(OutputStream os, int rgb) throws IOException {
		BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 240; y++) {
			for (int x = 0; x < 320; x++) {
				img.setRGB(x, y, (x / 40 + y / 40) % 2 == 0 ? rgb : 0xFFFFFF);
			}
		}
		ImageIO.write(img, "png", os);
	}

	/**
	 * A QR code of text is held before the camera: the top screen's preview surface appears and the
	 * camera it opened (and previews on) hands its callback one frame (NV21) showing the code.
	 */
	public static void cameraSees(Host h, String text) {
		Activity top = h.top();
		h.say("camera sees a QR code of " + text);
		for (SurfaceView sv : surfaces(top.getWindow().getDecorView(), new ArrayList<SurfaceView>())) {
			SurfaceHolder holder = sv.getHolder();
			for (SurfaceHolder.Callback cb : new ArrayList<>(((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks())) {
				cb.surfaceCreated(holder);
			}
		}
		Camera camera = openCamera(top);
		if (camera == null || !shadowOf(camera).isPreviewing()) {
			throw new IllegalStateException("no camera previews on " + h.describeTop());
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
		h.pump(500);
	}

	private static List<SurfaceView> surfaces(View v, List<SurfaceView> out) {
		if (v instanceof SurfaceView) {
			out.add((SurfaceView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				surfaces(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	/** The camera the screen holds open. */
	private static Camera openCamera(Activity a) {
		for (Class<?> c = a.getClass(); c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == Camera.class) {
					f.setAccessible(true);
					try {
						return (Camera) f.get(a);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		return null;
	}

	/** An NV21 frame: the QR code (dark modules on white) in the middle, grey chroma. */
	static byte[] frame(String text, int width, int height) {
		int side = Math.min(width, height) * 3 / 4;
		BitMatrix m;
		try {
			m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		} catch (WriterException e) {
			throw new IllegalStateException(e);
		}
		byte[] nv21 = new byte[width * height * 3 / 2];
		Arrays.fill(nv21, 0, width * height, (byte) 0xFF);
		Arrays.fill(nv21, width * height, nv21.length, (byte) 0x80);
		int x0 = (width - m.getWidth()) / 2, y0 = (height - m.getHeight()) / 2;
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				if (m.get(x, y)) {
					nv21[(y0 + y) * width + x0 + x] = 0;
				}
			}
		}
		return nv21;
	}
}
