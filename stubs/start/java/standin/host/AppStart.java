package standin.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app under Robolectric from the manifest's launcher intent against the backend
 * stand-in, sends what the Unity scene sends first ({"TypeId":100}), keeps the main looper going for
 * -Dstart.seconds (default 20) and prints each screen that opens. With -Dstart.user and
 * -Dstart.password it launches as a phone where that user signed in before (Welcome signs in).
 * -Dstart.nowait=true does not wait for that session (Welcome's update dialog waits for the user).
 * -Dstart.script=FILE then plays a script, one step a line, as the scene and the user would:
 *   unity JSON | click ID | longclick ID | type ID TEXT | item ID POS | longitem ID POS | back
 *   | wait SECONDS | screen | drag ID PIXELS | start CLASS | page ID POS | push {"cmd":..,"from":..,"to":..,"body":{..}}
 *   | brush on|off|hold|notify|show ADDRESS ... (the BLE toothbrush, standin.brush.Brush.step) | seek ID VALUE
 *   | phone wifi | phone crystal SERIAL | phone answer | phone camera TEXT (standin.phone.Phone)
 *   | heard JSON | hearerror CODE | wake | contact NAME NUMBER | alarm ACTION_OR_SERVICE | surface ID | shutter (standin.phone.Voice)
 * (run: mvn -q test -Dtest=AppStart -Dstart.script=... ; see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws IOException {
		String user = System.getProperty("start.user");
		Host h;
		if (user != null) {
			h = Boolean.getBoolean("start.nowait") ? Host.launchAgain(user, System.getProperty("start.password", ""))
					: Host.launchSignedIn(user, System.getProperty("start.password", ""));
		} else {
			h = Host.launch();
			h.unity("{\"TypeId\":100}");
		}
		String script = System.getProperty("start.script");
		List<String> steps = script == null ? new ArrayList<>()
				: Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
		for (String step : steps) {
			step = step.trim();
			if (step.isEmpty() || step.startsWith("#")) {
				continue;
			}
			String[] p = step.split(" ", 3);
			try {
				run(h, p);
			} catch (RuntimeException e) {
				h.say("step failed: " + step + " -> " + e);
			}
		}
		h.pump(1000L * Integer.getInteger("start.seconds", script == null ? 20 : 2));
		h.screen();
	}

	private static void run(Host h, String[] p) {
		String rest = p.length > 1 ? (p.length > 2 ? p[1] + " " + p[2] : p[1]) : "";
		switch (p[0]) {
			case "unity":
				h.unity(rest);
				break;
			case "click":
				h.click(p[1]);
				break;
			case "longclick":
				h.longClick(p[1]);
				break;
			case "type":
				h.type(p[1], p.length > 2 ? p[2] : "");
				break;
			case "item":
				h.item(p[1], Integer.parseInt(p[2]), false);
				break;
			case "longitem":
				h.item(p[1], Integer.parseInt(p[2]), true);
				break;
			case "back":
				h.back();
				break;
			case "wait":
				h.pump((long) (Double.parseDouble(p[1]) * 1000));
				break;
			case "screen":
				h.screen();
				break;
			case "drag":
				h.drag(p[1], Integer.parseInt(p[2]));
				break;
			case "page":
				h.page(p[1], Integer.parseInt(p[2]));
				break;
			case "start":
				h.start(p[1], p.length > 2 ? p[2] : null);
				break;
			case "push":
				h.push(rest);
				break;
			case "brush":
				h.say(standin.brush.Brush.step(rest));
				h.pump(300);
				break;
			case "seek":
				h.say("seek " + p[1] + " to " + p[2]);
				((android.widget.SeekBar) h.view(p[1])).setProgress(Integer.parseInt(p[2]));
				h.pump(100);
				break;
			case "phone":
				standin.phone.Phone.step(h, rest);
				break;
			case "heard":
			case "hearerror":
			case "wake":
			case "contact":
			case "alarm":
			case "surface":
			case "shutter":
				standin.phone.Voice.step(h, p[0], rest);
				break;
			default:
				h.say("unknown step " + p[0]);
		}
	}
}
