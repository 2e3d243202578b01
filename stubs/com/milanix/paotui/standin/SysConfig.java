/*
 * Part of the stand-in for the app's backend server (see ServerStandIn): the system settings
 * (ListSysConfig, each {ConfigValue}), the transport modes and the voice addresses. Answers the
 * base config (1025, NetConnectionGetBaseConfig) and the older config request (1004), which also
 * carries the open cities.
 */
package com.milanix.paotui.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class SysConfig {

    /** Setting name to value; the app falls back to its own default for a name not here. */
    public final Map<String, Object> values = new LinkedHashMap<>();
    /**
     * The transport modes, kept as the text the app stores: TransportID is the type that a
     * city's CityTransportList (Orders, 2042) names.
     */
    public String transportList = "[{\"TransportID\":1,\"TransportName\":\"电动车\",\"Icon\":\"\","
            + "\"Note\":\"适合小件物品\"},{\"TransportID\":2,\"TransportName\":\"汽车\","
            + "\"Icon\":\"\",\"Note\":\"适合大件物品\"}]";
    public final JSONArray voiceAddresses = new JSONArray();
    private final Cities cities;

    public SysConfig(Cities cities) {
        this.cities = cities;
        values.put("ServicePhone", "4000000000");
        values.put("MinPrice", 10);
        values.put("RealMinPrice", 10);
        values.put("MinDistance", 3);
        values.put("BigUnitPrice", 2);
        values.put("SMSResendInterval", 60);
        values.put("MaxVoiceNoteTime", 30);
        values.put("StraightDistanceMultiple", 1);
    }

    public void register(ServerStandIn server) {
        server.register(1025, this::baseConfig);
        server.register(1004, this::config);
    }

    synchronized JSONObject body() throws Exception {
        JSONObject list = new JSONObject();
        for (Map.Entry<String, Object> e : values.entrySet())
            list.put(e.getKey(), new JSONObject().put("ConfigValue", e.getValue()));
        return new JSONObject().put("ListSysConfig", list).put("TransportList", transportList)
                .put("VoiceAddresslist", voiceAddresses);
    }

    ServerStandIn.Reply baseConfig(ServerStandIn.Call call) throws Exception {
        return ServerStandIn.Reply.ok(body());
    }

    ServerStandIn.Reply config(ServerStandIn.Call call) throws Exception {
        JSONObject body = body();
        body.put("OpenCitylist", cities.openCities(call).json.getJSONObject("Body")
                .getJSONArray("OpenCitylist"));
        return ServerStandIn.Reply.ok(body);
    }
}
