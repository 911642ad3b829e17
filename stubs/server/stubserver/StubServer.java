/*
 * Stand-in for the servers the app talks to and that can't be had here: the circuit's web
 * services and sites (ws.circuito.example, www.circuito.example, camaras.circuito.example and the
 * other portal hosts), Google's Directions service (maps.googleapis.com), the Refs SDK server
 * (refs.sdk.example) and the Sets server (sets.sdk.example). One HTTP server on 127.0.0.1:80,
 * JDK only; the hosts file stubs/hosts sends every host name here. Site files come from a data
 * folder, Directions replies are computed, and every request is recorded.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared instance per JVM, with its running HttpServer also kept in the system properties so
 * that another loaded copy of the class can find and stop it before binding the port. Each request
 * other than /_stub/records is decoded into a record of host, method, path, query, body and form
 * parameters before it is routed, and /_stub/records returns those records as a JSON array of
 * string-valued objects. Hosts and paths with no computed reply are served from dataDir/host/path,
 * with index.html added for a trailing slash and a Content-Type guessed by contentType.
 */
public class StubServer {

	private static StubServer instance;

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private volatile File dataDir;
	private final List<Map<String, String>> records = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private StubServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
		server.start();
	}

	/**
	 * Starts the server on 127.0.0.1:80 serving dataDir. When one already runs in this JVM, it is
	 * pointed at dataDir, its records are cleared and it is returned.
	 */
	public static synchronized StubServer start(File dataDir) {
		// Robolectric loads this class once per sandbox (each graphics mode has its own): the copy
		// that starts last takes the port, and the server of another copy is stopped first.
		Object running = System.getProperties().get(StubServer.class.getName());
		if (instance != null && running != instance.server)
			instance = null;
		if (instance == null) {
			if (running instanceof HttpServer)
				((HttpServer) running).stop(0);
			try {
				instance = new StubServer(dataDir);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			System.getProperties().put(StubServer.class.getName(), instance.server);
		} else {
			instance.dataDir = dataDir;
			instance.records.clear();
		}
		return instance;
	}

	/** The requests received so far (keys host, method, path, query, body and each form param). */
	public List<Map<String, String>> records() {
		synchronized (records) {
			return new ArrayList<Map<String, String>>(records);
		}
	}

	public void stop() {
		synchronized (StubServer.class) {
			server.stop(0);
			executor.shutdownNow();
			if (instance == this)
				instance = null;
			System.getProperties().remove(StubServer.class.getName(), server);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start(new File(args[0]));
		System.out.println("Stub server on http://127.0.0.1:80, data " + new File(args[0]).getAbsolutePath());
		new CountDownLatch(1).await();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery();
			byte[] bodyBytes = ex.getRequestBody().readAllBytes();
			String contentType = ex.getRequestHeaders().getFirst("Content-Type");
			Charset charset = charsetOf(contentType);
			String body = new String(bodyBytes, charset);

			if (path.equals("/_stub/records")) {
				reply(ex, 200, "application/json; charset=utf-8", recordsJson());
				return;
			}

			Map<String, String> params = new LinkedHashMap<String, String>();
			parseForm(query, StandardCharsets.UTF_8, params);
			if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded"))
				parseForm(body, charset, params);
			Map<String, String> rec = new LinkedHashMap<String, String>();
			rec.put("host", host);
			rec.put("method", ex.getRequestMethod());
			rec.put("path", path);
			rec.put("query", query == null ? "" : query);
			rec.put("body", body);
			for (Map.Entry<String, String> p : params.entrySet())
				rec.putIfAbsent(p.getKey(), p.getValue());
			records.add(rec);

			if (host.equals("maps.googleapis.com") && path.equals("/maps/api/directions/json")) {
				// Only origin, destination and mode reach the reply, so a key parameter is ignored
				// here, whereas Google's Directions service answers with status REQUEST_DENIED
				// when no valid key is given.
				reply(ex, 200, "application/json; charset=utf-8", Directions.reply(params.get("origin"), params.get("destination"), params.get("mode")));
			} else if (host.equals("refs.sdk.example") && path.equals("/service/0")) {
				reply(ex, 200, "application/json; charset=utf-8", "{\"status\":\"OK\",\"date\":" + System.currentTimeMillis() / 1000
						+ ",\"data\":" + readJson("refs.sdk.example/elements.json") + "}");
			} else if (host.equals("refs.sdk.example") && path.startsWith("/service/")) {
				reply(ex, 200, "text/plain; charset=utf-8", "OK");
			} else if (host.equals("sets.sdk.example") && path.equals("/objects")) {
				reply(ex, 200, "application/json; charset=utf-8", readJson("sets.sdk.example/objects.json"));
			} else {
				File f = new File(new File(dataDir, host), path.endsWith("/") ? path + "index.html" : path);
				if (!f.isFile()) {
					reply(ex, 404, "text/plain; charset=utf-8", "Not found: " + host + path);
					return;
				}
				byte[] data = Files.readAllBytes(f.toPath());
				SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
				http.setTimeZone(TimeZone.getTimeZone("GMT"));
				ex.getResponseHeaders().set("Last-Modified", http.format(new Date(f.lastModified())));
				reply(ex, 200, contentType(f.getName(), data), data);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	private String readJson(String name) throws IOException {
		File f = new File(dataDir, name);
		return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim() : "[]";
	}

	private static void reply(HttpExchange ex, int code, String type, String text) throws IOException {
		reply(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
		ex.sendResponseHeaders(code, head ? -1 : data.length);
		if (!head) {
			OutputStream out = ex.getResponseBody();
			out.write(data);
			out.close();
		}
	}

	private static Charset charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase(Locale.ROOT).startsWith("charset="))
					try {
						return Charset.forName(part.substring(8).replace("\"", ""));
					} catch (RuntimeException e) {
						break;
					}
			}
		}
		return StandardCharsets.UTF_8;
	}

	private static void parseForm(String text, Charset charset, Map<String, String> into) {
		if (text == null || text.isEmpty())
			return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				into.put(URLDecoder.decode(key, charset), URLDecoder.decode(value, charset));
			} catch (IllegalArgumentException e) {
				into.put(key, value);
			}
		}
	}

	/** Content type from the file name's extension, else from the first bytes. */
	static String contentType(String name, byte[] data) {
		String n = name.toLowerCase(Locale.ROOT);
		if (n.endsWith(".json"))
			return "application/json; charset=utf-8";
		if (n.endsWith(".png"))
			return "image/png";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg"))
			return "image/jpeg";
		if (n.endsWith(".gif"))
			return "image/gif";
		if (n.endsWith(".html") || n.endsWith(".htm"))
			return "text/html; charset=utf-8";
		if (n.endsWith(".pdf"))
			return "application/pdf";
		if (n.endsWith(".txt"))
			return "text/plain; charset=utf-8";
		if (data.length >= 4 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G')
			return "image/png";
		if (data.length >= 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8)
			return "image/jpeg";
		String start = new String(data, 0, Math.min(data.length, 64), StandardCharsets.ISO_8859_1).trim();
		if (start.startsWith("{") || start.startsWith("["))
			return "application/json; charset=utf-8";
		if (start.startsWith("<"))
			return "text/html; charset=utf-8";
		for (byte b : data)
			if (b == 0)
				return "application/octet-stream";
		return "text/plain; charset=utf-8";
	}

	/** A JSON string literal; non-ASCII characters are written as \\u escapes. */
	static String json(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c < 0x20 || c > 0x7e)
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return sb.append('"').toString();
	}

	private String recordsJson() {
		StringBuilder sb = new StringBuilder("[");
		for (Map<String, String> rec : records()) {
			if (sb.length() > 1)
				sb.append(',');
			sb.append('{');
			boolean first = true;
			for (Map.Entry<String, String> e : rec.entrySet()) {
				if (!first)
					sb.append(',');
				first = false;
				sb.append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			sb.append('}');
		}
		return sb.append(']').toString();
	}
}
