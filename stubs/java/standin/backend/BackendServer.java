package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (server directory, update server, user server, Solr, weather,
 * pushMessager.do): a small working replacement on loopback, JDK HttpServer. It keeps what the app
 * saves in memory and answers from it; every reply is the envelope {ret,msg,body}.
 * The devices it knows come from stubs/backend-data.json (-Dbackend.data), as if they had registered.
 * Each area adds its endpoints with {@link #register}; {@link PushServer} is the long socket.
 */
public class BackendServer {

	/** What an endpoint does with the request's JSON; it returns the body or throws {@link Fail}. */
	public interface Handler {
		Object handle(JSONObject req) throws Fail;
	}

	/** An error answer: ret and msg of the envelope. */
	public static class Fail extends Exception {
		public final int ret;

		public Fail(int ret, String msg) {
			super(msg);
			this.ret = ret;
		}
	}

	private static BackendServer instance;

	/** The loopback address it binds (-Dbackend.host; the hosts file points the .example names at it). */
	public final String host;
	public final int port;
	/** What the app saved, by collection name (users, circles, memos...), and the seed data. */
	public final JSONObject data;
	private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
	private final HttpServer http;
	public final PushServer push;

	/** Starts the backend once per process (the code fixes port 8080 for the directory and update hosts). */
	public static synchronized BackendServer start() {
		if (instance == null) {
			try {
				instance = new BackendServer(8080, 8000);
			} catch (IOException e) {
				throw new IllegalStateException("backend stand-in could not start", e);
			}
		}
		return instance;
	}

	public static BackendServer get() {
		return start();
	}

	private BackendServer(int port, int pushPort) throws IOException {
		this.host = System.getProperty("backend.host", "127.0.0.1");
		this.port = port;
		this.data = loadData();
		InetAddress address = InetAddress.getByName(host);
		push = new PushServer(address, pushPort);
		http = HttpServer.create(new InetSocketAddress(address, port), 50);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", this::serve);
		http.start();
		Endpoints.registerAll(this);
		System.out.println("[backend] listening on " + host + ":" + port + ", push on " + pushPort);
	}

	private static JSONObject loadData() throws IOException {
		File f = new File(System.getProperty("backend.data", "stubs/backend-data.json"));
		if (!f.exists()) {
			return new JSONObject();
		}
		return JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
	}

	/** The named collection of saved records, made empty on first use. */
	public synchronized JSONArray table(String name) {
		JSONArray t = data.getJSONArray(name);
		if (t == null) {
			t = new JSONArray();
			data.put(name, t);
		}
		return t;
	}

	public void register(String path, Handler handler) {
		handlers.put(path, handler);
	}

	/** The endpoint registered for this path, or null. */
	public Handler handler(String path) {
		return handlers.get(path);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] in = readAll(ex.getRequestBody());
		try {
			if (path.endsWith("/util/pushMessager.do")) {
				push.relay(in);
				reply(ex, 200, "ok".getBytes(StandardCharsets.UTF_8), "text/plain");
				return;
			}
			Handler h = handlers.get(path);
			if (h == null) {
				reply(ex, 404, new byte[0], "text/plain");
				return;
			}
			String text = new String(in, StandardCharsets.UTF_8);
			JSONObject req = text.trim().isEmpty() ? new JSONObject() : JSON.parseObject(text);
			JSONObject env = new JSONObject();
			try {
				Object body;
				synchronized (this) {
					body = h.handle(req);
				}
				env.put("ret", 0);
				env.put("msg", "ok");
				env.put("body", body);
			} catch (Fail f) {
				env.put("ret", f.ret);
				env.put("msg", f.getMessage());
			}
			System.out.println("[backend] " + path + " " + text + " -> " + env.toJSONString());
			reply(ex, 200, JSON.toJSONString(env, SerializerFeature.WriteMapNullValue)
					.getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	private static void reply(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}
}
