package standin.phone;

import android.app.AlarmManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.VoiceWakeuper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.host.Host;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the parts of the phone the voice assistant's jobs use (Robolectric's shadows are the
 * hardware): the microphone (what the user says, as the iFlytek understanding JSON of it, with a
 * short recording; an utterance that fails; the wake word), the address book (contacts the content
 * resolver answers), the alarm clock (alarms going off) and the front camera (its preview surface,
 * and the picture it takes: Robolectric's camera never answers the four-callback takePicture).
 * In the start's script: heard JSON | hearerror CODE | wake | contact NAME NUMBER | alarm ACTION_OR_SERVICE
 * | surface ID | shutter.
 */
public final class Voice {

	/** What the microphone records for an utterance: an AMR file of one second of no-data frames. */
	private static final byte[] RECORDING = recording();
	private static final List<String[]> CONTACTS = new ArrayList<>();

	private Voice() {
	}

	/** One step of the start's script. */
	public static void step(Host h, String step, String args) {
		switch (step) {
			case "heard":
				heard(h, args);
				break;
			case "hearerror":
				h.say("the understander fails with " + args);
				SpeechUnderstander.hearError(Integer.parseInt(args.trim()));
				h.pump(500);
				break;
			case "wake":
				h.say("wake word " + (VoiceWakeuper.hearWakeWord() ? "heard" : "lost (nobody listens)"));
				h.pump(500);
				break;
			case "contact":
				String[] p = args.split(" ");
				contact(h, p[0], p[1]);
				break;
			case "alarm":
				alarm(h, args.trim());
				break;
			case "surface":
				cameraPreview(h, args.trim());
				break;
			case "shutter":
				shutter(h);
				break;
			default:
				h.say("unknown step " + step);
		}
	}

	/** The user says something the iFlytek cloud understands as this JSON (the microphone records it). */
	public static void heard(Host h, String understandingJson) {
		h.say("heard " + understandingJson);
		SpeechUnderstander.hear(understandingJson, RECORDING);
		h.pump(500);
	}

	/** The phone's address book holds this contact (its phone number, read through the content resolver). */
	public static void contact(Host h, String name, String number) {
		h.say("contact " + name + " " + number);
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
		CONTACTS.add(new String[]{name, number});
	}

	/** The clock reaches the alarms set for this broadcast action or service class: they go off. */
	public static void alarm(Host h, String what) {
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm a : new ArrayList<>(shadowOf(am).getScheduledAlarms())) {
			Intent in = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
			if (in != null && (what.equals(in.getAction())
					|| in.getComponent() != null && in.getComponent().getClassName().endsWith(what))) {
				h.say("alarm goes off: " + in);
				shadowOf(am).fireAlarm(a);
			}
		}
		h.pump(500);
	}

	/** The front camera (with its colour effects) and the preview surface of this SurfaceView appear. */
	public static void cameraPreview(Host h, String surfaceId) {
		cameraPreview(h, surfaceId, "none,mono,negative,solarize");
	}

	/** The same with a camera that has these colour effects, or none at all (null). */
	public static void cameraPreview(Host h, String surfaceId, String effects) {
		h.say("front camera previews on " + surfaceId);
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, info);
		Camera camera = Camera.open(0);
		if (effects == null) {
			camera.getParameters().remove("effect-values");
		} else {
			camera.getParameters().set("effect-values", effects);
		}
		camera.release();
		ShadowSurfaceView.FakeSurfaceHolder holder =
				((ShadowSurfaceView) Shadow.extract((SurfaceView) h.view(surfaceId))).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
			cb.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 640);
		h.pump(100);
	}

	/** The camera takes the picture the top screen asked for: it hands the screen's callback a JPEG. */
	public static void shutter(Host h) {
		h.say("the camera takes a picture for " + h.describeTop());
		Bitmap picture = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFF3366CC);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		((Camera.PictureCallback) h.top()).onPictureTaken(jpeg.toByteArray(), null);
		h.pump(300);
	}

	private static byte[] recording() {
		byte[] head = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);
		byte[] amr = Arrays.copyOf(head, head.length + 50);
		Arrays.fill(amr, head.length, amr.length, (byte) 0x7C);
		return amr;
	}

	/** The address book: ContactsContract's phone rows (display name, number). */
	private static final class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER});
			for (String[] row : CONTACTS) {
				c.addRow(row);
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
