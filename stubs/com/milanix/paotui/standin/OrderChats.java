/*
 * Part of the stand-in for the app's backend server (see ServerStandIn): the user's orders that a
 * courier took, with the courier's name, job number, photo and chat account, which the app lists
 * as its chats with couriers (2058). The part that assigns a courier to an order adds it here.
 */
package com.milanix.paotui.standin;

import com.milanix.paotui.standin.ServerStandIn.Call;
import com.milanix.paotui.standin.ServerStandIn.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class OrderChats {

    /** The orders with a courier, the latest last, each a JSON object in the shape of 2058. */
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<String> owners = new ArrayList<>();

    public OrderChats(ServerStandIn server) {
        server.register(2058, this::list);
    }

    /** Records that the courier took the user's order (state and send type as the app knows). */
    public synchronized void add(String userId, String orderId, String orderCode, int state,
                                 int sendType, String driverName, String driverJobNumber,
                                 String driverPhoto, String driverJImId) {
        try {
            orders.add(new JSONObject().put("OrderID", orderId).put("OrderCode", orderCode)
                    .put("State", state).put("SendType", sendType).put("MultOrderNum", 0)
                    .put("SubSendName", "").put("DriverName", driverName)
                    .put("DriverJobNumber", driverJobNumber).put("DriverJPhoto", driverPhoto)
                    .put("DriverJImId", driverJImId));
            owners.add(userId);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 2058 "page,size": the user's orders with a courier, the latest first. */
    synchronized Reply list(Call call) throws Exception {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        List<JSONObject> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (owners.get(i).equals(call.session.userId))
                mine.add(orders.get(i));
        }
        int page = 1, size = 20;
        try {
            page = Math.max(1, Integer.parseInt(call.field(0)));
            size = Math.max(1, Integer.parseInt(call.field(1)));
        } catch (NumberFormatException e) {
            // the defaults stay
        }
        JSONArray array = new JSONArray();
        for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++)
            array.put(mine.get(i));
        return Reply.ok(new JSONObject().put("SendTypeList", array));
    }
}
