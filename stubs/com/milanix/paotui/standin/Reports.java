/*
 * Part of the stand-in for the app's backend server (see ServerStandIn): what the app's background
 * service reports for a user. Keeps the black-listed apps found on the phone (2062), the frequent
 * contacts (2064), the links shared and by which channel (2054) and the orders and red packets
 * shared (2035), each per user.
 */
package com.milanix.paotui.standin;

import com.milanix.paotui.standin.ServerStandIn.Call;
import com.milanix.paotui.standin.ServerStandIn.Reply;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Reports {

    private final Map<String, JSONArray> blackListApps = new HashMap<>();
    private final Map<String, JSONArray> contacts = new HashMap<>();
    private final Map<String, List<String>> sharedLinks = new HashMap<>();
    private final Map<String, List<String>> sharedOrders = new HashMap<>();

    public Reports(ServerStandIn server) {
        server.register(2062, this::blackList);
        server.register(2064, this::contacts);
        server.register(2054, this::shareLink);
        server.register(2035, this::shareOrder);
    }

    /** The black-listed apps that the user's phone last reported, null before any report. */
    public synchronized JSONArray blackListApps(String userId) {
        return blackListApps.get(userId);
    }

    /** The frequent contacts that the user's phone last reported, null before any report. */
    public synchronized JSONArray contacts(String userId) {
        return contacts.get(userId);
    }

    /** "ShareType,Url" of each link the user shared, oldest first. */
    public synchronized List<String> sharedLinks(String userId) {
        return new ArrayList<>(list(sharedLinks, userId));
    }

    /** "OrderID,ShareType,OrderType,PacketType" of each order or red packet the user shared. */
    public synchronized List<String> sharedOrders(String userId) {
        return new ArrayList<>(list(sharedOrders, userId));
    }

    /** 2062 "enc(JSON array of package names)". */
    synchronized Reply blackList(Call call) throws Exception {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        blackListApps.put(call.session.userId, new JSONArray(call.text(0)));
        return Reply.ok(null);
    }

    /** 2064 "enc(JSON array of {Name, Mobile})". */
    synchronized Reply contacts(Call call) throws Exception {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        contacts.put(call.session.userId, new JSONArray(call.text(0)));
        return Reply.ok(null);
    }

    /** 2054 "enc(Url),Type". */
    synchronized Reply shareLink(Call call) {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        if (call.text(0).isEmpty())
            return Reply.error(0, "分享链接为空");
        list(sharedLinks, call.session.userId).add(call.field(1) + "," + call.text(0));
        return Reply.ok(null);
    }

    /** 2035 "OrderID,ShareType,OrderType,PacketType". */
    synchronized Reply shareOrder(Call call) {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        if (call.field(0).isEmpty())
            return Reply.error(0, "订单不存在");
        list(sharedOrders, call.session.userId).add(call.field(0) + "," + call.field(1) + ","
                + call.field(2) + "," + call.field(3));
        return Reply.make(1, "分享成功", null);
    }

    private static List<String> list(Map<String, List<String>> map, String userId) {
        List<String> list = map.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            map.put(userId, list);
        }
        return list;
    }
}
