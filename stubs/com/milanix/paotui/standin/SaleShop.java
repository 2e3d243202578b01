/*
 * Part of the stand-in for the app's backend server (see ServerStandIn): the sale shop's own API,
 * a different wire form from the coded requests. The app posts to "<shop url>api/?method=<name>"
 * form fields (Token first) and reads JSON {State, Msg, Body} whose State 0 means OK. It keeps
 * the shop's merchants with their activities and goods, and each user's carts (one per merchant),
 * and answers merchant.list, merchant.detail, cart.list, cart.add and cart.list.del from them.
 * Its pay page, "<shop url>index.html?MerchantId=&Token=", is a plain page of the order that the
 * user's cart of that merchant makes.
 * The shop url is ServerStandIn.url() + "shop/", which the start and the tests put in the app's
 * setting (BaseUserInfoConfig.setCaldeBexOnLineUrl).
 */
package com.milanix.paotui.standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SaleShop {

    private final ServerStandIn server;
    private final Map<Long, JSONObject> merchants = new LinkedHashMap<>();
    private final Map<Long, JSONObject> products = new LinkedHashMap<>();
    /** Cart rows by user and merchant. */
    private final Map<String, List<JSONObject>> carts = new HashMap<>();
    private long nextId = 1;

    public SaleShop(ServerStandIn server) {
        this.server = server;
    }

    /**
     * Adds a merchant of a category in a city: Name, Tel, Address, Notice, Lat, Lng, CarryPrice
     * (the least goods money to deliver), DeliveryPrice. Returns its MerchantId.
     */
    public synchronized long addMerchant(long categoryId, int cityId, JSONObject merchant)
            throws Exception {
        long id = nextId++;
        JSONObject m = new JSONObject(merchant.toString());
        m.put("MerchantId", id).put("CategoryId", categoryId).put("CityId", cityId)
                .put("ActivityList", new JSONArray());
        merchants.put(id, m);
        return id;
    }

    /** Adds an activity (Type 1 to 5, Content) to a merchant. */
    public synchronized void addActivity(long merchantId, int type, String content) throws Exception {
        merchants.get(merchantId).getJSONArray("ActivityList")
                .put(new JSONObject().put("Type", type).put("Content", content));
    }

    /**
     * Adds goods to a merchant: PName, Price, Type (0 none, else ActivityPrice is paid),
     * ActivityPrice, Specifications [Specification, Price, OriginalPrice, Stock] and
     * AttributeTags [Name, Tag "a;b"]. Returns its Pid; the specifications and attributes get ids.
     */
    public synchronized int addProduct(long merchantId, JSONObject product) throws Exception {
        int pid = (int) nextId++;
        JSONObject p = new JSONObject(product.toString());
        p.put("Pid", pid).put("MerchantId", merchantId).put("State", 1);
        for (String list : new String[] {"Specifications", "AttributeTags"}) {
            JSONArray items = p.optJSONArray(list);
            if (items == null) {
                items = new JSONArray();
                p.put(list, items);
            }
            for (int i = 0; i < items.length(); i++)
                items.getJSONObject(i).put("Id", nextId++).put("ProductId", pid);
        }
        products.put((long) pid, p);
        return pid;
    }

    void serve(HttpExchange exchange) throws IOException {
        String answer;
        boolean page = exchange.getRequestURI().getPath().endsWith("/index.html");
        try {
            Map<String, String> form = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null)
                FormParser.parseUrlEncoded(query, form);
            FormParser.parse(exchange.getRequestHeaders().getFirst("Content-Type"),
                    readAll(exchange.getRequestBody()), form, new HashMap<String, byte[]>());
            answer = page ? orderPage(form) : answer(form).toString();
        } catch (Exception e) {
            answer = reply(1, "服务器错误: " + e, null).toString();
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json")
                + "; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    synchronized JSONObject answer(Map<String, String> form) throws Exception {
        String method = form.containsKey("method") ? form.get("method") : "";
        ServerStandIn.Session session = server.sessionOfToken(form.get("Token"));
        if (session == null)
            return reply(1, "请先登录", null);
        switch (method) {
            case "merchant.list":
                return list(form);
            case "merchant.detail":
                return detail(parseLong(form.get("MerchantId")));
            case "cart.list":
                return cartReply(session.userId, parseLong(form.get("MerchantId")));
            case "cart.add":
                return add(session.userId, form);
            case "cart.list.del":
                long merchantId = parseLong(form.get("MerchantId"));
                carts.remove(session.userId + "|" + merchantId);
                return reply(0, "购物车已清空", null);
            default:
                return reply(1, "不支持的方法:" + method, null);
        }
    }

    /** The pay page: the merchant's order from the user's cart, its goods, delivery and total. */
    synchronized String orderPage(Map<String, String> form) throws Exception {
        ServerStandIn.Session session = server.sessionOfToken(form.get("Token"));
        JSONObject cart = session == null ? reply(1, "请先登录", null)
                : cartReply(session.userId, parseLong(form.get("MerchantId")));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>确认订单</title></head><body>");
        JSONObject body = cart.optJSONObject("Body");
        if (body == null) {
            html.append("<p>").append(escape(cart.optString("Msg"))).append("</p>");
        } else {
            html.append("<h1>").append(escape(body.optString("MerchantName"))).append("</h1><table>");
            JSONArray rows = body.getJSONArray("List");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject r = rows.getJSONObject(i);
                String spec = r.optString("SpecificationName");
                html.append("<tr><td>").append(escape(r.optString("ProductName")))
                        .append(spec.isEmpty() ? "" : "（" + escape(spec) + "）").append("</td><td>×")
                        .append(r.optInt("BuyNum")).append("</td><td>").append(Orders.money(r.optDouble("TotalMoney")))
                        .append("元</td></tr>");
            }
            html.append("</table><p>商品金额 ").append(Orders.money(body.optDouble("ProductMoney"))).append("元</p><p>配送费 ")
                    .append(Orders.money(body.optDouble("DeliveryPrice"))).append("元</p><p>应付 ")
                    .append(Orders.money(body.optDouble("NeedPayMoney"))).append("元</p>");
            double lacking = body.optDouble("CarryPrice") - body.optDouble("ProductMoney");
            if (rows.length() == 0)
                html.append("<p>购物车是空的</p>");
            else if (lacking > 0)
                html.append("<p>还差").append(Orders.money(lacking)).append("元起送</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A page of the merchants of a category in a city, nearest first, with their distance. */
    private JSONObject list(Map<String, String> form) throws Exception {
        long categoryId = parseLong(form.get("CategoryId"));
        long cityId = parseLong(form.get("CityId"));
        int page = (int) Math.max(1, parseLong(form.get("Page")));
        int size = (int) Math.max(1, parseLong(form.get("PageSize")));
        double lat = parseDouble(form.get("Lat"));
        double lng = parseDouble(form.get("Lng"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : merchants.values()) {
            if (m.getLong("CategoryId") != categoryId || m.getLong("CityId") != cityId)
                continue;
            JSONObject item = new JSONObject(m.toString());
            item.remove("ActivityList");
            boolean located = (lat != 0 || lng != 0) && m.has("Lat") && m.has("Lng");
            item.put("IsDistance", located);
            item.put("Distance", located ? Math.round(distance(lat, lng,
                    parseDouble(m.optString("Lat")), parseDouble(m.optString("Lng")))) : 0);
            found.add(item);
        }
        found.sort((a, b) -> Double.compare(a.optDouble("Distance"), b.optDouble("Distance")));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++)
            list.put(found.get(i));
        return reply(0, "", new JSONObject().put("List", list).put("TotalNum", found.size()));
    }

    private JSONObject detail(long merchantId) throws Exception {
        JSONObject m = merchants.get(merchantId);
        if (m == null)
            return reply(1, "商家不存在", null);
        JSONObject merchant = new JSONObject(m.toString());
        merchant.remove("ActivityList");
        JSONArray goods = new JSONArray();
        for (JSONObject p : products.values())
            if (p.getLong("MerchantId") == merchantId)
                goods.put(p);
        return reply(0, "", new JSONObject().put("Merchant", merchant)
                .put("ActivityList", m.getJSONArray("ActivityList")).put("ProductList", goods));
    }

    /**
     * Changes the count of one cart row by BuyNum (+1, -1 or a sum of steps): the product with
     * the chosen specification ("", "0" or -1 for none) and the chosen tags. A row that falls to
     * 0 goes; more than a specification's stock is refused.
     */
    private JSONObject add(String userId, Map<String, String> form) throws Exception {
        JSONObject product = products.get(parseLong(form.get("ProductId")));
        if (product == null)
            return reply(1, "商品不存在", null);
        long merchantId = product.getLong("MerchantId");
        int step = (int) parseLong(form.get("BuyNum"));
        long specId = parseLong(form.get("SpecificationOption"));
        JSONObject spec = null;
        JSONArray specs = product.getJSONArray("Specifications");
        for (int i = 0; i < specs.length(); i++)
            if (specs.getJSONObject(i).getLong("Id") == specId)
                spec = specs.getJSONObject(i);
        if (spec == null && specs.length() > 0)
            return reply(1, "请选择规格", null);
        JSONArray tags = chosenTags(form.get("AttributeTagOption"));
        String key = product.getLong("Pid") + "|" + (spec == null ? 0 : specId) + "|" + tagText(tags);
        List<JSONObject> cart = cart(userId, merchantId);
        JSONObject row = null;
        for (JSONObject r : cart)
            if (r.getString("Key").equals(key))
                row = r;
        int count = (row == null ? 0 : row.getInt("BuyNum")) + step;
        if (row == null && step <= 0)
            return reply(1, "购物车中没有该商品", null);
        if (spec != null && count > spec.optInt("Stock", Integer.MAX_VALUE))
            return reply(1, "库存不足", null);
        if (count <= 0) {
            cart.remove(row);
        } else {
            if (row == null) {
                double price = spec != null ? spec.getDouble("Price")
                        : product.optInt("Type") != 0 ? product.getDouble("ActivityPrice")
                        : product.getDouble("Price");
                row = new JSONObject().put("Key", key).put("Id", String.valueOf(nextId++))
                        .put("ProductId", product.getLong("Pid"))
                        .put("ProductName", product.getString("PName"))
                        .put("MerchantId", merchantId).put("Money", price)
                        .put("SpecificationOption", spec == null ? 0 : specId)
                        .put("SpecificationName", spec == null ? "" : spec.getString("Specification"))
                        .put("AttributeTagOption", tags.toString())
                        .put("ProductTagName", "");
                cart.add(row);
            }
            row.put("BuyNum", count);
        }
        return cartReply(userId, merchantId);
    }

    /** The cart's rows and totals: goods money, delivery, and whether the least amount is met. */
    private JSONObject cartReply(String userId, long merchantId) throws Exception {
        JSONObject m = merchants.get(merchantId);
        if (m == null)
            return reply(1, "商家不存在", null);
        JSONArray list = new JSONArray();
        double productMoney = 0;
        for (JSONObject r : cart(userId, merchantId)) {
            double total = Math.round(r.getDouble("Money") * r.getInt("BuyNum") * 100) / 100.0;
            r.put("TotalMoney", total);
            productMoney += total;
            JSONObject row = new JSONObject(r.toString());
            row.remove("Key");
            list.put(row);
        }
        double delivery = list.length() == 0 ? 0 : m.optDouble("DeliveryPrice", 0);
        double totalMoney = Math.round((productMoney + delivery) * 100) / 100.0;
        JSONObject body = new JSONObject().put("MerchantId", merchantId)
                .put("MerchantName", m.optString("Name"))
                .put("CarryPrice", m.optDouble("CarryPrice", 0)).put("DeliveryPrice", delivery)
                .put("ProductMoney", Math.round(productMoney * 100) / 100.0)
                .put("TotalMoney", totalMoney).put("TotalPriceOff", 0)
                .put("NeedPayMoney", totalMoney).put("List", list);
        return reply(0, "", body);
    }

    private List<JSONObject> cart(String userId, long merchantId) {
        String key = userId + "|" + merchantId;
        List<JSONObject> cart = carts.get(key);
        if (cart == null) {
            cart = new ArrayList<>();
            carts.put(key, cart);
        }
        return cart;
    }

    /** The chosen tags of a request (a JSON array that may hold nulls), without the nulls. */
    private static JSONArray chosenTags(String option) throws Exception {
        JSONArray tags = new JSONArray();
        JSONArray sent = option == null || !option.trim().startsWith("[") ? new JSONArray()
                : new JSONArray(option);
        for (int i = 0; i < sent.length(); i++) {
            JSONObject tag = sent.optJSONObject(i);
            if (tag != null)
                tags.put(new JSONObject().put("Id", tag.optInt("Id")).put("Name", tag.optString("Name"))
                        .put("Tag", tag.optString("Tag")));
        }
        return tags;
    }

    private static String tagText(JSONArray tags) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < tags.length(); i++)
            text.append(tags.optJSONObject(i).optInt("Id")).append('=')
                    .append(tags.optJSONObject(i).optString("Tag")).append(';');
        return text.toString();
    }

    static JSONObject reply(int state, String msg, Object body) {
        try {
            JSONObject json = new JSONObject().put("State", state).put("Msg", msg);
            if (body != null)
                json.put("Body", body);
            return json;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Metres between two points on the earth. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1)
            out.write(buf, 0, n);
        return out.toByteArray();
    }
}
