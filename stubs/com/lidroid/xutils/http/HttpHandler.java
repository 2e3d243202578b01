/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): one request run on a
 * background thread over HttpURLConnection, its answer handed to the callback on the main thread.
 * Redirects go through the redirect handler when one is set; cookies are read from and kept in the
 * cookie store.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.HttpRedirectHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpHandler<T> implements Runnable {
	private static final int MAX_REDIRECTS = 10;
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final HttpRequest.HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final String targetFile;
	private final boolean autoResume;
	private final CookieStore cookieStore;
	private final int connectTimeout;
	private final int readTimeout;
	private final RequestCallBack<T> callBack;
	private volatile HttpRedirectHandler redirectHandler;
	private volatile boolean cancelled;

	public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, String targetFile,
			boolean autoResume, CookieStore cookieStore, int connectTimeout, int readTimeout,
			RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params != null ? params : new RequestParams();
		this.targetFile = targetFile;
		this.autoResume = autoResume;
		this.cookieStore = cookieStore;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		this.callBack = callBack;
	}

	public void setHttpRedirectHandler(HttpRedirectHandler redirectHandler) {
		this.redirectHandler = redirectHandler;
	}

	/** No callback is called after this. */
	public void cancel() {
		cancelled = true;
	}


	@Override
	public void run() {
		try {
			final ResponseInfo<T> info = execute();
			post(new Runnable() {
				@Override
				public void run() {
					if (!cancelled && callBack != null) {
						callBack.onSuccess(info);
					}
				}
			});
		} catch (Exception e) {
			final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
			post(new Runnable() {
				@Override
				public void run() {
					if (!cancelled && callBack != null) {
						callBack.onFailure(error, error.getMessage());
					}
				}
			});
		}
	}

	private void post(Runnable runnable) {
		if (!cancelled) {
			MAIN.post(runnable);
		}
	}

	@SuppressWarnings("unchecked")
	private ResponseInfo<T> execute() throws Exception {
		String charset = params.getCharset();
		String requestUrl = withQuery(url, params.queryParams, charset);
		String requestMethod = method.name();
		List<NameValuePair> headers = new ArrayList<NameValuePair>(params.headers);
		boolean sendBody = method == HttpRequest.HttpMethod.POST;
		for (int hop = 0; ; hop++) {
			if (cancelled) {
				throw new HttpException("cancelled");
			}
			URL target = new URL(requestUrl);
			HttpURLConnection conn = (HttpURLConnection) target.openConnection();
			try {
				conn.setInstanceFollowRedirects(false);
				conn.setConnectTimeout(connectTimeout);
				conn.setReadTimeout(readTimeout);
				conn.setRequestMethod(requestMethod);
				String cookie = null;
				for (NameValuePair header : headers) {
					if ("Cookie".equalsIgnoreCase(header.getName())) {
						cookie = cookie == null ? header.getValue() : cookie + "; " + header.getValue();
					} else {
						conn.addRequestProperty(header.getName(), header.getValue());
					}
				}
				String stored = storedCookies(target);
				if (stored.length() > 0) {
					cookie = cookie == null ? stored : cookie + "; " + stored;
				}
				if (cookie != null) {
					conn.setRequestProperty("Cookie", cookie);
				}
				long resumeFrom = 0;
				if (targetFile != null && autoResume && new File(targetFile).exists()) {
					resumeFrom = new File(targetFile).length();
					conn.setRequestProperty("Range", "bytes=" + resumeFrom + "-");
				}
				// Only POST sends a body here, so the body params of a PUT are dropped; xUtils
				// sends them with PUT as well.
				if (sendBody) {
					writeBody(conn, charset);
				}
				int code = conn.getResponseCode();
				keepCookies(conn, target);
				String location = conn.getHeaderField("Location");
				// Any 3xx answer with a Location header is followed, for up to ten hops; xUtils
				// follows only 301 and 302, and uses its default redirect handler when none is
				// set.
				if (code >= 300 && code < 400 && location != null && hop < MAX_REDIRECTS) {
					HttpRedirectHandler handler = redirectHandler;
					if (handler != null) {
						HttpRequestBase next = handler.getDirectRequest(toHttpResponse(conn, code));
						if (next != null) {
							requestUrl = new URL(target, next.getURI().toString()).toString();
							requestMethod = next.getMethod();
							headers = new ArrayList<NameValuePair>();
							for (Header header : next.getAllHeaders()) {
								headers.add(new org.apache.http.message.BasicNameValuePair(header.getName(), header.getValue()));
							}
							sendBody = false;
							continue;
						}
					} else {
						requestUrl = new URL(target, location).toString();
						requestMethod = "GET";
						sendBody = false;
						continue;
					}
				}
				if (code >= 300) {
					throw new HttpException(code + " " + conn.getResponseMessage());
				}
				InputStream in = conn.getInputStream();
				try {
					if (targetFile != null) {
						File file = new File(targetFile);
						if (file.getParentFile() != null) {
							file.getParentFile().mkdirs();
						}
						boolean append = resumeFrom > 0 && code == HttpURLConnection.HTTP_PARTIAL;
						long length = conn.getContentLength();
						long total = length < 0 ? -1 : length + (append ? resumeFrom : 0);
						OutputStream out = new FileOutputStream(file, append);
						try {
							copy(in, out, append ? resumeFrom : 0, total);
						} finally {
							out.close();
						}
						return (ResponseInfo<T>) new ResponseInfo<File>(file, code);
					}
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					copy(in, out, 0, -2);
					String text = new String(out.toByteArray(), charsetOf(conn.getContentType(), charset));
					return (ResponseInfo<T>) new ResponseInfo<String>(text, code);
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		}
	}

	private void copy(InputStream in, OutputStream out, long done, final long total) throws Exception {
		byte[] buffer = new byte[8192];
		int n;
		long current = done;
		while ((n = in.read(buffer)) != -1) {
			if (cancelled) {
				throw new HttpException("cancelled");
			}
			out.write(buffer, 0, n);
			current += n;
			// A total of -2 marks a text answer, which reports no progress. A download posts
			// onLoading after every read of up to 8 KB, while xUtils spaces these calls by the
			// callback's rate.
			if (total != -2) {
				final long now = current;
				post(new Runnable() {
					@Override
					public void run() {
						if (!cancelled && callBack != null) {
							callBack.onLoading(total, now, false);
						}
					}
				});
			}
		}
	}

	private void writeBody(HttpURLConnection conn, String charset) throws Exception {
		String contentType = params.contentType;
		byte[] form = null;
		if (params.bodyEntity == null) {
			StringBuilder sb = new StringBuilder();
			for (NameValuePair pair : params.bodyParams) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair.getName(), charset)).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), charset));
			}
			form = sb.toString().getBytes(charset);
			if (TextUtils.isEmpty(contentType)) {
				contentType = "application/x-www-form-urlencoded; charset=" + charset;
			}
		} else if (TextUtils.isEmpty(contentType) && params.bodyEntity.getContentType() != null) {
			contentType = params.bodyEntity.getContentType().getValue();
		}
		if (!TextUtils.isEmpty(contentType)) {
			conn.setRequestProperty("Content-Type", contentType);
		}
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		try {
			if (form != null) {
				out.write(form);
			} else {
				params.bodyEntity.writeTo(out);
			}
		} finally {
			out.close();
		}
	}

	private static String withQuery(String url, List<NameValuePair> query, String charset) throws Exception {
		if (query.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		sb.append(url.contains("?") ? '&' : '?');
		for (int i = 0; i < query.size(); i++) {
			NameValuePair pair = query.get(i);
			if (i > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(pair.getName(), charset)).append('=')
					.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), charset));
		}
		return sb.toString();
	}

	private static String charsetOf(String contentType, String fallback) {
		if (contentType != null) {
			Matcher m = Pattern.compile("charset=([^;\\s]+)", Pattern.CASE_INSENSITIVE).matcher(contentType);
			if (m.find()) {
				return m.group(1).replace("\"", "");
			}
		}
		return fallback;
	}

	private String storedCookies(URL target) {
		if (cookieStore == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		String host = target.getHost().toLowerCase();
		String path = TextUtils.isEmpty(target.getPath()) ? "/" : target.getPath();
		Date now = new Date();
		for (Cookie cookie : cookieStore.getCookies()) {
			String domain = cookie.getDomain() == null ? host : cookie.getDomain().toLowerCase();
			if (domain.startsWith(".")) {
				domain = domain.substring(1);
			}
			boolean hostMatches = host.equals(domain) || host.endsWith("." + domain);
			boolean pathMatches = cookie.getPath() == null || path.startsWith(cookie.getPath());
			// The secure flag is not checked, so a secure cookie is also sent over plain http; the
			// Apache client that xUtils uses sends such a cookie only over https.
			if (hostMatches && pathMatches && !cookie.isExpired(now)) {
				if (sb.length() > 0) {
					sb.append("; ");
				}
				sb.append(cookie.getName()).append('=').append(cookie.getValue());
			}
		}
		return sb.toString();
	}

	private void keepCookies(HttpURLConnection conn, URL target) {
		if (cookieStore == null) {
			return;
		}
		for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
			if (!"Set-Cookie".equalsIgnoreCase(entry.getKey())) {
				continue;
			}
			for (String value : entry.getValue()) {
				try {
					for (HttpCookie parsed : HttpCookie.parse(value)) {
						BasicClientCookie cookie = new BasicClientCookie(parsed.getName(), parsed.getValue());
						cookie.setDomain(parsed.getDomain() != null ? parsed.getDomain() : target.getHost());
						cookie.setPath(parsed.getPath() != null ? parsed.getPath() : "/");
						if (parsed.getMaxAge() >= 0) {
							cookie.setExpiryDate(new Date(System.currentTimeMillis() + parsed.getMaxAge() * 1000));
						}
						cookieStore.addCookie(cookie);
					}
				} catch (IllegalArgumentException e) {
					// a header that is no cookie is left out
				}
			}
		}
	}

	private static HttpResponse toHttpResponse(HttpURLConnection conn, int code) throws Exception {
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, conn.getResponseMessage());
		for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
			if (entry.getKey() == null) {
				continue;
			}
			for (String value : entry.getValue()) {
				response.addHeader(entry.getKey(), value);
			}
		}
		return response;
	}
}
