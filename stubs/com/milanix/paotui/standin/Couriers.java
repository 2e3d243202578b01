/*
 * Part of the stand-in for the app's backend server (see ServerStandIn): the couriers on duty and
 * where they are. Answers the couriers near a point (1011) with distances computed from the
 * positions. Where nobody is on duty near a point that is asked about, three couriers are placed
 * around it (400 m, 900 m and 1.6 km away, or closer inside a smaller radius). Each courier's
 * name, job number and chat account follow from its id, the same wherever a courier is shown.
 */
package com.milanix.paotui.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Couriers {

    /** One courier on duty. */
    public static class Courier {
        public final String id;
        public final double lng, lat;
        public final int specialType;

        Courier(String id, double lng, double lat, int specialType) {
            this.id = id;
            this.lng = lng;
            this.lat = lat;
            this.specialType = specialType;
        }
    }

    /** Courier names, given in turn by id. */
    static final String[] NAMES = {"张师傅", "李师傅", "王师傅", "赵师傅"};
    static final double EARTH_RADIUS = 6378137;
    /** Distances (m) and bearings (degrees) at which couriers are placed around a point. */
    static final double[][] PLACES = {{400, 30}, {900, 150}, {1600, 270}};
    /** Radius (m) used when the app sends none. */
    static final double DEFAULT_RADIUS = 3000;

    public final List<Courier> couriers = new ArrayList<>();
    private final Cities cities;
    private int nextId = 1;

    public Couriers(Cities cities) {
        this.cities = cities;
    }

    public void register(ServerStandIn server) {
        server.register(1011, this::near);
    }

    public synchronized Courier add(double lng, double lat, int specialType) {
        Courier c = new Courier(String.valueOf(nextId++), lng, lat, specialType);
        couriers.add(c);
        return c;
    }

    /** The name of the courier of that id. */
    public static String name(String id) {
        return NAMES[Math.floorMod((int) parse(id, id.hashCode()) - 1, NAMES.length)];
    }

    /** The job number of the courier of that id. */
    public static String jobNumber(String id) {
        return String.format("%06d", (int) parse(id, 0));
    }

    /** The courier's account on the chat service. */
    public static String chatName(String id) {
        return "driver" + id;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** 1011 "radius,lng,lat,city,county": the couriers within the radius, nearest first. */
    synchronized ServerStandIn.Reply near(ServerStandIn.Call call) throws Exception {
        double radius = parse(call.field(0), DEFAULT_RADIUS);
        if (radius <= 0)
            radius = DEFAULT_RADIUS;
        double lng = parse(call.field(1), Double.NaN);
        double lat = parse(call.field(2), Double.NaN);
        if (Double.isNaN(lng) || Double.isNaN(lat))
            return ServerStandIn.Reply.error(0, "位置不正确");
        List<Courier> found = within(lng, lat, radius);
        if (found.isEmpty()) {
            for (double[] place : PLACES) {
                // Within the radius asked about, however small the map shows it.
                double d = Math.min(place[0], radius * place[0] / 2000) / EARTH_RADIUS;
                double b = Math.toRadians(place[1]);
                double lat2 = lat + Math.toDegrees(d * Math.cos(b));
                double lng2 = lng + Math.toDegrees(d * Math.sin(b) / Math.cos(Math.toRadians(lat)));
                add(lng2, lat2, 0);
            }
            found = within(lng, lat, radius);
        }
        JSONArray list = new JSONArray();
        for (Courier c : found) {
            list.put(new JSONObject().put("DriverID", c.id)
                    .put("Location", "POINT(" + c.lng + " " + c.lat + ")")
                    .put("Distance", Math.round(distance(lng, lat, c.lng, c.lat)))
                    .put("SpecialDriverType", String.valueOf(c.specialType)));
        }
        JSONObject body = new JSONObject().put("DriverNum", String.valueOf(found.size()))
                .put("DriverList", list);
        Cities.City city = cities.find(0, call.text(3));
        if (city != null) {
            body.put("LocCityName", city.name);
            body.put("LocCityConfigNewVer", city.rule.optInt("ConfigVer", -1));
        }
        return ServerStandIn.Reply.ok(body);
    }

    private List<Courier> within(double lng, double lat, double radius) {
        List<Courier> found = new ArrayList<>();
        for (Courier c : couriers) {
            if (distance(lng, lat, c.lng, c.lat) <= radius)
                found.add(c);
        }
        found.sort((a, b) -> Double.compare(distance(lng, lat, a.lng, a.lat),
                distance(lng, lat, b.lng, b.lat)));
        return found;
    }

    static double parse(String text, double fallback) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }
}
