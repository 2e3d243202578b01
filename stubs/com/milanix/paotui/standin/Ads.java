/*
 * Part of the stand-in for the app's backend server (see ServerStandIn): the ads and activities
 * that the server shows (1009). Each list starts empty; a start or a test adds entries.
 */
package com.milanix.paotui.standin;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ads {

    public final JSONArray activities = new JSONArray();
    public final JSONArray operations = new JSONArray();
    public final JSONArray slideshows = new JSONArray();
    public final JSONArray hallBottom = new JSONArray();
    public final JSONArray orderDetails = new JSONArray();
    public final JSONArray couponBottom = new JSONArray();
    /** The splash picture, the page it opens and its last day; empty for none. */
    public String startUpPhotoUrl = "", startUpJumpUrl = "", startUpEndDate = "";

    public void register(ServerStandIn server) {
        server.register(1009, this::ads);
    }

    /** Adds an activity: its picture and the page it opens. */
    public synchronized void addActivity(String id, String titlePic, String url) {
        try {
            activities.put(new JSONObject().put("ActivityID", id).put("TitlePic", titlePic)
                    .put("ActivityUrl", url).put("ButtionInfo", "[]"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 1009 "[UserId]": the same lists for every user. */
    synchronized ServerStandIn.Reply ads(ServerStandIn.Call call) throws Exception {
        JSONObject body = new JSONObject().put("ActivityList", activities)
                .put("OperationList", operations).put("SlideshowList", slideshows)
                .put("HallBottomList", hallBottom).put("OrderDetailsList", orderDetails)
                .put("CouponBottomList", couponBottom).put("StartUpPhotoUrl", startUpPhotoUrl)
                .put("StartUpJumpUrl", startUpJumpUrl).put("StartUpEndDate", startUpEndDate);
        return ServerStandIn.Reply.ok(body);
    }
}
