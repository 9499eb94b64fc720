/*
 * Stand-in for the VK client library (com.perm.kate.api.Api) and for VK's servers, neither of
 * which can be had here. VK's state is a JSON file named by the system property "vk.store",
 * read on every call:
 * {"me":1,"users":[{"uid","first_name","last_name","photo_200","online"}],"friends":[2,..],
 *  "messages":[{"mid","uid","body","date","out"}]}
 * (uid of a message is the partner, date in seconds, out 1 for a message the user sent).
 * Only the members the app calls.
 */
package com.perm.kate.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Api {

	private final String accessToken;

	/**
	 * api_id is ignored, and every call reads or writes the local store file, where the real
	 * client calls VK's HTTP API.
	 */
	public Api(String access_token, String api_id) {
		this.accessToken = access_token;
	}

	public ArrayList<User> getProfiles(Collection<Long> uids, Collection<String> domains, String fields,
			String name_case, String captcha_key, String captcha_sid) throws IOException, JSONException, KException {
		ArrayList<User> users = new ArrayList<User>();
		// Only uids is matched; domains, fields, name case and the captcha arguments are ignored.
		for (User user : users(read()))
			if (uids.contains(user.uid))
				users.add(user);
		return users;
	}

	public ArrayList<User> getFriends(Long user_id, String fields, Integer lid, String captcha_key,
			String captcha_sid) throws IOException, JSONException, KException {
		JSONObject store = read();
		// user_id is ignored: the store's one friends list is returned whoever is asked about.
		JSONArray friends = store.getJSONArray("friends");
		HashSet<Long> ids = new HashSet<Long>();
		for (int i = 0; i < friends.length(); i++)
			ids.add(friends.getLong(i));
		ArrayList<User> users = new ArrayList<User>();
		for (User user : users(store))
			if (ids.contains(user.uid))
				users.add(user);
		return users;
	}

	/** The messages of one direction, newest first, at most count. */
	public ArrayList<Message> getMessages(long time_offset, boolean is_out, int count)
			throws IOException, JSONException, KException {
		ArrayList<Message> result = new ArrayList<Message>();
		// time_offset is ignored; only direction and count filter.
		for (Message message : messages(read()))
			if (message.is_out == is_out && result.size() < count)
				result.add(message);
		return result;
	}

	/** The newest message of each partner, newest first. */
	public ArrayList<Message> getMessagesDialogs(long offset, int count, String captcha_key, String captcha_sid)
			throws IOException, JSONException, KException {
		ArrayList<Message> result = new ArrayList<Message>();
		HashSet<Long> partners = new HashSet<Long>();
		// offset is ignored, so every call starts from the newest dialog.
		for (Message message : messages(read()))
			if (partners.add(message.uid) && result.size() < count)
				result.add(message);
		return result;
	}

	/** Appends an outgoing message to the store and returns its new mid. */
	public String sendMessage(Long uid, long chat_id, String message, String title, String type,
			Collection<String> attachments, ArrayList<Long> forward_messages, String lat, String lon,
			String captcha_key, String captcha_sid) throws IOException, JSONException, KException {
		// chat_id, title, type, attachments, forwarded messages and location are ignored; only uid
		// and text are stored.
		JSONObject store = read();
		JSONArray messages = store.getJSONArray("messages");
		long mid = 0;
		for (int i = 0; i < messages.length(); i++)
			mid = Math.max(mid, messages.getJSONObject(i).getLong("mid"));
		mid++;
		JSONObject sent = new JSONObject();
		sent.put("mid", mid);
		sent.put("uid", uid);
		sent.put("body", message);
		sent.put("date", System.currentTimeMillis() / 1000);
		sent.put("out", 1);
		messages.put(sent);
		OutputStream out = new FileOutputStream(storeFile());
		try {
			out.write(store.toString(1).getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return "" + mid;
	}

	private File storeFile() {
		return new File(System.getProperty("vk.store", "vk-store.json"));
	}

	private JSONObject read() throws IOException, JSONException, KException {
		if (accessToken == null || accessToken.length() == 0)
			throw new KException(5, "User authorization failed: no access_token passed.");
		File file = storeFile();
		byte[] bytes = new byte[(int) file.length()];
		InputStream in = new FileInputStream(file);
		try {
			for (int off = 0, n; off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0;)
				off += n;
		} finally {
			in.close();
		}
		return new JSONObject(new String(bytes, "UTF-8"));
	}

	private static ArrayList<User> users(JSONObject store) throws JSONException {
		ArrayList<User> users = new ArrayList<User>();
		JSONArray array = store.getJSONArray("users");
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			User user = new User();
			user.uid = o.getLong("uid");
			user.first_name = o.optString("first_name");
			user.last_name = o.optString("last_name");
			user.photo_200 = o.optString("photo_200", null);
			user.online = o.optInt("online", 0) == 1 || o.optBoolean("online");
			users.add(user);
		}
		return users;
	}

	/** All messages, newest first. */
	private static ArrayList<Message> messages(JSONObject store) throws JSONException {
		ArrayList<Message> messages = new ArrayList<Message>();
		JSONArray array = store.getJSONArray("messages");
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			Message message = new Message();
			message.mid = o.getLong("mid");
			message.uid = o.getLong("uid");
			message.body = o.optString("body", null);
			message.date = o.getLong("date");
			message.is_out = o.optInt("out", 0) == 1;
			messages.add(message);
		}
		Collections.sort(messages, new Comparator<Message>() {
			public int compare(Message a, Message b) {
				return a.date != b.date ? Long.compare(b.date, a.date) : Long.compare(b.mid, a.mid);
			}
		});
		return messages;
	}
}
