/*
 * Stand-in for Facebook's servers, which cannot be had here. HTTP: serves a Graph folder of JSON
 * files (GET /a/b answers the file a/b.json; a missing file is a 404 with an "error" object, and a
 * request without access_token gets an "error"). In the files, "{port}" and "{access_token}" stand
 * for this server's port and the caller's token, as Graph's own paging links carry them.
 * XMPP (chat.facebook.com): STARTTLS first, with a self-signed certificate for chat.facebook.com
 * made by the JDK's keytool (startXmpp(port, false) offers no TLS), then SASL X-FACEBOOK-PLATFORM, bind, session, roster (the
 * friends of me/friends.json) and presence, for the user of me.json ("-<id>@chat.facebook.com").
 * A chat message sent to "<id>@chat.facebook.com" is kept for friend <id> (messagesTo), and
 * sendFromFriend delivers one from a friend to every session of the user.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

public class FacebookServer {

	static final String DOMAIN = "chat.facebook.com";
	static final String SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
	static final String TLS = "urn:ietf:params:xml:ns:xmpp-tls";

	private final File graph;
	private HttpServer http;
	private ServerSocket xmpp;
	private SSLContext tls;
	private static File keys;
	private final List<Writer> sessions = new CopyOnWriteArrayList<Writer>();
	private final Map<String, List<String>> sent = new HashMap<String, List<String>>();

	/** graph: the folder of JSON files served under "/". */
	public FacebookServer(File graph) {
		this.graph = graph;
	}

	/** Serves the Graph folder on 127.0.0.1:port (0 picks a free port); returns the port. */
	public int startHttp(int port) throws IOException {
		// Plain HTTP on loopback; Graph itself is served over HTTPS.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::answer);
		http.start();
		return http.getAddress().getPort();
	}

	/** Accepts chat clients on 127.0.0.1:port, offering TLS. */
	public void startXmpp(int port) throws Exception {
		startXmpp(port, true);
	}

	public void startXmpp(int port, boolean offerTls) throws Exception {
		if (offerTls) {
			synchronized (FacebookServer.class) {
				if (keys == null) {
					File store = File.createTempFile("chat-keys", ".p12");
					store.delete();
					store.deleteOnExit();
					Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
							"-alias", "chat", "-keyalg", "RSA", "-dname", "CN=" + DOMAIN, "-validity", "2", "-storetype",
							"PKCS12", "-keystore", store.getPath(), "-storepass", "standin").inheritIO().start();
					if (keytool.waitFor() != 0)
						throw new IOException("keytool failed");
					keys = store;
				}
			}
			KeyStore store = KeyStore.getInstance("PKCS12");
			try (FileInputStream in = new FileInputStream(keys)) {
				store.load(in, "standin".toCharArray());
			}
			KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			managers.init(store, "standin".toCharArray());
			tls = SSLContext.getInstance("TLS");
			tls.init(managers.getKeyManagers(), null, null);
		}
		xmpp = new ServerSocket();
		xmpp.setReuseAddress(true);
		xmpp.bind(new InetSocketAddress("127.0.0.1", port));
		Thread accept = new Thread(() -> {
			while (!xmpp.isClosed()) {
				try {
					Socket client = xmpp.accept();
					new Thread(() -> session(client), "xmpp-session").start();
				} catch (IOException e) {
					return;
				}
			}
		}, "xmpp-accept");
		accept.setDaemon(true);
		accept.start();
	}

	public void stop() {
		if (http != null)
			http.stop(0);
		try {
			if (xmpp != null)
				xmpp.close();
		} catch (IOException e) {
		}
	}

	/** The bodies of the chat messages the user sent to a friend, oldest first. */
	public synchronized List<String> messagesTo(String friendId) {
		List<String> bodies = sent.get(friendId);
		return bodies == null ? new ArrayList<String>() : new ArrayList<String>(bodies);
	}

	/** Delivers a chat message from the friend to every session of the user. */
	public void sendFromFriend(String friendId, String text) throws Exception {
		for (Writer session : sessions)
			write(session, "<message from='-" + friendId + "@" + DOMAIN + "/messenger' to='-" + me() + "@" + DOMAIN
					+ "' type='chat'><body>" + escape(text) + "</body></message>");
	}

	/** One client: stream, SASL, then the stanzas of the signed-in session. */
	private void session(Socket client) {
		Writer out = null;
		try {
			Reader in = new InputStreamReader(client.getInputStream(), "UTF-8");
			out = new OutputStreamWriter(client.getOutputStream(), "UTF-8");
			XmlPullParser parser = parser(in);
			String nonce = UUID.randomUUID().toString().replace("-", "");
			boolean signedIn = false, secured = tls == null;
			int depth = 1;
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.END_TAG && "stream".equals(parser.getName()))
					break;
				if (event != XmlPullParser.START_TAG)
					continue;
				if ("stream".equals(parser.getName())) {
					depth = parser.getDepth() + 1;
					write(out, "<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'"
							+ " id='" + nonce + "' from='" + DOMAIN + "' version='1.0'><stream:features>"
							+ (!secured ? "<starttls xmlns='" + TLS + "'><required/></starttls>"
									: signedIn ? "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>"
									: "<mechanisms xmlns='" + SASL + "'><mechanism>X-FACEBOOK-PLATFORM</mechanism></mechanisms>")
							+ "</stream:features>");
					continue;
				}
				if (parser.getDepth() != depth)
					continue;
				Element stanza = Element.read(parser);
				if (stanza.name.equals("starttls") && !secured) {
					write(out, "<proceed xmlns='" + TLS + "'/>");
					SSLSocket socket = (SSLSocket) tls.getSocketFactory().createSocket(client, "127.0.0.1", client.getPort(), true);
					socket.setUseClientMode(false);
					in = new InputStreamReader(socket.getInputStream(), "UTF-8");
					out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
					parser = parser(in);
					secured = true;
				} else if (stanza.name.equals("auth") && secured) {
					String challenge = "version=1&method=auth.xmpp_login&nonce=" + nonce;
					write(out, "<challenge xmlns='" + SASL + "'>" + Base64.getEncoder().encodeToString(challenge.getBytes("UTF-8")) + "</challenge>");
				} else if (stanza.name.equals("response")) {
					Map<String, String> answer = new HashMap<String, String>();
					for (String pair : new String(Base64.getDecoder().decode(stanza.text.trim()), "UTF-8").split("&"))
						if (pair.indexOf('=') > 0)
							answer.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
					// Only method, nonce and the presence of access_token and api_key are checked;
					// the token is never validated as Facebook's chat server does, and the other
					// fields of the answer are ignored.
					signedIn = "auth.xmpp_login".equals(answer.get("method")) && nonce.equals(answer.get("nonce"))
							&& notEmpty(answer.get("access_token")) && notEmpty(answer.get("api_key"));
					write(out, signedIn ? "<success xmlns='" + SASL + "'/>" : "<failure xmlns='" + SASL + "'><not-authorized/></failure>");
					if (signedIn) {
						parser = parser(in);
						sessions.add(out);
					}
				} else if (signedIn && stanza.name.equals("iq")) {
					write(out, answer(stanza));
				} else if (signedIn && stanza.name.equals("message") && stanza.child("body") != null) {
					String to = stanza.attributes.get("to");
					synchronized (this) {
						String friend = to.substring(0, to.indexOf('@'));
						if (!sent.containsKey(friend))
							sent.put(friend, new ArrayList<String>());
						sent.get(friend).add(stanza.child("body").text);
					}
				}
			}
		} catch (Exception e) {
			// the client went away
		} finally {
			sessions.remove(out);
			try {
				client.close();
			} catch (IOException e) {
			}
		}
	}

	private String answer(Element iq) throws Exception {
		String id = iq.attributes.get("id");
		String jid = "-" + me() + "@" + DOMAIN;
		if (iq.child("bind") != null) {
			Element resource = iq.child("bind").child("resource");
			return "<iq type='result' id='" + id + "'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + jid + "/"
					+ (resource == null ? "messenger" : escape(resource.text)) + "</jid></bind></iq>";
		}
		if (iq.child("query") != null && "jabber:iq:roster".equals(iq.child("query").namespace)) {
			StringBuilder items = new StringBuilder();
			JSONArray friends = json("me/friends").getJSONArray("data");
			for (int i = 0; i < friends.length(); i++)
				items.append("<item jid='-").append(friends.getJSONObject(i).getString("id")).append("@").append(DOMAIN)
						.append("' name='").append(escape(friends.getJSONObject(i).getString("name"))).append("' subscription='both'/>");
			return "<iq type='result' id='" + id + "' to='" + jid + "'><query xmlns='jabber:iq:roster'>" + items + "</query></iq>";
		}
		// Any other iq, known or not, gets an empty result, where an XMPP server answers a query
		// it does not support with an error.
		return "<iq type='result' id='" + id + "'/>";
	}

	private String me() throws Exception {
		return json("me").getString("id");
	}

	private JSONObject json(String path) throws Exception {
		return new JSONObject(new String(Files.readAllBytes(new File(graph, path + ".json").toPath()), "UTF-8"));
	}

	private static XmlPullParser parser(Reader in) throws Exception {
		XmlPullParser parser = new MXParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in);
		return parser;
	}

	private static synchronized void write(Writer out, String xml) throws IOException {
		out.write(xml);
		out.flush();
	}

	private static boolean notEmpty(String value) {
		return value != null && value.length() > 0;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;");
	}

	/** A stanza read whole: name, namespace, attributes, text and child elements. */
	static class Element {
		String name, namespace, text = "";
		Map<String, String> attributes = new HashMap<String, String>();
		List<Element> children = new ArrayList<Element>();

		static Element read(XmlPullParser parser) throws Exception {
			Element element = new Element();
			element.name = parser.getName();
			element.namespace = parser.getNamespace();
			for (int i = 0; i < parser.getAttributeCount(); i++)
				element.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
			for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
				if (event == XmlPullParser.START_TAG)
					element.children.add(read(parser));
				else if (event == XmlPullParser.TEXT)
					element.text += parser.getText();
			}
			return element;
		}

		Element child(String name) {
			for (Element child : children)
				if (child.name.equals(name))
					return child;
			return null;
		}
	}

	private void answer(HttpExchange exchange) throws IOException {
		// The request method is not looked at, so POST or DELETE get the same file as GET, and
		// parameters other than access_token, such as fields or limit, do not shape the answer as
		// they do on Graph.
		String token = parameter(exchange.getRequestURI().getRawQuery(), "access_token");
		String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
		File file = new File(graph, path + ".json");
		int status = 200;
		String body;
		// Any non-empty token is accepted; Graph rejects an unknown or expired token with an
		// OAuthException.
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
		// Only message and type; Graph error objects also carry a numeric code.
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
