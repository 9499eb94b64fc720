/*
 * Loads VK's token-grant authorize page with JavaScript on and watches every page start. The first
 * URL that begins with REDIRECT_URI goes to parseRedirect, which sets the result and finishes, so
 * the activity ends on the redirect whether sign-in worked or not.
 */
package com.drarovo.free.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarovo.free.R;
import com.drarovo.free.util.Constant;

/**
 * VK sign-in: VK's authorize page in a WebView. When it redirects to the blank page, the token and
 * user id of the URL fragment go back to the caller as "token" and "user_id".
 */
public class LoginActivity extends Activity {

	static final String REDIRECT_URI = "https://oauth.vk.com/blank.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vklogin);
		WebView webview = (WebView) findViewById(R.id.vkontakteview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Checking at page start acts on the redirect as soon as it begins, before the
				// blank page is shown.
				if (url != null && url.startsWith(REDIRECT_URI))
					parseRedirect(url);
			}
		});
		webview.loadUrl("https://oauth.vk.com/authorize?client_id=" + Constant.VKAPI_ID
				+ "&scope=friends,messages,offline&redirect_uri=" + REDIRECT_URI
				+ "&display=touch&response_type=token");
	}

	void parseRedirect(String url) {
		// The token arrives in the fragment, not the query, so the fragment is reparsed behind "?"
		// so that getQueryParameter can read it. For example, the fragment
		// "access_token=abc&user_id=42" gives token "abc" and user_id 42.
		Uri fragment = Uri.parse("?" + Uri.parse(url).getEncodedFragment());
		String token = fragment.getQueryParameter("access_token");
		// A missing token or any error parameter cancels the sign-in; otherwise user_id is read
		// with Long.parseLong, so it must be a decimal number.
		if (token == null || fragment.getQueryParameter("error") != null) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			data.putExtra("token", token);
			data.putExtra("user_id", Long.parseLong(fragment.getQueryParameter("user_id")));
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
