/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the answer of a request,
 * its body as text or the downloaded file.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	/**
	 * Only the result and the status code; xUtils's ResponseInfo also carries the headers, reason
	 * phrase, content length and whether the result came from its cache.
	 */
	public final T result;
	public final int statusCode;

	public ResponseInfo(T result, int statusCode) {
		this.result = result;
		this.statusCode = statusCode;
	}
}
