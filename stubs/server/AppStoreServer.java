package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the app-store server: a small HTTP server on this machine that serves the catalog
 * in catalog.json. It pages the lists, counts the categories, compares versions for updates and
 * serves the APK bytes.
 *
 * <pre>
 * GET  /list/{name}?page=N     apps whose "lists" hold name: {"title", "items", "lastPage"}
 * GET  /category/{id}?page=N   apps of a category, paged the same way
 * GET  /categories/{kind}      categories of a kind (soft, game) with their counts
 * GET  /novice                 the novice apps: {"items"}
 * GET  /market                 the market category: {"id", "name", "apps"}
 * POST /updates                {"package": versionCode, ...}: the apps with a newer version
 * GET  /apk/{package}          the APK of an app
 * </pre>
 */
public final class AppStoreServer {
	static final int PAGE_SIZE = 5;

	private final JSONObject catalog;
	private final HttpServer http;

	public AppStoreServer(String catalogFile, int port) throws IOException, JSONException {
		catalog = new JSONObject(new String(Files.readAllBytes(Paths.get(catalogFile)), StandardCharsets.UTF_8));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
	}

	/** Serves on the given port (0 for a free one); the catalog file by default beside this file. */
	public static void main(String[] args) throws Exception {
		AppStoreServer server = new AppStoreServer(args.length > 1 ? args[1] : "stubs/server/catalog.json",
				args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		server.start();
		System.out.println("app-store server at http://localhost:" + server.getPort() + "/");
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
		String query = exchange.getRequestURI().getQuery();
		int page = query != null && query.startsWith("page=") ? Integer.parseInt(query.substring(5)) : 1;
		try {
			Object body;
			if (path[0].equals("list")) {
				body = page(path[1], appsWhere("lists", path[1]), page);
			} else if (path[0].equals("category")) {
				body = page(path[1], appsWhere("category", Long.valueOf(path[1])), page);
			} else if (path[0].equals("categories")) {
				body = categories(path[1]);
			} else if (path[0].equals("novice")) {
				body = new JSONObject().put("items", appsWhere("novice", Boolean.TRUE));
			} else if (path[0].equals("market")) {
				body = catalog.getJSONObject("market").put("apps", appsWhere("market", Boolean.TRUE));
			} else if (path[0].equals("updates")) {
				body = updates(new JSONObject(read(exchange.getRequestBody())));
			} else if (path[0].equals("apk")) {
				send(exchange, 200, "application/vnd.android.package-archive", apk(path[1]));
				return;
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
		} catch (JSONException | RuntimeException e) {
			send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The apps whose field equals value, or, for an array field, holds it. */
	private JSONArray appsWhere(String field, Object value) throws JSONException {
		JSONArray apps = catalog.getJSONArray("apps");
		JSONArray found = new JSONArray();
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			Object has = app.opt(field);
			boolean match = false;
			if (has instanceof JSONArray) {
				for (int j = 0; j < ((JSONArray) has).length(); j++) {
					match |= value.equals(((JSONArray) has).get(j));
				}
			} else if (has instanceof Number && value instanceof Long) {
				match = ((Number) has).longValue() == (Long) value;
			} else {
				match = value.equals(has);
			}
			if (match) {
				found.put(app);
			}
		}
		return found;
	}

	private static JSONObject page(String title, JSONArray apps, int page) throws JSONException {
		JSONArray items = new JSONArray();
		int from = (page - 1) * PAGE_SIZE;
		for (int i = from; i < Math.min(apps.length(), from + PAGE_SIZE); i++) {
			items.put(apps.get(i));
		}
		return new JSONObject().put("title", title).put("items", items).put("lastPage", from + PAGE_SIZE >= apps.length());
	}

	private JSONArray categories(String kind) throws JSONException {
		JSONArray categories = catalog.getJSONArray("categories");
		JSONArray found = new JSONArray();
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = categories.getJSONObject(i);
			if (kind.equals(category.getString("kind"))) {
				found.put(new JSONObject(category.toString())
						.put("count", appsWhere("category", category.getLong("id")).length()));
			}
		}
		return found;
	}

	private JSONArray updates(JSONObject installed) throws JSONException {
		JSONArray apps = catalog.getJSONArray("apps");
		JSONArray newer = new JSONArray();
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			String pkg = app.getString("packageName");
			if (installed.has(pkg) && app.getInt("versionCode") > installed.getInt(pkg)) {
				newer.put(app);
			}
		}
		return newer;
	}

	/** The APK of an app: its declared size in bytes, made from its package and version. */
	private byte[] apk(String pkg) throws JSONException {
		JSONArray apps = appsWhere("packageName", pkg);
		if (apps.length() == 0) {
			throw new IllegalArgumentException("no app " + pkg);
		}
		JSONObject app = apps.getJSONObject(0);
		byte[] seed = (pkg + " " + app.getString("versionName") + "\n").getBytes(StandardCharsets.UTF_8);
		byte[] apk = new byte[app.getInt("size")];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = seed[i % seed.length];
		}
		return apk;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
