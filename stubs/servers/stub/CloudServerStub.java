/*
 * Stand-in for the cloud HTTP server's cloud.php, which can't be had here. It listens on loopback
 * and does what the client asks of it: act=getDid hands out one id per appid and uid, act=store
 * keeps a profile under its appuid, act=log keeps an event. A run can read what it kept.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudServerStub {

	private final HttpServer server;
	private final Map<String, String> dids = new HashMap<String, String>();
	private final Map<String, JSONObject> profiles = new ConcurrentHashMap<String, JSONObject>();
	private final List<JSONObject> events = new CopyOnWriteArrayList<JSONObject>();
	private final List<Map<String, String>> requests = new CopyOnWriteArrayList<Map<String, String>>();

	public CloudServerStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/cloud.php", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				int status = 200;
				String body;
				try {
					body = answer(exchange.getRequestMethod(), query(exchange.getRequestURI().getRawQuery()));
				} catch (Exception e) {
					status = 400;
					body = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
				}
				byte[] bytes = body.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(status, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}
		return params;
	}

	private String answer(String method, Map<String, String> params) throws IOException, JSONException {
		requests.add(params);
		String act = params.get("act");
		if ("getDid".equals(act)) {
			String appUser = params.get("appid") + "/" + params.get("uid");
			synchronized (dids) {
				if (!dids.containsKey(appUser)) {
					dids.put(appUser, String.valueOf(100001 + dids.size()));
				}
				return new JSONObject().put("result", dids.get(appUser)).toString();
			}
		} else if ("store".equals(act)) {
			// data is the URL-encoded profile JSON.
			JSONObject profile = new JSONObject(URLDecoder.decode(params.get("data"), "UTF-8"));
			profiles.put(profile.getString("appuid"), profile);
			return new JSONObject().put("result", 1).toString();
		} else if ("log".equals(act) && "POST".equals(method)) {
			events.add(new JSONObject(URLDecoder.decode(params.get("data"), "UTF-8")));
			return new JSONObject().put("result", 1).toString();
		}
		throw new IllegalArgumentException("unknown act " + act);
	}

	/** The profile that act=store kept for this appuid, or null. */
	public JSONObject profile(String appuid) {
		return profiles.get(appuid);
	}

	/** The events that act=log kept, in the order they came. */
	public List<JSONObject> events() {
		return events;
	}

	/** Every request's decoded query parameters, in the order they came. */
	public List<Map<String, String>> requests() {
		return requests;
	}

	public void close() {
		server.stop(0);
	}
}
