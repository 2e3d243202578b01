/*
 * Part of the stand-in for the app's backend server (see ServerStandIn): the couriers each user
 * keeps (relation 1) or blocks (relation 2) and how often each served the user. Answers the lists
 * (2039) and keeping, blocking or letting go of a courier (2026) from the state it keeps per user.
 */
package com.milanix.paotui.standin;

import com.milanix.paotui.standin.ServerStandIn.Call;
import com.milanix.paotui.standin.ServerStandIn.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class KeptCouriers {

    /** Per user: courier id to relation (1 kept, 2 blocked), in the order they were added. */
    private final Map<String, LinkedHashMap<String, Integer>> relations = new HashMap<>();
    /** Per user and courier: the orders the courier served. */
    private final Map<String, Integer> served = new HashMap<>();

    public KeptCouriers(ServerStandIn server) {
        server.register(2026, this::change);
        server.register(2039, this::list);
    }

    private LinkedHashMap<String, Integer> of(String userId) {
        LinkedHashMap<String, Integer> m = relations.get(userId);
        if (m == null) {
            m = new LinkedHashMap<>();
            relations.put(userId, m);
        }
        return m;
    }

    /** Counts an order that a courier served for a user. */
    public synchronized void servedBy(String userId, String driverId) {
        served.merge(userId + "|" + driverId, 1, Integer::sum);
    }

    /** The relation of a user to a courier, 0 for none. */
    public synchronized int relation(String userId, String driverId) {
        Integer r = of(userId).get(driverId);
        return r == null ? 0 : r;
    }

    /** 2026 "driverId,relation,actionType": action 1 keeps or blocks the courier, 2 lets it go. */
    synchronized Reply change(Call call) {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        String driverId = call.field(0).trim();
        int relation = Wallets.parseInt(call.field(1), 0);
        String action = call.field(2);
        if (driverId.isEmpty() || (relation != 1 && relation != 2))
            return Reply.error(0, "参数错误");
        LinkedHashMap<String, Integer> m = of(call.session.userId);
        if ("1".equals(action)) {
            m.remove(driverId);
            m.put(driverId, relation);
        } else if ("2".equals(action)) {
            Integer r = m.get(driverId);
            if (r == null || r != relation)
                return Reply.error(0, relation == 1 ? "未收藏该跑男" : "未屏蔽该跑男");
            m.remove(driverId);
        } else {
            return Reply.error(0, "参数错误");
        }
        return Reply.make(1, "操作成功", null);
    }

    /** 2039 "relation,page,size": one page of the kept or blocked couriers, newest first. */
    synchronized Reply list(Call call) throws Exception {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        int relation = Wallets.parseInt(call.field(0), 1);
        int page = Math.max(1, Wallets.parseInt(call.field(1), 1));
        int size = Math.max(1, Wallets.parseInt(call.field(2), 20));
        Object[] ids = of(call.session.userId).entrySet().stream()
                .filter(e -> e.getValue() == relation).map(Map.Entry::getKey).toArray();
        JSONArray list = new JSONArray();
        for (int i = ids.length - 1 - (page - 1) * size; i >= 0 && i > ids.length - 1 - page * size; i--) {
            String id = (String) ids[i];
            int n = served.getOrDefault(call.session.userId + "|" + id, 0);
            list.put(new JSONObject().put("DriverID", id).put("RealName", Couriers.name(id))
                    .put("JobNumber", Couriers.jobNumber(id))
                    .put("StarLevel", 5).put("Photo", "").put("ServiceNum", n).put("DriverType", 0)
                    .put("ServiceScore", "5.0"));
        }
        return Reply.ok(new JSONObject().put("DriverRelationList", list));
    }
}
