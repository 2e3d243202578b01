/*
 * Part of the stand-in for the app's backend server (see ServerStandIn): merchants and their batch
 * orders. Answers the shop categories (1014), a user's merchant sign-up (2007), the price of one
 * drop point of a batch (1008: the city's rule applied to the distance, with a price token) and
 * the payment of a batch from the balance (6001), from the state it keeps: the categories, the
 * merchant of each user, the price tokens handed out and each user's batch orders.
 */
package com.milanix.paotui.standin;

import com.milanix.paotui.standin.ServerStandIn.Call;
import com.milanix.paotui.standin.ServerStandIn.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Merchants {

    private final ServerStandIn server;
    /** Shop categories: CategoryID to CategoryName. */
    private final Map<String, String> categories = new LinkedHashMap<>();
    /** The merchant that each user signed up (CompanyName, Address, CategoryID, AddTime). */
    private final Map<String, JSONObject> merchants = new HashMap<>();
    /** Price tokens of 1008: Price, Distance, StartAddress, EndAddress, ReceiverPhone. */
    private final Map<String, JSONObject> prices = new HashMap<>();
    /** Each user's paid batch orders. */
    private final Map<String, List<JSONObject>> orders = new HashMap<>();
    private long nextOrder = 1;

    public Merchants(ServerStandIn server) {
        this.server = server;
        addCategory("1", "餐饮美食");
        addCategory("2", "超市便利");
        addCategory("3", "鲜花蛋糕");
        addCategory("4", "生活服务");
        server.register(1014, this::categories);
        server.register(2007, this::signUp);
        server.register(1008, this::price);
        server.register(6001, this::payBatch);
    }

    public synchronized void addCategory(String id, String name) {
        categories.put(id, name);
    }

    /** The merchant a user signed up, null for none. */
    public synchronized JSONObject merchant(String userId) {
        return merchants.get(userId);
    }

    /** A user's paid batch orders, oldest first. */
    public synchronized List<JSONObject> orders(String userId) {
        List<JSONObject> list = orders.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            orders.put(userId, list);
        }
        return list;
    }

    synchronized Reply categories(Call call) throws Exception {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> c : categories.entrySet())
            list.put(new JSONObject().put("CategoryID", c.getKey()).put("CategoryName", c.getValue()));
        return Reply.ok(new JSONObject().put("Categorylist", list));
    }

    /** 2007 "enc(CompanyName),enc(Address),CategoryID": the user becomes a merchant. */
    synchronized Reply signUp(Call call) throws Exception {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        String name = call.text(0).trim();
        String address = call.text(1).trim();
        String category = call.field(2);
        if (name.isEmpty() || address.isEmpty())
            return Reply.error(0, "请填写店铺名称和地址");
        if (!categories.containsKey(category))
            return Reply.error(0, "经营类别不存在");
        merchants.put(call.session.userId, new JSONObject().put("CompanyName", name)
                .put("Address", address).put("CategoryID", category).put("AddTime", now()));
        return Reply.ok(new JSONObject().put("AdPic", ""));
    }

    /**
     * 1008, the DistanceReq: Distance (metres), UserID, OrderType, enc(city), enc(start), StartX,
     * StartY, enc(end), EndX, EndY, ReceiverPhone, ... The city's rule (else the default one):
     * the start money up to the start distance, then the money per started kilometre.
     */
    synchronized Reply price(Call call) throws Exception {
        double distance;
        try {
            distance = Double.parseDouble(call.field(0));
        } catch (NumberFormatException e) {
            return Reply.error(0, "距离错误");
        }
        if (distance < 0)
            return Reply.error(0, "无法计算距离");
        Cities.City city = server.cities.find(0, call.text(3));
        JSONObject rule = city != null ? city.rule : server.cities.defaultRule;
        double over = Math.max(0, distance - rule.optDouble("StartDistance", 0));
        double price = rule.optDouble("StartMoney", 0)
                + Math.ceil(over / 1000) * rule.optDouble("PerKmMoney", 0);
        String token = UUID.randomUUID().toString().replace("-", "");
        prices.put(token, new JSONObject().put("Price", price).put("Distance", (int) distance)
                .put("UserID", call.field(1)).put("StartAddress", call.text(4))
                .put("EndAddress", call.text(7)).put("ReceiverPhone", call.field(10)));
        return Reply.ok(new JSONObject().put("Price", price).put("PriceToken", token)
                .put("PriceString", "跑腿费" + price + "元").put("PriceOff", "0,0"));
    }

    /**
     * 6001 "enc(OrderList),NeedPayMoney,0,IsMultOrder": each order of the list (PriceToken,
     * Money) whose token is known and unused is placed at the token's price, and the sum is paid
     * from the balance; the others come back in FailPriceTokenList.
     */
    synchronized Reply payBatch(Call call) throws Exception {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        JSONArray list;
        try {
            list = new JSONArray(URLDecoder.decode(call.field(0), "UTF-8"));
        } catch (Exception e) {
            return Reply.error(0, "订单格式错误");
        }
        List<JSONObject> placed = new ArrayList<>();
        JSONArray failed = new JSONArray();
        double total = 0;
        for (int i = 0; i < list.length(); i++) {
            String token = list.getJSONObject(i).optString("PriceToken");
            JSONObject price = prices.get(token);
            if (price == null) {
                failed.put(new JSONObject().put("PriceToken", token).put("FailMsg", "价格已失效，请重新计算"));
                continue;
            }
            placed.add(price);
            total += price.getDouble("Price");
        }
        if (placed.isEmpty())
            return Reply.error(0, "没有可下的订单");
        Wallets.Wallet wallet = server.wallets.wallet(call.session.userId);
        synchronized (server.wallets) {
            if (wallet.money < total)
                return Reply.error(0, "余额不足");
            wallet.money -= total;
            wallet.entries.add(0, new Wallets.Entry("B" + nextOrder, "商户批量下单", "余额",
                    -total, now()));
        }
        StringBuilder ids = new StringBuilder();
        for (JSONObject price : placed) {
            String id = "S" + (nextOrder++);
            for (Map.Entry<String, JSONObject> e : new ArrayList<>(prices.entrySet()))
                if (e.getValue() == price)
                    prices.remove(e.getKey());
            orders(call.session.userId).add(new JSONObject(price.toString()).put("Order", id)
                    .put("State", 1).put("AddTime", now()));
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        return Reply.ok(new JSONObject().put("Order", ids.toString())
                .put("FailPriceTokenList", failed.toString()));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
