/*
 * Stand-in for Facebook's servers, which cannot be had here. HTTP: serves a Graph folder of JSON
 * files (GET /a/b answers the file a/b.json; a missing file is a 404 with an "error" object, and a
 * request without access_token gets an "error"). In the files, "{port}" and "{access_token}" stand
 * for this server's port and the caller's token, as Graph's own paging links carry them.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;

public class FacebookServer {

	private final File graph;
	private HttpServer http;

	/** graph: the folder of JSON files served under "/". */
	public FacebookServer(File graph) {
		this.graph = graph;
	}

	/** Serves the Graph folder on 127.0.0.1:port (0 picks a free port); returns the port. */
	public int startHttp(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::answer);
		http.start();
		return http.getAddress().getPort();
	}

	public void stop() {
		if (http != null)
			http.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String token = parameter(exchange.getRequestURI().getRawQuery(), "access_token");
		String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
		File file = new File(graph, path + ".json");
		int status = 200;
		String body;
		if (token == null || token.length() == 0) {
			status = 400;
			body = error("An active access token must be used to query information about the current user.", "OAuthException");
		} else if (path.contains("..") || !file.isFile()) {
			status = 404;
			body = error("Unknown path components: /" + path, "GraphMethodException");
		} else {
			body = new String(Files.readAllBytes(file.toPath()), "UTF-8")
					.replace("{port}", "" + http.getAddress().getPort())
					.replace("{access_token}", URLEncoder.encode(token, "UTF-8"));
		}
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String error(String message, String type) {
		return "{\"error\":{\"message\":\"" + message + "\",\"type\":\"" + type + "\"}}";
	}

	private static String parameter(String query, String name) throws IOException {
		if (query == null)
			return null;
		for (String pair : query.split("&"))
			if (pair.startsWith(name + "="))
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
		return null;
	}
}
