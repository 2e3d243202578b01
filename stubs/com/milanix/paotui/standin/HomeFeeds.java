/*
 * Part of the stand-in for the app's backend server (see ServerStandIn): what the main screen
 * asks about a place besides its couriers. Answers the rolling messages near a point (1024), made
 * from the couriers on duty around it (Couriers), and the quick list of an order kind (1028), the
 * goods types that the price setup (Orders, 2042) offers for that kind, and the order entries of
 * a place (2057), the services that its city offers (Cities).
 */
package com.milanix.paotui.standin;

import com.milanix.paotui.standin.ServerStandIn.Call;
import com.milanix.paotui.standin.ServerStandIn.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeFeeds {

    /** How far (m) around the point the messages reach. */
    static final double RADIUS = 3000;

    private final ServerStandIn server;

    public HomeFeeds(ServerStandIn server) {
        this.server = server;
        server.register(1024, this::messages);
        server.register(1028, this::quickList);
        server.register(2057, this::orderEntries);
    }

    /** 2057 "city,county": the city's services as order entries; none for a city not served. */
    synchronized Reply orderEntries(Call call) throws Exception {
        Cities.City city = server.cities.find(0, call.text(0));
        String list = city == null ? "[]" : city.rule.optString("SendTypeList", "[]");
        return Reply.ok(new JSONObject().put("SendTypeList", list));
    }

    /** 1024 "userId,lat|lng,city,county": one message for each courier near the point. */
    synchronized Reply messages(Call call) throws Exception {
        String[] point = call.field(1).split("\\|");
        double lat = Couriers.parse(point[0], Double.NaN);
        double lng = point.length > 1 ? Couriers.parse(point[1], Double.NaN) : Double.NaN;
        if (Double.isNaN(lat) || Double.isNaN(lng))
            return Reply.error(0, "位置不正确");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONArray list = new JSONArray();
        synchronized (server.couriers) {
            for (Couriers.Courier c : server.couriers.couriers) {
                long d = Math.round(Couriers.distance(lng, lat, c.lng, c.lat));
                if (d <= RADIUS)
                    list.put(new JSONObject().put("MessageID", c.id).put("AddTime", now)
                            .put("MessageSubtitleNew", c.id + "号跑男")
                            .put("MessageContentNew", "在您附近" + d + "米，随时为您服务")
                            .put("UserPhoto", ""));
            }
        }
        return Reply.ok(new JSONObject().put("MessageList", list));
    }

    /** 1028 "1,city,county,SendType,SubSendType": the goods types of that kind of order. */
    synchronized Reply quickList(Call call) throws Exception {
        int sendType = (int) Couriers.parse(call.field(3), -1);
        String[] goods = Orders.GOODS_TYPES.get(sendType);
        JSONArray list = new JSONArray();
        for (int i = 0; goods != null && i < goods.length; i++)
            list.put(new JSONObject().put("Id", sendType * 100 + i + 1).put("Title", goods[i])
                    .put("Describe", "").put("Icon", "").put("SonLabel", ""));
        return Reply.ok(new JSONObject().put("CommonList", list));
    }
}
