package garridex.pushnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The test's own backend on 127.0.0.1, run around each test: answers each page with the reply set
 * for it (404 for the others), keeps the queries it got, and points Api_web at itself.
 */
class Backend extends ExternalResource {
	final Map<String, String> replies = new HashMap<String, String>();
	final List<String> requests = new ArrayList<String>();
	private HttpServer server;
	private volatile long lastRequest = System.currentTimeMillis();

	@Override
	protected void before() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			lastRequest = System.currentTimeMillis();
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
			lastRequest = System.currentTimeMillis();
		});
		server.start();
		System.setProperty("pushnews.base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	/** Stops once the app has sent nothing for half a second, so no reply outlives the test. */
	@Override
	protected void after() {
		try {
			await(() -> System.currentTimeMillis() - lastRequest > 500);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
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

	/** The alert with this title that the app has shown, or null. */
	static AlertDialog alert(String title) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				return (AlertDialog) d;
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
