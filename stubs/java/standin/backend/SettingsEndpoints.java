package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the avatar image host (http://avatar-storage.example/<objectKey>, the public web
 * address of the OSS bucket "sh13storage" the head photo is uploaded to): GET serves the object the
 * OSS replacement keeps for that key (the file <oss.root>/sh13storage/<key>), 404 when there is none.
 * The app's URL names no port, so it listens on port 80 (-Davatar.port) of the backend's own loopback
 * address (backend.host), which the hosts file gives avatar-storage.example; binding port 80 needs the
 * right to (root here); without it the image host is missing and only the download of the image fails.
 */
final class SettingsEndpoints {
	private SettingsEndpoints() {
	}

	static final String AVATAR_BUCKET = "sh13storage";

	static void register(BackendServer s) {
		int port = Integer.getInteger("avatar.port", 80);
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(s.host), port), 10);
			http.createContext("/", SettingsEndpoints::avatar);
			http.start();
			System.out.println("[avatar] avatar-storage.example on " + s.host + ":" + port);
		} catch (IOException e) {
			System.out.println("[avatar] cannot listen on " + s.host + ":" + port + ": " + e);
		}
	}

	private static void avatar(HttpExchange ex) throws IOException {
		String root = System.getProperty("oss.root",
				new File(System.getProperty("java.io.tmpdir"), "oss-standin").getPath());
		File bucket = new File(root, AVATAR_BUCKET).getCanonicalFile();
		File object = new File(bucket, ex.getRequestURI().getPath()).getCanonicalFile();
		boolean found = "GET".equals(ex.getRequestMethod()) && object.isFile()
				&& object.getPath().startsWith(bucket.getPath() + File.separator);
		byte[] body = found ? Files.readAllBytes(object.toPath()) : new byte[0];
		System.out.println("[avatar] GET " + ex.getRequestURI().getPath() + " -> " + (found ? body.length + " bytes" : "404"));
		ex.getResponseHeaders().set("Content-Type", "image/jpeg");
		ex.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
