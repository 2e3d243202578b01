/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): decides how a redirect
 * answer is followed; null means the answer is taken as it stands.
 */
package com.lidroid.xutils.http.callback;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public interface HttpRedirectHandler {
	HttpRequestBase getDirectRequest(HttpResponse response);
}
