package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game's backend servers (user system, account, data, behaviour, friends and
 * messages, the pay plugin's server): one in-process HTTP server on 127.0.0.1 that answers for
 * every host the code calls. Each area registers its endpoints with {@link #on} and keeps its
 * state in plain memory; nothing here reaches another machine.
 */
public final class StandInServer {

	/**
	 * Answers one request: the request body (or, for a GET, the query; a multipart body one char a
	 * byte) in, the reply text (or bytes) out.
	 */
	public interface Endpoint {
		Object answer(String body) throws Exception;
	}

	/** An endpoint that also reads the path it answers, e.g. for a path ending in "*". */
	public interface PathEndpoint {
		Object answer(String path, String body) throws Exception;
	}

	private final HttpServer http;
	private final Map<String, PathEndpoint> endpoints = new ConcurrentHashMap<String, PathEndpoint>();
	/** Every request seen, as "path body", in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private StandInServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
	}

	public static StandInServer start() throws IOException {
		return start(0);
	}

	/** Listens on the given port, e.g. the one the settings file points at (0: any free port). */
	public static StandInServer start(int port) throws IOException {
		StandInServer server = new StandInServer(port);
		server.http.start();
		return server;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Answers the path; a path ending in "*" answers every path that starts with what precedes it. */
	public StandInServer on(String path, Endpoint endpoint) {
		return on(path, (at, body) -> endpoint.answer(body));
	}

	public StandInServer on(String path, PathEndpoint endpoint) {
		endpoints.put(path, endpoint);
		return this;
	}

	/** Hands a body to the endpoint of a path, as one server calls another; null when none answers. */
	public Object call(String path, String body) throws Exception {
		PathEndpoint endpoint = endpoints.get(path);
		return endpoint == null ? null : endpoint.answer(path, body);
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		String body = new String(exchange.getRequestBody().readAllBytes(),
				type.startsWith("multipart/") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
		if (body.isEmpty() && exchange.getRequestURI().getRawQuery() != null) {
			body = exchange.getRequestURI().getRawQuery();
		}
		requests.add(path + " " + body);
		PathEndpoint endpoint = endpoints.get(path);
		for (Iterator<String> keys = endpoints.keySet().iterator(); endpoint == null && keys.hasNext();) {
			String key = keys.next();
			if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))) {
				endpoint = endpoints.get(key);
			}
		}
		int status = 200;
		Object reply;
		if (endpoint == null) {
			status = 404;
			reply = "no such endpoint: " + path;
		} else {
			try {
				reply = endpoint.answer(path, body);
			} catch (Exception e) {
				status = 500;
				reply = String.valueOf(e);
			}
		}
		byte[] bytes = reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
