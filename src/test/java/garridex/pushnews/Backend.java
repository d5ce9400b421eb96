package garridex.pushnews;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The test's own backend on 127.0.0.1: answers each page with the reply set for it (404 for the
 * others), keeps the queries it got, and points Api_web at itself.
 */
class Backend {
	final Map<String, String> replies = new HashMap<String, String>();
	final List<String> requests = new ArrayList<String>();
	private final HttpServer server;

	Backend() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String page = exchange.getRequestURI().getPath().substring(1);
			synchronized (requests) {
				requests.add(page + "?" + exchange.getRequestURI().getQuery());
			}
			String reply = replies.get(page);
			byte[] body = (reply == null ? "not found" : reply).getBytes("UTF-8");
			exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("pushnews.base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	void stop() {
		server.stop(0);
	}

	String request(String page) {
		synchronized (requests) {
			for (String r : requests) {
				if (r.startsWith(page + "?")) {
					return r;
				}
			}
		}
		return null;
	}

	/** Runs the main looper until the condition holds, for replies that come from other threads. */
	static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
