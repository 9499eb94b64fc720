/*
 * Stand-in for the Microsoft translator service, which cannot be had here and which no served
 * package replaces. It answers the client's GET /V2/Ajax.svc/Translate?appId=..&from=..&to=..&text=..
 * on 127.0.0.1 (port 80, where stubs/hosts sends api.microsofttranslator.com) with a JSON string:
 * the text marked with the target language's code, e.g. "[ru] Hello". A call without appId or
 * target gets the service's error text with status 400.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each request's query is split on & and URL-decoded into a map; stop does nothing before start.
 */
public class TranslatorServer {

	private HttpServer http;

	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/V2/Ajax.svc/Translate", this::translate);
		http.start();
	}

	public void stop() {
		if (http != null)
			http.stop(0);
	}

	private void translate(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&"))
			if (pair.indexOf('=') > 0)
				query.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
		// The from parameter is parsed but never read, so no source language affects the reply.
		String appId = query.get("appId"), to = query.get("to"), text = query.get("text");
		int status = 200;
		String body;
		if (appId == null || appId.length() == 0 || to == null || to.length() == 0) {
			status = 400;
			body = "ArgumentException: Invalid appId or target language";
		} else {
			body = JSONObject.quote("[" + to + "] " + (text == null ? "" : text));
		}
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
