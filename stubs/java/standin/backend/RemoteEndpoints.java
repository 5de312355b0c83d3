package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the backend's remote-control part and for the crystal behind the long socket.
 * Server side: a crystal's devices (command objects, table "commandObjects"), their keys and learned
 * codes (commands, table "commands") and the readings the crystal reports (table "terminalData").
 * Saves stamp updateTime (yyyyMMddHHmmss); searches answer the records of the terminal changed at or
 * after the updateTime asked (deleted ones too, so the phone drops them), or the live ones when none
 * is asked. Error codes: 10021 no such terminal, 10022 no such device, 10023 no such key.
 * The crystal (a device stand-in): on start it reports its sensor readings (stubs/crystal-readings.json,
 * -Dcrystal.readings) to the server; it answers YKSC (press a key: it emits the infrared of the key
 * for the device type, brand row and code set, or a code it learned) with RKSC; SW (learn a key) with
 * RSW, result "Y" when it starts listening or "N" while it is learning another key, then, once it
 * caught the remote's signal, it stores the learned code with the server and sends CCC with the key.
 */
final class RemoteEndpoints {
	private RemoteEndpoints() {
	}

	private static final String API = "/app-restful-api/";
	/** Device type of a custom remote: its keys are codes the crystal learned. */
	private static final int CUSTOM = 0xFE000000;
	/** How long the crystal listens before it has caught the remote's signal, in ms. */
	private static final long LEARN_MS = Long.getLong("crystal.learnMs", 300);

	/** The key each crystal is learning now (crystal id -> command id). */
	private static final Map<String, String> learning = new ConcurrentHashMap<>();
	private static final ScheduledExecutorService crystalClock = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "crystal");
		t.setDaemon(true);
		return t;
	});

	static void register(BackendServer s) {
		s.register(API + "commandObject/save.do", req -> saveObject(s, req));
		s.register(API + "commandObject/search.do", req -> searchObjects(s, req));
		s.register(API + "command/save.do", req -> saveCommands(s, req));
		s.register(API + "command/search.do", req -> searchCommands(s, req));
		s.register(API + "terminal/searchData.do", req -> searchData(s, req));
		s.push.device("YKSC", request -> press(s, request));
		s.push.device("SW", request -> learn(s, request));
		reportReadings(s);
	}

	// ---------------------------------------------------------------- the server

	/** SaveTerminalObject {operatorId,token,commandObject}: a new device, or a change (delete); CommandObjectResponse. */
	private static Object saveObject(BackendServer s, JSONObject req) throws BackendServer.Fail {
		JSONObject in = req.getJSONObject("commandObject");
		if (in == null) {
			throw new BackendServer.Fail(10022, "no device");
		}
		JSONObject saved;
		String id = in.getString("commandObjectId");
		if (id == null) {
			crystal(s, in.getString("terminalId"));
			saved = (JSONObject) in.clone();
			saved.put("commandObjectId", newId());
			saved.put("createTime", now());
			s.table("commandObjects").add(saved);
		} else {
			saved = UserEndpoints.find(s.table("commandObjects"), "commandObjectId", id);
			if (saved == null) {
				throw new BackendServer.Fail(10022, "no such device");
			}
			for (String k : new String[] {"commandObjectName", "deviceType", "deviceRow", "deviceIndex", "sequence", "isDeleted"}) {
				if (in.containsKey(k)) {
					saved.put(k, in.get(k));
				}
			}
		}
		saved.put("updateTime", now());
		return list("commandObjectList", Collections.singletonList(saved));
	}

	/** SearchTerminalData {operatorId,token,terminalId,updateTime,isDeleted}: SearchCommandObjectRes. */
	private static Object searchObjects(BackendServer s, JSONObject req) throws BackendServer.Fail {
		crystal(s, req.getString("terminalId"));
		return list("commandObjectList", changed(s.table("commandObjects"), req, null));
	}

	/** Commands {operatorId,token,terminalId,commands}: new keys, or changes (a bound macro, delete); SaveCommandRes. */
	private static Object saveCommands(BackendServer s, JSONObject req) throws BackendServer.Fail {
		String terminal = req.getString("terminalId");
		crystal(s, terminal);
		List<JSONObject> out = new ArrayList<>();
		JSONArray in = req.getJSONArray("commands");
		for (Object o : in == null ? new JSONArray() : in) {
			out.add(saveCommand(s, terminal, (JSONObject) o));
		}
		return list("commands", out);
	}

	private static JSONObject saveCommand(BackendServer s, String terminal, JSONObject in) throws BackendServer.Fail {
		JSONObject device = UserEndpoints.find(s.table("commandObjects"), "commandObjectId", in.getString("commandObjectId"));
		if (device == null || !terminal.equals(device.getString("terminalId"))) {
			throw new BackendServer.Fail(10022, "no such device");
		}
		String id = in.getString("commandId");
		JSONObject saved;
		if (id == null) {
			saved = new JSONObject();
			saved.put("commandId", newId());
			saved.put("terminalId", terminal);
			saved.put("commandObjectId", device.getString("commandObjectId"));
			saved.put("createTime", now());
			s.table("commands").add(saved);
		} else {
			saved = UserEndpoints.find(s.table("commands"), "commandId", id);
			if (saved == null) {
				throw new BackendServer.Fail(10023, "no such key");
			}
		}
		for (String k : new String[] {"command", "commandName", "description", "isOk", "isSelect", "isDeleted"}) {
			if (in.containsKey(k) || id == null) {
				saved.put(k, in.get(k));
			}
		}
		saved.put("updateTime", now());
		return saved;
	}

	/** CommandsSearch {operatorId,token,terminalId,commandObjectId,updateTime,isDeleted}: SaveCommandRes. */
	private static Object searchCommands(BackendServer s, JSONObject req) throws BackendServer.Fail {
		crystal(s, req.getString("terminalId"));
		return list("commands", changed(s.table("commands"), req, req.getString("commandObjectId")));
	}

	/** SearchTerminalobject {operatorId,token,terminalId}: terminalHistoryData, the newest reading the crystal reported. */
	private static Object searchData(BackendServer s, JSONObject req) throws BackendServer.Fail {
		crystal(s, req.getString("terminalId"));
		JSONObject newest = null;
		for (Object o : s.table("terminalData")) {
			JSONObject d = (JSONObject) o;
			if (d.getString("terminalId").equals(req.getString("terminalId"))
					&& (newest == null || d.getString("createTime").compareTo(newest.getString("createTime")) >= 0)) {
				newest = d;
			}
		}
		JSONObject res = new JSONObject();
		res.put("terminalHistoryData", newest);
		return res;
	}

	/** The records of the asked terminal (and device) changed at or after updateTime, or the live ones. */
	private static List<JSONObject> changed(JSONArray table, JSONObject req, String device) {
		String since = req.getString("updateTime");
		Integer deleted = req.getInteger("isDeleted");
		List<JSONObject> out = new ArrayList<>();
		for (Object o : table) {
			JSONObject r = (JSONObject) o;
			if (r.getString("terminalId").equals(req.getString("terminalId"))
					&& (device == null || device.equals(r.getString("commandObjectId")))
					&& (since == null || r.getString("updateTime").compareTo(since) >= 0)
					&& (deleted == null || deleted == r.getIntValue("isDeleted"))) {
				out.add(r);
			}
		}
		return out;
	}

	private static JSONObject crystal(BackendServer s, String terminalId) throws BackendServer.Fail {
		JSONObject t = UserEndpoints.find(s.table("terminals"), "id", terminalId);
		if (t == null || !"SHUIJING".equals(t.getString("terminalType"))) {
			throw new BackendServer.Fail(10021, "no such terminal");
		}
		return t;
	}

	// ---------------------------------------------------------------- the crystal

	/** Each crystal with readings reports them, as it does when it comes online. */
	private static void reportReadings(BackendServer s) {
		File f = new File(System.getProperty("crystal.readings", "stubs/crystal-readings.json"));
		if (!f.exists()) {
			return;
		}
		JSONObject sensors;
		try {
			sensors = JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		for (Object o : s.table("terminals")) {
			JSONObject t = (JSONObject) o;
			JSONObject reading = sensors.getJSONObject(t.getString("serialNumber"));
			if (reading != null && "SHUIJING".equals(t.getString("terminalType"))) {
				JSONObject d = (JSONObject) reading.clone();
				d.put("id", newId());
				d.put("terminalId", t.getString("id"));
				d.put("createTime", now());
				d.put("updateTime", d.getString("createTime"));
				s.table("terminalData").add(d);
			}
		}
	}

	/** YKSC Remote {keys,deviceRow,deviceIndex,deviceType,commond}: emits the key(s) ("_" joins a macro); RKSC. */
	private static List<PushServer.Frame> press(BackendServer s, PushServer.Frame request) {
		JSONObject remote = request.body();
		String keys = remote.getString("keys");
		boolean sent = keys != null && !keys.isEmpty() && UserEndpoints.find(s.table("terminals"), "id", request.to()) != null;
		if (sent && remote.getIntValue("deviceType") == CUSTOM) {
			synchronized (s) {
				sent = learnedCode(s, request.to(), keys) != null;
			}
		}
		JSONObject res = new JSONObject();
		res.put("res", sent ? "Y" : "N");
		return Collections.singletonList(PushServer.Frame.of("RKSC", null, null, res));
	}

	private static JSONObject learnedCode(BackendServer s, String crystal, String code) {
		for (Object o : s.table("commands")) {
			JSONObject c = (JSONObject) o;
			if (crystal.equals(c.getString("terminalId")) && code.equals(c.getString("command")) && c.getIntValue("isDeleted") == 0) {
				return c;
			}
		}
		return null;
	}

	/** SW Command {commandObjectId,commandName,commandId}: RSW, and after the signal is caught CCC with the learned key. */
	private static List<PushServer.Frame> learn(BackendServer s, PushServer.Frame request) {
		final String crystal = request.to(), phone = request.from();
		JSONObject key = request.body();
		final JSONObject saved;
		synchronized (s) {
			JSONObject device = UserEndpoints.find(s.table("commandObjects"), "commandObjectId", key.getString("commandObjectId"));
			if (device == null || !crystal.equals(device.getString("terminalId")) || learning.containsKey(crystal)) {
				key.put("result", "N");
				return Collections.singletonList(PushServer.Frame.of("RSW", null, null, key));
			}
			JSONObject known = key.getString("commandId") != null
					? UserEndpoints.find(s.table("commands"), "commandId", key.getString("commandId")) : null;
			for (Object o : s.table("commands")) {
				JSONObject c = (JSONObject) o;
				if (known == null && device.getString("commandObjectId").equals(c.getString("commandObjectId"))
						&& Objects.equals(key.getString("commandName"), c.getString("commandName")) && c.getIntValue("isDeleted") == 0) {
					known = c;
				}
			}
			if (known == null) {
				known = new JSONObject();
				known.put("commandId", newId());
				known.put("terminalId", crystal);
				known.put("commandObjectId", key.getString("commandObjectId"));
				known.put("commandName", key.getString("commandName"));
				known.put("isDeleted", 0);
				known.put("createTime", now());
				known.put("updateTime", known.getString("createTime"));
				s.table("commands").add(known);
			}
			saved = known;
			learning.put(crystal, saved.getString("commandId"));
		}
		JSONObject started = (JSONObject) saved.clone();
		started.put("result", "Y");
		crystalClock.schedule(() -> {
			JSONObject change = new JSONObject();
			synchronized (s) {
				saved.put("command", "IR" + newId().substring(0, 12).toUpperCase());
				saved.put("isOk", 0);
				saved.put("updateTime", now());
				change.put("terminalId", crystal);
				change.put("commandObjectId", saved.getString("commandObjectId"));
				change.put("commands", Collections.singletonList(saved.clone()));
			}
			learning.remove(crystal);
			s.push.route(PushServer.Frame.of("CCC", crystal, phone, change));
		}, LEARN_MS, TimeUnit.MILLISECONDS);
		return Collections.singletonList(PushServer.Frame.of("RSW", null, null, started));
	}

	// ---------------------------------------------------------------- helpers

	private static JSONObject list(String name, List<JSONObject> records) {
		JSONObject res = new JSONObject();
		res.put(name, records);
		res.put("currentPageNumber", 0);
		res.put("pageSize", records.size());
		return res;
	}

	private static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
