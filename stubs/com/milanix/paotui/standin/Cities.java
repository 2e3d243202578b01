/*
 * Part of the stand-in for the app's backend server (see ServerStandIn): the cities that the
 * server serves, each with its centre, its price rule and the services it offers, and the
 * default rule. Answers the open-city list (1013) and the city config (1026).
 */
package com.milanix.paotui.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Cities {

    /** One served city. */
    public static class City {
        public final int id;
        public final String name;
        public final double lng, lat;
        /** The rule as the app reads it (PriceRuleItem), CityName, CityID and ConfigVer included. */
        public final JSONObject rule;

        City(int id, String name, double lng, double lat, JSONObject rule) {
            this.id = id;
            this.name = name;
            this.lng = lng;
            this.lat = lat;
            this.rule = rule;
        }
    }

    /** The app's marker of a request for the default rule (CityConfigReq.DEFAULT_VERSION). */
    static final int DEFAULT_VERSION = -100;

    public final List<City> cities = new ArrayList<>();
    public final JSONObject defaultRule;

    public Cities() {
        defaultRule = rule(0, "default", 1);
        add(1, "郑州市", 113.665412, 34.757975);
        add(2, "北京市", 116.404, 39.915);
    }

    /** The services that the server knows: SendType as the app codes it, and name. */
    static final Object[][] SERVICES = {
            {1, "帮我买"}, {0, "帮我送"}, {3, "帮我取"}, {4, "帮我排队"}, {7, "帮帮忙"}};
    /** The services that a city offers unless set otherwise: buy, send and fetch. */
    static final int[] DEFAULT_SERVICES = {1, 0, 3};

    /** A rule: straight-line distances (OrderDistanceRule 4), start fee and price per km. */
    static JSONObject rule(int id, String name, int version) {
        try {
            return new JSONObject().put("CityID", id).put("CityName", name).put("AgentID", id)
                    .put("ConfigVer", version).put("OrderDistanceRule", 4)
                    .put("NavigationType", 1).put("StartMoney", 10).put("StartDistance", 3000)
                    .put("PerKmMoney", 2).put("OpenMultOrder", 1).put("IsOpenCollectingMoney", 1)
                    .put("UserInputMaxMoney", 1000)
                    .put("SendTypeList", services(DEFAULT_SERVICES));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The SendTypeList of a rule (a JSON text, as the app stores it): the services in that order. */
    static String services(int... sendTypes) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < sendTypes.length; i++) {
            for (Object[] service : SERVICES) {
                if ((Integer) service[0] == sendTypes[i])
                    list.put(new JSONObject().put("SendType", service[0]).put("Name", service[1])
                            .put("Sort", i + 1).put("Id", sendTypes[i] + 1));
            }
        }
        return list.toString();
    }

    /** Sets the services that a city offers (SendTypes, in the order of the home screen's strip). */
    public synchronized void offer(City city, int... sendTypes) throws Exception {
        city.rule.put("SendTypeList", services(sendTypes)).put("ConfigVer",
                city.rule.optInt("ConfigVer") + 1);
    }

    public synchronized City add(int id, String name, double lng, double lat) {
        City city = new City(id, name, lng, lat, rule(id, name, 1));
        cities.add(city);
        return city;
    }

    /** The city of that id, else of that name, else null. */
    public synchronized City find(int id, String name) {
        for (City c : cities) {
            if (id > 0 && c.id == id)
                return c;
        }
        for (City c : cities) {
            if (c.name.equals(name))
                return c;
        }
        return null;
    }

    public void register(ServerStandIn server) {
        server.register(1013, this::openCities);
        server.register(1026, this::cityConfig);
    }

    /** 1013: every served city's rule, and the default rule under the name "default". */
    synchronized ServerStandIn.Reply openCities(ServerStandIn.Call call) throws Exception {
        JSONArray list = new JSONArray();
        list.put(defaultRule);
        for (City c : cities)
            list.put(c.rule);
        return ServerStandIn.Reply.ok(new JSONObject().put("OpenCitylist", list));
    }

    /** 1026 "CityID,city,county,version": the city's rule, or the default rule. */
    synchronized ServerStandIn.Reply cityConfig(ServerStandIn.Call call) throws Exception {
        int version = parseInt(call.field(3), -1);
        if (version == DEFAULT_VERSION)
            return ServerStandIn.Reply.ok(defaultRule);
        City city = find(parseInt(call.field(0), 0), call.text(1));
        if (city == null)
            return ServerStandIn.Reply.error(0, "该城市未开通服务");
        return ServerStandIn.Reply.ok(city.rule);
    }

    static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }
}
