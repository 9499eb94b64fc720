/*
 * Stand-in for the Facebook SDK's Util: parses a Graph answer.
 */
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {

	/** The answer as JSON; an answer holding "error" raises FacebookError with its message. */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		// Unlike the SDK, the answers "true" and "false" and REST error_code answers get no
		// special handling.
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			JSONObject error = json.optJSONObject("error");
			throw new FacebookError(error == null ? json.getString("error") : error.optString("message"));
		}
		return json;
	}
}
