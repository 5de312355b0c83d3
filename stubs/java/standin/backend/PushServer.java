package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the long-socket push server (port 8000, "SHS" framing) and for the devices behind it.
 * It accepts AUTH (checked by {@link #authenticator}), answers HB, forwards packets posted to
 * util/pushMessager.do to the addressee's socket, and lets a plain device stand-in (the crystal, the
 * customer service) answer a packet addressed to it with the reply packets the app's code expects:
 * each area registers a {@link Device} for the commands it knows.
 */
public class PushServer {

	/** One packet: the JSON envelope {cmd,from,to,body,ret,msg} and its binary payload. */
	public static class Frame {
		public final JSONObject env;
		public final byte[] payload;

		public Frame(JSONObject env, byte[] payload) {
			this.env = env;
			this.payload = payload == null ? new byte[0] : payload;
		}

		public static Frame of(String cmd, String from, String to, Object body) {
			JSONObject env = new JSONObject();
			env.put("cmd", cmd);
			env.put("from", from);
			env.put("to", to);
			env.put("body", body);
			env.put("ret", 0);
			return new Frame(env, null);
		}

		public String cmd() {
			return env.getString("cmd");
		}

		public String from() {
			return env.getString("from");
		}

		public String to() {
			return env.getString("to");
		}

		/** The body as JSON (it may travel as an object or as a JSON string). */
		public JSONObject body() {
			Object b = env.get("body");
			return b instanceof JSONObject ? (JSONObject) b : b == null ? new JSONObject() : JSON.parseObject(b.toString());
		}

		public byte[] encode() {
			byte[] json = env.toJSONString().getBytes(StandardCharsets.UTF_8);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bos.write('S');
			bos.write('H');
			bos.write('S');
			writeLe(bos, json.length);
			writeLe(bos, payload.length);
			bos.write(json, 0, json.length);
			bos.write(payload, 0, payload.length);
			return bos.toByteArray();
		}

		public static Frame decode(InputStream in) throws IOException {
			DataInputStream din = new DataInputStream(in);
			byte[] head = new byte[11];
			din.readFully(head);
			if (head[0] != 'S' || head[1] != 'H' || head[2] != 'S') {
				throw new IOException("not a SHS frame");
			}
			int jl = readLe(head, 3), pl = readLe(head, 7);
			byte[] json = new byte[jl], payload = new byte[pl];
			din.readFully(json);
			din.readFully(payload);
			return new Frame(JSON.parseObject(new String(json, StandardCharsets.UTF_8)), payload);
		}

		private static void writeLe(ByteArrayOutputStream bos, int v) {
			for (int i = 0; i < 4; i++) {
				bos.write((v >> (8 * i)) & 0xff);
			}
		}

		private static int readLe(byte[] b, int off) {
			return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
		}

		@Override
		public String toString() {
			return env.toJSONString() + (payload.length > 0 ? " +" + payload.length + " bytes" : "");
		}
	}

	/** A device stand-in's answer to one packet addressed to it: the packets it sends back (to the sender). */
	public interface Device {
		List<Frame> answer(Frame request);
	}

	/** Gives the user id for an AUTH body, or null when the name and password don't match. */
	public interface Authenticator {
		String userIdFor(JSONObject authBody);
	}

	private final ServerSocket server;
	private final Map<String, OutputStream> sessions = new ConcurrentHashMap<>();
	private final Map<String, Device> devices = new ConcurrentHashMap<>();
	public volatile Authenticator authenticator = body -> null;
	/** Every packet the server saw or sent, in order, for a run or test to read. */
	public final List<String> log = new ArrayList<>();

	PushServer(InetAddress address, int port) throws IOException {
		server = new ServerSocket(port, 50, address);
		Thread t = new Thread(this::acceptLoop, "push-accept");
		t.setDaemon(true);
		t.start();
	}

	/** The device stand-in that answers packets with this command. */
	public void device(String cmd, Device device) {
		devices.put(cmd, device);
	}

	public boolean isOnline(String userId) {
		return sessions.containsKey(userId);
	}

	private void acceptLoop() {
		while (true) {
			try {
				Socket s = server.accept();
				Thread t = new Thread(() -> session(s), "push-session");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void session(Socket s) {
		String userId = null;
		OutputStream out = null;
		try {
			InputStream in = s.getInputStream();
			out = s.getOutputStream();
			while (true) {
				Frame f = Frame.decode(in);
				note("app -> push", f);
				if ("AUTH".equals(f.cmd())) {
					userId = authenticator.userIdFor(f.body());
					Frame res = Frame.of("AUTH_RES", null, userId, null);
					res.env.put("ret", userId == null ? 1 : 0);
					res.env.put("msg", userId == null ? "auth failed" : "ok");
					write(out, res);
					if (userId == null) {
						break;
					}
					sessions.put(userId, out);
				} else if ("HB".equals(f.cmd())) {
					write(out, Frame.of("HB", null, null, null));
				} else {
					route(f);
				}
			}
		} catch (IOException e) {
			// the app closed or reconnects
		} finally {
			if (userId != null) {
				sessions.remove(userId, out);
			}
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** A packet posted to pushMessager.do: framed as the app sends it. */
	void relay(byte[] framed) throws IOException {
		InputStream in = new ByteArrayInputStream(framed);
		while (in.available() > 0) {
			Frame f = Frame.decode(in);
			note("relay", f);
			route(f);
		}
	}

	/** Delivers to a connected user, or lets the device stand-in answer to the sender. */
	public void route(Frame f) {
		OutputStream out = f.to() == null ? null : sessions.get(f.to());
		if (out != null) {
			write(out, f);
			return;
		}
		Device d = devices.get(f.cmd());
		if (d == null) {
			note("dropped (no addressee)", f);
			return;
		}
		for (Frame r : d.answer(f)) {
			if (r.to() == null) {
				r.env.put("to", f.from());
			}
			if (r.from() == null) {
				r.env.put("from", f.to());
			}
			route(r);
		}
	}

	private void write(OutputStream out, Frame f) {
		note("push -> app", f);
		try {
			synchronized (out) {
				out.write(f.encode());
				out.flush();
			}
		} catch (IOException e) {
			note("write failed", f);
		}
	}

	private void note(String what, Frame f) {
		String line = what + " " + f;
		synchronized (log) {
			log.add(line);
		}
		System.out.println("[push] " + line);
	}
}
