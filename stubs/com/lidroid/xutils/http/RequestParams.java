/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): headers, query string and
 * body of a request. The body is either the form of the body parameters or an entity.
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final String charset;
	final List<NameValuePair> headers = new ArrayList<NameValuePair>();
	final List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
	final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	HttpEntity bodyEntity;
	String contentType;

	public RequestParams() {
		this("UTF-8");
	}

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public String getCharset() {
		return charset;
	}

	public void addHeader(String name, String value) {
		headers.add(new BasicNameValuePair(name, value));
	}

	public void addQueryStringParameter(List<NameValuePair> nameValuePairs) {
		queryParams.addAll(nameValuePairs);
	}

	/**
	 * Body parameters here are text only; xUtils also accepts files and streams as body parameters
	 * and then sends a multipart body.
	 */
	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(List<NameValuePair> nameValuePairs) {
		bodyParams.addAll(nameValuePairs);
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	/** The Content-Type of the body; empty or null keeps the body's own. */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
