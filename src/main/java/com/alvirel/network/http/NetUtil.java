package com.alvirel.network.http;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the HttpURLConnection of NetConnection, and holds the multipart delimiters.
 */
public class NetUtil {

    public static final String end = "\r\n";
    public static final String twoHyphens = "--";
    public static final String boundary = "----FinalsFormBoundary7MA4YWxkTrZu0gW";

    /**
     * Gives an unconnected connection for the given method ("GET" or "POST"), or null when the URL
     * is malformed or the connection can't be made.
     */
    public static HttpURLConnection GetHttpURLConnection(String url, String type) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            if ("POST".equals(type)) {
                conn.setDoOutput(true);
            }
            conn.setRequestMethod(type);
            return conn;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
