/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): sends requests and
 * downloads files over HTTP on background threads; see HttpHandler.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.client.CookieStore;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
	/**
	 * Here any number of requests run at once; xUtils runs them on a shared pool of three threads
	 * and queues the rest.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private int connectTimeout = 15000;
	private int soTimeout = 15000;
	private CookieStore cookieStore;

	public HttpUtils() {
	}

	public HttpUtils configTimeout(int timeout) {
		connectTimeout = timeout;
		return this;
	}

	public HttpUtils configSoTimeout(int timeout) {
		soTimeout = timeout;
		return this;
	}

	/** Answers are never cached here, so every request goes to the server whatever the expiry. */
	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		return this;
	}

	public HttpUtils configCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
		return this;
	}

	/** The answer's body reaches callBack as text. */
	public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<String> callBack) {
		return start(new HttpHandler<String>(method, url, params, null, false, cookieStore, connectTimeout,
				soTimeout, callBack));
	}

	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callback) {
		return download(HttpRequest.HttpMethod.GET, url, target, null, autoResume, autoRename, callback);
	}

	/**
	 * Writes the answer's body to target; with autoResume an existing file is continued. The file
	 * keeps the given name whatever autoRename says.
	 */
	public HttpHandler<File> download(HttpRequest.HttpMethod method, String url, String target,
			RequestParams params, boolean autoResume, boolean autoRename, RequestCallBack<File> callback) {
		return start(new HttpHandler<File>(method, url, params, target, autoResume, cookieStore, connectTimeout,
				soTimeout, callback));
	}

	private <T> HttpHandler<T> start(HttpHandler<T> handler) {
		EXECUTOR.execute(handler);
		return handler;
	}
}
