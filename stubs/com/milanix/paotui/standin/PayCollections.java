/*
 * Part of the stand-in for the app's backend server (see ServerStandIn): each user's account for
 * cash-on-delivery money and the money collected for the user. Answers the binding of the account
 * (2040) and the collection records (2041) from the state it keeps per user.
 */
package com.milanix.paotui.standin;

import com.milanix.paotui.standin.ServerStandIn.Call;
import com.milanix.paotui.standin.ServerStandIn.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayCollections {

    /** The account collected money is paid into. */
    public static class Account {
        /** 1 Alipay, 2 WeChat, as the app codes it. */
        public final int type;
        public final String number, name;

        Account(int type, String number, String name) {
            this.type = type;
            this.number = number;
            this.name = name;
        }
    }

    /** Money collected for one order; State 0 collecting, 1 paying out, 2 paid out. */
    public static class Record {
        public final String orderId, orderCode, addTime;
        public final double money;
        public int state;

        Record(String orderId, String orderCode, double money, String addTime) {
            this.orderId = orderId;
            this.orderCode = orderCode;
            this.money = money;
            this.addTime = addTime;
        }
    }

    public final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, List<Record>> records = new HashMap<>();

    public PayCollections(ServerStandIn server) {
        server.register(2040, this::bind);
        server.register(2041, this::list);
    }

    /** Records money collected for an order of the user; the newest comes first. */
    public synchronized Record collected(String userId, String orderId, String orderCode, double money) {
        List<Record> list = records.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            records.put(userId, list);
        }
        Record r = new Record(orderId, orderCode, money, Wallets.now());
        list.add(0, r);
        return r;
    }

    /** 2040 "type,number,name" (number and name URL-encoded): binds or replaces the account. */
    synchronized Reply bind(Call call) {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        int type = Wallets.parseInt(call.field(0), 0);
        String number = call.text(1).trim(), name = call.text(2).trim();
        if (type != 1 && type != 2)
            return Reply.error(0, "请选择收款方式");
        if (number.isEmpty() || name.isEmpty())
            return Reply.error(0, "请填写收款账号和姓名");
        accounts.put(call.session.userId, new Account(type, number, name));
        return Reply.make(1, "绑定成功", null);
    }

    /** 2041 "page,size": one page of the collection records, newest first. */
    synchronized Reply list(Call call) throws Exception {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        List<Record> list = records.get(call.session.userId);
        if (list == null)
            list = new ArrayList<>();
        int page = Math.max(1, Wallets.parseInt(call.field(0), 1));
        int size = Math.max(1, Wallets.parseInt(call.field(1), 20));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            Record r = list.get(i);
            items.put(new JSONObject().put("OrderID", r.orderId).put("OrderCode", r.orderCode)
                    .put("CollectMoney", Wallets.money(r.money)).put("AddTime", r.addTime)
                    .put("State", r.state));
        }
        return Reply.ok(new JSONObject().put("CollectItem", items));
    }
}
