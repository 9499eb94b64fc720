/*
 * Stand-in for Facebook's Android sign-in SDK (com.facebook.android.Facebook), which is not
 * served by any registry. authorize() signs in at once, with no dialog, making an access token
 * valid for 60 days. Graph calls are real HTTP GETs to the base in the system property
 * "facebook.graph" (default https://graph.facebook.com/). Only the members the app calls.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private final String appId;
	private String accessToken = null;
	private long accessExpires = 0;

	public Facebook(String appId) {
		this.appId = appId;
	}

	/** Signs in at once: a new token, valid 60 days, handed to listener.onComplete. */
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		// The SDK opens Facebook's sign-in dialog or app and reports later; this makes a local
		// token and calls onComplete at once.
		accessToken = appId + "|" + UUID.randomUUID().toString().replace("-", "");
		accessExpires = System.currentTimeMillis() + 60L * 24 * 60 * 60 * 1000;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", "" + (60L * 24 * 60 * 60));
		listener.onComplete(values);
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public String logout(Context context) {
		// The SDK's logout also asks Facebook to expire the session; this only clears the token
		// and returns "true".
		accessToken = null;
		accessExpires = 0;
		return "true";
	}

	public String request(String graphPath) throws IOException {
		return request(graphPath, new Bundle());
	}

	/** GET base + graphPath with the parameters, the token and format=json; the body as text. */
	public String request(String graphPath, Bundle params) throws IOException {
		String base = System.getProperty("facebook.graph", "https://graph.facebook.com/");
		StringBuilder url = new StringBuilder(base).append(graphPath).append("?format=json");
		if (isSessionValid())
			url.append("&access_token=").append(URLEncoder.encode(accessToken, "UTF-8"));
		for (String key : params.keySet())
			url.append('&').append(key).append('=').append(URLEncoder.encode(params.getString(key), "UTF-8"));
		HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
		try {
			InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; in != null && (n = in.read(buffer)) > 0;)
				body.write(buffer, 0, n);
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/** An old REST call: its "method" is the path, under base "method/". */
	public String request(Bundle parameters) throws IOException {
		// With no "method" the SDK throws IllegalArgumentException; this requests "method/null".
		Bundle rest = new Bundle(parameters);
		String method = rest.getString("method");
		rest.remove("method");
		return request("method/" + method, rest);
	}
}
