/*
 * Part of the stand-in for the app's backend server (see ServerStandIn): the web pages under the
 * PagesUrl that the bootstrap hands out. The app opens "PagesUrl?t=token&ctype=1&action=<id>&..."
 * in its WebViewtActivity; each page id gets a plain HTML page with its title, the city asked
 * for, and the calls into the app's JavaScript interface "slkj" (WebViewFunction) that a
 * page makes: it sets the screen's title and has a button that closes the page.
 */
package com.milanix.paotui.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Pages {

    /** The titles of the page ids that the app opens. */
    static final Map<String, String> TITLES = new HashMap<>();

    static {
        TITLES.put("4002", "账户明细");
        TITLES.put("4004", "常见问题");
        TITLES.put("4005", "使用须知");
        TITLES.put("4006", "服务条款");
        TITLES.put("4011", "跑男详情");
        TITLES.put("4014", "我的U币");
        TITLES.put("4019", "推荐跑男");
        TITLES.put("4031", "保价协议");
        TITLES.put("4037", "UU会员");
        TITLES.put("4040", "添加银行卡");
        TITLES.put("4044", "设置密码");
    }

    /** The page of a query, as the app builds it. */
    public String page(String query) {
        Map<String, String> q = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    q.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        String action = q.getOrDefault("action", "");
        String title = TITLES.getOrDefault(action, "页面" + action);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body data-action=\"" + escape(action) + "\">"
                + "<h1>" + escape(title) + "</h1>"
                + "<p>城市：" + escape(q.getOrDefault("city", "")) + "</p>"
                + "<button onclick=\"slkj.goback()\">返回</button>"
                + "<script>if(window.slkj){slkj.updateWebTitle('" + escape(title)
                + "');}</script></body></html>";
    }

    /** Serves a GET of a page. */
    public void serve(HttpExchange exchange) throws IOException {
        byte[] out = page(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
