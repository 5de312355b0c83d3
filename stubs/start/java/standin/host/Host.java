package standin.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.alibaba.fastjson.JSON;
import com.unity3d.player.UnityPlayer;

import standin.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the app under Robolectric, and no more: Android's activity and service
 * manager (it builds the activities and services the app starts or binds, keeps their stack and
 * lifecycle, hands activity results back), the launcher (the manifest's MAIN/LAUNCHER intent), the
 * Unity scene (it calls RecevieCommond on the Unity activity as the scene does) and the user's hands
 * (clicks and typing by view id name). It keeps the main looper going with the clock in step with
 * real time, and prints each screen that opens with its visible texts, toasts and dialogs.
 */
public class Host {

	public final Application app;
	public final BackendServer backend;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
	private int toasts;
	private int dialogs;
	public boolean quiet;
	/** The intents for activities outside the app (e.g. the system installer), oldest first. */
	public final List<Intent> outside = new ArrayList<>();

	private Host() {
		app = RuntimeEnvironment.getApplication();
		backend = BackendServer.start();
		ShadowApplication sa = shadowOf(app);
		sa.setUnbindServiceCallsOnServiceDisconnected(false);
		// the phone's media player plays the sounds the app gives it (a second each)
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
				ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
		// the phone's media store (the camera request of an old app goes through it)
		standin.phone.Phone.system();
		bindOnDemand(sa);
	}

	/**
	 * bindService with BIND_AUTO_CREATE creates the service (if not yet started) and hands the
	 * connection its onBind binder: each service of the manifest gets a binder that does so on first use.
	 */
	private void bindOnDemand(ShadowApplication sa) {
		try {
			android.content.pm.ServiceInfo[] all = app.getPackageManager().getPackageInfo(app.getPackageName(),
					PackageManager.GET_SERVICES).services;
			for (android.content.pm.ServiceInfo si : all == null ? new android.content.pm.ServiceInfo[0] : all) {
				Intent in = new Intent().setComponent(new ComponentName(app.getPackageName(), si.name));
				Class<? extends Service> local = serviceClass(in);
				if (local != null && localBinder(local)) {
					// the local-binder pattern (an inner Binder that hands out the service itself): the connection
					// gets that binder of an instance built now, which startServices creates when the bind shows
					ServiceController<? extends Service> p = Robolectric.buildService(local, in);
					prepared.put(local, p);
					sa.setComponentNameAndServiceForBindServiceForIntent(in, in.getComponent(), p.get().onBind(in));
					continue;
				}
				sa.setComponentNameAndServiceForBindServiceForIntent(in, in.getComponent(), new android.os.Binder() {
					@Override
					public android.os.IInterface queryLocalInterface(String descriptor) {
						Class<? extends Service> cls = serviceClass(in);
						ServiceController<? extends Service> c = services.get(cls);
						if (c == null) {
							say("service created (bound): " + cls.getSimpleName());
							c = Robolectric.buildService(cls, in).create();
							services.put(cls, c);
						}
						android.os.IBinder b = c.get().onBind(in);
						return b == null ? null : b.queryLocalInterface(descriptor);
					}
				});
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private final Map<Class<?>, ServiceController<? extends Service>> prepared = new HashMap<>();

	private static boolean localBinder(Class<?> service) {
		for (Class<?> k : service.getDeclaredClasses()) {
			if (android.os.Binder.class.isAssignableFrom(k) && !java.lang.reflect.Modifier.isStatic(k.getModifiers())) {
				return true;
			}
		}
		return false;
	}

	/** Starts the backend and the app from the manifest's launcher intent. */
	public static Host launch() {
		UnityPlayer.SENT.clear();
		Host h = new Host();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(h.app.getPackageName());
		List<ResolveInfo> found = h.app.getPackageManager().queryIntentActivities(main, 0);
		ActivityInfo info = found.get(0).activityInfo;
		main.setComponent(new ComponentName(info.packageName, info.name));
		main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		h.open(main);
		h.pump(200);
		return h;
	}

	/**
	 * A second launch on a phone where this user signed in before (the guide was seen, the name and
	 * password were saved): the launcher, then the scene's TypeId 100; Welcome signs in in the
	 * background and the session starts (Unity gets TypeId 200).
	 */
	public static Host launchSignedIn(String user, String password) {
		Host h = launchAgain(user, password);
		if (!h.pump(20000, () -> h.lastUnity(200) != null)) {
			throw new IllegalStateException("no session for " + user + " on " + h.describeTop());
		}
		return h;
	}

	/** The same second launch, without waiting for the session (Welcome may wait for the user: its update dialog). */
	public static Host launchAgain(String user, String password) {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("zq.save.bbwc", 0).edit().putBoolean("APP_FIRST_LAUNCH", false).commit();
		app.getSharedPreferences("dranero_general_sp", 0).edit().putString("sh_user_name", user)
				.putString("sh_pass_word", password).putBoolean("sh_is_exit", false).commit();
		Host h = launch();
		h.unity("{\"TypeId\":100}");
		return h;
	}

	// ---------------------------------------------------------------- what the scene and user do

	/** The messages of this TypeId the app sent the scene, oldest first (their JSON). */
	public List<String> unitySent(int typeId) {
		List<String> out = new ArrayList<>();
		synchronized (UnityPlayer.SENT) {
			for (String[] m : UnityPlayer.SENT) {
				if (m[2] != null && m[2].startsWith("{") && JSON.parseObject(m[2]).getIntValue("TypeId") == typeId) {
					out.add(m[2]);
				}
			}
		}
		return out;
	}

	/** The newest message of this TypeId the app sent the scene, or null. */
	public String lastUnity(int typeId) {
		List<String> all = unitySent(typeId);
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	/** What the Unity scene sends: RecevieCommond(json) on the Unity activity. */
	public void unity(String json) {
		Activity unity = stack.get(0).get();
		say("unity -> app " + json);
		try {
			unity.getClass().getMethod("RecevieCommond", String.class).invoke(unity, json);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		pump(100);
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	public <T extends Service> T service(Class<T> cls) {
		ServiceController<? extends Service> c = services.get(cls);
		return c == null ? null : (T) c.get();
	}

	/** The view with this id name: in the newest showing dialog first, then the top activity. */
	public View view(String idName) {
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		if (id == 0) {
			throw new IllegalArgumentException("no id " + idName);
		}
		List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
		Collections.reverse(shown);
		for (Dialog d : shown) {
			if (d.isShowing() && d.getWindow() != null) {
				View v = d.getWindow().getDecorView().findViewById(id);
				if (v != null) {
					return v;
				}
			}
		}
		View v = top() == null ? null : top().findViewById(id);
		if (v == null) {
			throw new IllegalStateException("no view " + idName + " on " + describeTop());
		}
		return v;
	}

	public void click(String idName) {
		say("click " + idName);
		view(idName).performClick();
		pump(100);
	}

	public void longClick(String idName) {
		say("long click " + idName);
		view(idName).performLongClick();
		pump(100);
	}

	public void type(String idName, String text) {
		say("type " + idName + " \"" + text + "\"");
		((EditText) view(idName)).setText(text);
		pump(50);
	}

	/** A tap (or long tap) on row/cell position of a list or grid. */
	public void item(String idName, int position, boolean longTap) {
		say((longTap ? "long tap " : "tap ") + idName + "[" + position + "]");
		AdapterView<?> list = (AdapterView<?>) view(idName);
		shadowOf(list).populateItems();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		long itemId = list.getAdapter().getItemId(position);
		if (longTap) {
			list.getOnItemLongClickListener().onItemLongClick(list, row, position, itemId);
		} else if (row.hasOnClickListeners()) {
			row.performClick();
		} else {
			list.performItemClick(row, position, itemId);
		}
		pump(100);
	}

	public void back() {
		say("back on " + describeTop());
		top().onBackPressed();
		pump(100);
	}

	/** A finger drags the view dy pixels (a wheel picker turns), rests, and lifts. */
	public void drag(String idName, int dy) {
		say("drag " + idName + " " + dy);
		View v = view(idName);
		long t = android.os.SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 30 * i, android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_MOVE, x, y + dy, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 600, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
		pump(1000);
	}

	/** A swipe that brings page pos of a ViewPager (the guide) into view. */
	public void page(String idName, int pos) {
		say("swipe " + idName + " to page " + pos);
		((android.support.v4.view.ViewPager) view(idName)).setCurrentItem(pos);
		pump(300);
	}

	/** An explicit intent for an activity of the app (as a developer starts a screen nothing else opens). */
	public void start(String className) {
		start(className, null);
	}

	/** extra is "KEY VALUE", one string extra as `am start -e KEY VALUE` gives it, or null. */
	public void start(String className, String extra) {
		say("start " + className + (extra == null ? "" : " " + extra));
		Intent intent = new Intent().setClassName(app, className).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (extra != null) {
			String[] kv = extra.split(" ", 2);
			intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
		}
		app.startActivity(intent);
		pump(200);
	}

	/**
	 * A device (the crystal) sends a packet to the app as it does: the framed envelope
	 * {cmd,from,to,body} posted to util/pushMessager.do; the push server routes it to the socket of "to".
	 */
	public void push(String envelope) {
		say("push " + envelope);
		byte[] framed = new standin.backend.PushServer.Frame(JSON.parseObject(envelope), null).encode();
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://" + backend.host + ":"
					+ backend.port + "/app-restful-api/util/pushMessager.do").openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/octet-stream");
			c.getOutputStream().write(framed);
			if (c.getResponseCode() != 200) {
				throw new IllegalStateException("pushMessager.do answered " + c.getResponseCode());
			}
			c.disconnect();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		pump(300);
	}

	// ---------------------------------------------------------------- the looper and the managers

	/** Keeps the main looper going for about ms of real time, the clock advancing with it. */
	public void pump(long ms) {
		pump(ms, () -> false);
	}

	/** Keeps the main looper going until the condition holds or ms of real time have passed. */
	public boolean pump(long ms, BooleanSupplier until) {
		long end = System.currentTimeMillis() + ms;
		long last = System.currentTimeMillis();
		while (true) {
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - last)));
			last = now;
			manage();
			if (until.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() >= end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	private void manage() {
		boolean changed = true;
		while (changed) {
			changed = startServices() | startActivities() | finishActivities();
		}
		report();
	}

	private boolean startServices() {
		ShadowApplication sa = shadowOf(app);
		boolean any = false;
		Intent in;
		while ((in = sa.getNextStartedService()) != null) {
			Class<? extends Service> cls = serviceClass(in);
			if (cls == null) {
				continue;
			}
			ServiceController<? extends Service> c = services.get(cls);
			if (c == null) {
				say("service created: " + cls.getSimpleName());
				ServiceController<? extends Service> p = prepared.remove(cls);
				c = (p != null ? p : Robolectric.buildService(cls, in)).create();
				services.put(cls, c);
			}
			sa.setComponentNameAndServiceForBindServiceForIntent(in, in.getComponent(), c.get().onBind(in));
			c.withIntent(in).startCommand(0, 1);
			any = true;
		}
		while ((in = sa.getNextStoppedService()) != null) {
			Class<? extends Service> cls = serviceClass(in);
			ServiceController<? extends Service> c = cls == null ? null : services.remove(cls);
			if (c != null) {
				say("service stopped: " + cls.getSimpleName());
				c.destroy();
			}
		}
		return any;
	}

	@SuppressWarnings("unchecked")
	private Class<? extends Service> serviceClass(Intent in) {
		ComponentName cn = in.getComponent();
		if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
			return null;
		}
		try {
			return (Class<? extends Service>) Class.forName(cn.getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private boolean startActivities() {
		List<Intent> started = new ArrayList<>();
		Intent in;
		while ((in = shadowOf(app).getNextStartedActivity()) != null) {
			started.add(in);
		}
		Collections.reverse(started);
		for (Intent i : started) {
			if (i.getComponent() == null || !i.getComponent().getPackageName().equals(app.getPackageName())) {
				say("outside activity asked: " + i);
				outside.add(i);
				continue;
			}
			open(i);
		}
		return !started.isEmpty();
	}

	@SuppressWarnings("unchecked")
	private void open(Intent in) {
		Class<? extends Activity> cls;
		ActivityInfo info;
		try {
			cls = (Class<? extends Activity>) Class.forName(in.getComponent().getClassName());
			info = app.getPackageManager().getActivityInfo(in.getComponent(), 0);
		} catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("activity not in the app or manifest: " + in, e);
		}
		if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
			for (int i = 0; i < stack.size(); i++) {
				if (stack.get(i).get().getClass() == cls) {
					while (stack.size() > i + 1) {
						ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
						c.get().finish();
						c.pause().stop().destroy();
					}
					stack.get(i).newIntent(in).restart().resume();
					screen();
					return;
				}
			}
		}
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null) {
			below.pause();
		}
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, in);
		stack.add(c);
		// As the system does, an activity that finishes in onCreate is destroyed without starting.
		if (c.create().get().isFinishing()) {
			stack.remove(c);
			say("finished: " + cls.getSimpleName());
			c.destroy();
			if (below != null) {
				below.resume();
			}
			return;
		}
		c.start().postCreate(null).resume().visible().topActivityResumed(true);
		if (below != null && !below.get().isFinishing()) {
			below.stop();
		}
		screen();
	}

	private boolean finishActivities() {
		boolean any = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (!c.get().isFinishing()) {
				continue;
			}
			boolean wasTop = i == stack.size() - 1;
			stack.remove(i);
			say("finished: " + c.get().getClass().getSimpleName());
			if (wasTop) {
				c.pause();
			}
			if (wasTop && !stack.isEmpty()) {
				ActivityController<? extends Activity> under = stack.get(stack.size() - 1);
				deliverResult(c.get(), under.get());
				under.restart().resume();
				screen();
			}
			c.stop().destroy();
			any = true;
		}
		return any;
	}

	private void deliverResult(Activity finished, Activity under) {
		org.robolectric.shadows.ShadowActivity sf = shadowOf(finished);
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(under).peekNextStartedActivityForResult();
		if (asked != null && asked.intent.getComponent() != null
				&& asked.intent.getComponent().getClassName().equals(finished.getClass().getName())) {
			shadowOf(under).getNextStartedActivityForResult();
			shadowOf(under).receiveResult(asked.intent, sf.getResultCode(), sf.getResultIntent());
		}
	}

	// ---------------------------------------------------------------- printing

	private void report() {
		if (ShadowToast.shownToastCount() != toasts) {
			toasts = ShadowToast.shownToastCount();
			say("toast: " + ShadowToast.getTextOfLatestToast());
		}
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		while (dialogs < shown.size()) {
			Dialog d = shown.get(dialogs++);
			if (d.getWindow() != null) {
				say("dialog: " + texts(d.getWindow().getDecorView()));
			}
		}
	}

	/** Prints the top screen with its visible texts. */
	public void screen() {
		Activity a = top();
		if (a != null) {
			say("screen " + a.getClass().getSimpleName() + ": " + texts(a.getWindow().getDecorView()));
		}
	}

	public String describeTop() {
		Activity a = top();
		return a == null ? "(none)" : a.getClass().getSimpleName();
	}

	/** The visible texts under a view, in order, joined by " | ". */
	public static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		collect(root, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
				t = "[" + ((EditText) v).getHint() + "]";
			}
			if (t.length() > 0) {
				sb.append(sb.length() == 0 ? "" : " | ").append(t.toString().replace('\n', ' '));
			}
		}
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		} else if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) v;
			sb.append(sb.length() == 0 ? "" : " | ").append("[list of ").append(list.getAdapter().getCount()).append(":");
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				sb.append(i == 0 ? " " : " ; ").append(texts(row));
			}
			sb.append("]");
		}
	}

	public void say(String line) {
		if (!quiet) {
			System.out.println("[host] " + line);
		}
	}
}
