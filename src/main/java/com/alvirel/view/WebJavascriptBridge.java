/*
 * Calls from the page enter through the @JavascriptInterface method and are routed by handler name
 * to a registered handler or the default one. Every message to the page, whether a reply or an
 * outgoing call, goes through dispatchToPage. That method serializes the message to JSON and runs
 * it through loadUrl on the UI thread.
 */
package com.alvirel.view;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Message bridge between a page and the app, added to the WebView as a JavaScript interface.
 * The page sends a message with _handleMessageFromJs(data, callbackId, handlerName); the named
 * handler (or the default one) gets it on the UI thread, and its response goes back to the page
 * as WebViewJavascriptBridge._handleMessageFromJava({responseId, responseData}). callHandler
 * sends {handlerName, data} to the page the same way.
 */
public class WebJavascriptBridge {

	public interface WVJBHandler {
		void handle(String data, WVJBResponseCallback jsCallback);
	}

	public interface WVJBResponseCallback {
		void callback(String data);
	}

	private final Activity mActivity;
	private final WebView mWebView;
	private final WVJBHandler mDefaultHandler;
	/**
	 * Keyed by handler name; registering the same name again replaces the earlier handler.
	 */
	private final Map<String, WVJBHandler> mHandlers = new HashMap<String, WVJBHandler>();

	public WebJavascriptBridge(Activity activity, WebView webView, WVJBHandler handler) {
		mActivity = activity;
		mWebView = webView;
		mDefaultHandler = handler;
	}

	public void registerHandler(String handlerName, WVJBHandler handler) {
		mHandlers.put(handlerName, handler);
	}

	/** Sends data to the page's handler of that name. */
	public void callHandler(String handlerName, String data) {
		JSONObject message = new JSONObject();
		try {
			message.put("handlerName", handlerName);
			message.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		dispatchToPage(message);
	}

	@JavascriptInterface
	public void _handleMessageFromJs(final String data, final String callbackId, String handlerName) {
		// An empty or unknown name falls back to the default handler. With no default handler
		// either, the message is dropped and never answered.
		WVJBHandler handler = TextUtils.isEmpty(handlerName) ? null : mHandlers.get(handlerName);
		final WVJBHandler target = handler != null ? handler : mDefaultHandler;
		if (target == null) {
			return;
		}
		// The reply may be sent from any thread, because dispatchToPage posts to the UI thread
		// itself.
		final WVJBResponseCallback responseCallback = new WVJBResponseCallback() {
			@Override
			public void callback(String responseData) {
				// Messages without a callback id expect no answer.
				if (TextUtils.isEmpty(callbackId)) {
					return;
				}
				JSONObject message = new JSONObject();
				try {
					message.put("responseId", callbackId);
					message.put("responseData", responseData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dispatchToPage(message);
			}
		};
		// JavaScript calls arrive on a binder thread; handlers work with views.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				target.handle(data, responseCallback);
			}
		});
	}

	private void dispatchToPage(JSONObject message) {
		// message.toString() yields JSON, which is also a valid JavaScript object literal, so it
		// is spliced straight into the script as the argument.
		final String script = "javascript:WebViewJavascriptBridge._handleMessageFromJava("
				+ message.toString() + ");";
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl(script);
			}
		});
	}
}
