/*
 * Returns false to let the web view load http, https and javascript URLs itself, and true for
 * anything else after opening it with an ACTION_VIEW intent.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of the web dialogs: web pages load in the view, any other link (tel:, an app's
 * scheme) is handed to the app that opens it.
 */
public class DefaultWebViewClient extends WebViewClient {

	Context context;

	public DefaultWebViewClient(Context context) {
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The URL is lower-cased so that HTTPS: matches as well; a null URL is checked as empty.
		String lowerCaseUrl = url == null ? "" : url.toLowerCase();
		if (lowerCaseUrl.startsWith("http:") || lowerCaseUrl.startsWith("https:")
				|| lowerCaseUrl.startsWith("javascript:")) {
			return false;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			// When no app can open the link, the exception is only printed, and the link still
			// counts as handled, so the page stays where it is.
			e.printStackTrace();
		}
		return true;
	}
}
