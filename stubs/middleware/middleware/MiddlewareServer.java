/*
 * Stand-in for the FIA middleware server, which can't be had here: a small working replacement on
 * 127.0.0.1 (a free port) that a test or the start example runs in-process. It answers
 * /fai.php by its "action" parameter and /img.php by the stored image p. Records live in memory,
 * loaded at start from stubs/middleware/data.json, whose times (date, datetime, start, end) are
 * seconds relative to the moment a record is stored; "{host}" there stands for this server.
 */
package middleware;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiddlewareServer {
	private static final String[] TABLES = { "categories", "news", "notifications", "ads" };
	private static final String[] ACTIONS = { "getcategory", "getnews", "getnotifications", "getads" };
	private static final String[][] FIELDS = { { "id", "name" },
			{ "id", "catId", "link", "picture", "picture_n", "title", "message", "orig", "date" },
			{ "id", "pid", "title", "description", "datetime" },
			{ "id", "name", "typeAds", "url", "media", "start", "end" } };
	private static final String[] USER_FIELDS = { "id", "lastName", "firstName", "email", "gender", "fb_id" };
	private static final String[] TIMES = { "date", "datetime", "start", "end" };
	private static final File DIR = new File("stubs/middleware");

	private final Map<String, List<JSONObject>> records = new HashMap<String, List<JSONObject>>();
	private final List<JSONObject> users = new ArrayList<JSONObject>();
	private final Map<JSONObject, Long> changed = new HashMap<JSONObject, Long>();
	private HttpServer server;
	/** The Authorization header of the last fai.php request, or null. */
	public volatile String authorization;

	/** Starts the server, loads the data file and returns the base URL, ending with "/". */
	public String start() throws IOException, JSONException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String host = "127.0.0.1:" + server.getAddress().getPort();
		String text = new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), "UTF-8");
		JSONObject data = new JSONObject(text.replace("{host}", host));
		for (String table : TABLES) {
			records.put(table, new ArrayList<JSONObject>());
			JSONArray list = data.getJSONArray(table);
			for (int i = 0; i < list.length(); i++) {
				add(table, list.getJSONObject(i));
			}
		}
		server.createContext("/fai.php", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answerFai(exchange);
			}
		});
		server.createContext("/img.php", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answerImage(exchange);
			}
		});
		server.start();
		return "http://" + host + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** Stores a record of a table (categories, news, notifications, ads), changed now. */
	public synchronized void add(String table, JSONObject record) throws JSONException {
		long now = System.currentTimeMillis() / 1000L;
		for (String key : TIMES) {
			if (record.has(key)) {
				record.put(key, now + record.getLong(key));
			}
		}
		records.get(table).add(record);
		changed.put(record, now);
	}

	/** The stored user with this Facebook id, or null. */
	public synchronized JSONObject findUser(String fbId) {
		for (JSONObject user : users) {
			if (user.optString("fb_id").equals(fbId)) {
				return user;
			}
		}
		return null;
	}

	private synchronized JSONArray answer(Map<String, String> params) throws JSONException {
		String action = params.get("action");
		JSONArray result = new JSONArray();
		for (int t = 0; t < TABLES.length; t++) {
			if (ACTIONS[t].equals(action)) {
				long lastUpdate = Long.parseLong(params.get("lastUpdate"));
				for (JSONObject record : records.get(TABLES[t])) {
					// A record changed in the very second of the last sync is sent again.
					if (changed.get(record) >= lastUpdate) {
						result.put(new JSONObject(record, FIELDS[t]));
					}
				}
				return result;
			}
		}
		if ("connectFB".equals(action)) {
			JSONObject user = findUser(params.get("fbId"));
			result.put(user == null ? new JSONObject().put("id", "") : new JSONObject(user, USER_FIELDS));
			return result;
		}
		JSONObject user;
		if ("createUserFB".equals(action)) {
			user = new JSONObject().put("id", users.size() + 1).put("fb_id", params.get("data[fb_id]"))
					.put("image", params.get("data[image]"));
			users.add(user);
		} else if ("updateUser".equals(action)) {
			user = users.get(Integer.parseInt(params.get("data[id]")) - 1);
		} else {
			return null;
		}
		for (String field : new String[] { "lastName", "firstName", "nickName", "email", "gender" }) {
			user.put(field, params.get("data[" + field + "]"));
		}
		result.put(new JSONObject(user, USER_FIELDS));
		return result;
	}

	private void answerFai(HttpExchange exchange) throws IOException {
		authorization = exchange.getRequestHeaders().getFirst("Authorization");
		Map<String, String> params = new HashMap<String, String>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		parseForm(new String(readAll(exchange.getRequestBody()), "UTF-8"), params);
		JSONArray result;
		try {
			result = answer(params);
		} catch (Exception e) {
			result = null;
		}
		if (result == null) {
			send(exchange, 400, "[]".getBytes("UTF-8"));
		} else {
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			send(exchange, 200, result.toString().getBytes("UTF-8"));
		}
	}

	private void answerImage(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		File image = new File(new File(DIR, "img"), new File(String.valueOf(params.get("p"))).getName());
		if (image.isFile()) {
			send(exchange, 200, Files.readAllBytes(image.toPath()));
		} else {
			send(exchange, 404, new byte[0]);
		}
	}

	private static void parseForm(String text, Map<String, String> params) throws IOException {
		if (text == null || text.equals("")) {
			return;
		}
		for (String pair : text.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
						URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
