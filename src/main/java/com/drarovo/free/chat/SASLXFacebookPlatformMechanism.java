/*
 * Implements a Smack SASL mechanism in two steps. authenticate stores the app id and token and
 * opens the exchange with an empty auth payload. challengeReceived then answers the server's
 * Base64 challenge with those stored values, so authenticate must run first, or empty strings are
 * sent.
 */
package com.drarovo.free.chat;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.sasl.SASLMechanism;
import org.jivesoftware.smack.util.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Facebook chat's X-FACEBOOK-PLATFORM SASL login: the user name is the app id and the password the
 * Facebook access token.
 */
public class SASLXFacebookPlatformMechanism extends SASLMechanism {

	private String apiKey = "";
	private String accessToken = "";

	public SASLXFacebookPlatformMechanism(SASLAuthentication saslAuthentication) {
		super(saslAuthentication);
	}

	@Override
	public void authenticate(String apiKey, String host, String accessToken) throws IOException {
		this.apiKey = apiKey;
		this.accessToken = accessToken;
		getSASLAuthentication().send(new AuthMechanism(getName(), ""));
	}

	@Override
	protected String getName() {
		return "X-FACEBOOK-PLATFORM";
	}

	/** Answers "version=1&method=..&nonce=.." with the method, nonce, token and app id. */
	@Override
	public void challengeReceived(String challenge) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		// Splits the decoded challenge on "&" and each pair at its first "=", so a value may
		// itself contain "="; a pair with no "=", or one that starts with "=", is dropped.
		for (String pair : new String(StringUtils.decodeBase64(challenge), "UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		// call_id is the current time in milliseconds, and the reply is Base64-encoded without
		// line breaks.
		String response = "method=" + params.get("method") + "&nonce=" + params.get("nonce")
				+ "&access_token=" + accessToken + "&api_key=" + apiKey + "&call_id="
				+ System.currentTimeMillis() + "&v=1.0";
		getSASLAuthentication().send(new Response(StringUtils.encodeBase64(response.getBytes("UTF-8"), false)));
	}
}
