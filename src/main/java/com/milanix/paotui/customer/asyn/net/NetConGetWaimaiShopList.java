/*
 * Requests one page of shops from the shop service's merchant.list method and collects them as
 * WaiMaiShopItem objects. PostData sends the category, city, page, page size and the phone's
 * current position with the token. ParseData reads Body.List on a State 0 reply and fills each
 * item with more fields than the detail request reads, including the flags, distance and brand.
 * Items from every successful reply are appended to the same shopItems list, and nothing here
 * clears it. A caller reads getShopItems after the callback.
 */
package com.milanix.paotui.customer.asyn.net;

import android.content.Context;

import com.caldebex.business.CaldeBexBusinessActivity.WaiMaiShopItem;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import com.milanix.paotui.customer.global.ConstGloble;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads one page of the takeout shops of a category in a city from the shop service, like the
 * other shop requests (NetConClearShopCar): the method in the query, the Token as a form field,
 * a JSON reply whose State 0 means OK and whose Body.List holds the shops.
 */
public class NetConGetWaimaiShopList extends NetConnectionThread {

    /**
     * Filled by ParseData and handed out as the same live list by getShopItems.
     */
    List<WaiMaiShopItem> shopItems = new ArrayList<WaiMaiShopItem>();

    public NetConGetWaimaiShopList(Context mContext, FRequestCallBack callback) {
        super(mContext, false, false, "", callback);
    }

    /**
     * All four values are sent as the caller's strings, with no defaults or checks.
     */
    public void PostData(String CategoryId, String CityId, String Page, String PageSize) {
        List<NameValue> params = new ArrayList<NameValue>();
        params.add(new NameValue("Token", mApplication.getBaseUserConfig().getToken()));
        params.add(new NameValue("CategoryId", CategoryId));
        params.add(new NameValue("CityId", CityId));
        params.add(new NameValue("Page", Page));
        params.add(new NameValue("PageSize", PageSize));
        // The position is taken from the location bean when PostData runs; "" plus a double gives
        // its decimal text, e.g. 120.15 becomes "120.15".
        params.add(new NameValue("Lng", "" + mApplication.getLocationBean().getLongitude()));
        params.add(new NameValue("Lat", "" + mApplication.getLocationBean().getLatitude()));

        List<NameValue> mHeader = new ArrayList<NameValue>();
        mHeader.add(new NameValue("Accept", "application/json"));

        String url;
        if (ConstGloble.SERVER_URL[0].startsWith("http://192.168.")) {
            url = mApplication.getBaseUserInfoConfig().getCaldeBexUrl();
        } else {
            url = mApplication.getBaseUserInfoConfig().getCaldeBexOnLineUrl();
        }
        super.PostData(url + "api/?method=merchant.list", 1, params, mHeader, 1, null, null, null,
                "UTF-8");
    }

    @Override
    protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
        JSONObject jsonObject = new JSONObject(mCode.getMessage());
        // A missing State reads as 0 and counts as success, the same as in the detail request.
        if (jsonObject.optInt("State") == 0) {
            mCode.setCode(1);
            JSONObject body = jsonObject.optJSONObject("Body");
            JSONArray list = body == null ? null : body.optJSONArray("List");
            for (int i = 0; list != null && i < list.length(); i++) {
                // getJSONObject throws when an element is not an object. The exception leaves
                // ParseData, which declares throws Exception.
                JSONObject item = list.getJSONObject(i);
                WaiMaiShopItem shop = new WaiMaiShopItem();
                shop.setMerchantId(item.optLong("MerchantId"));
                shop.setName(item.optString("Name"));
                shop.setLogo(item.optString("Logo"));
                shop.setIsUUIdent(item.optBoolean("IsUUIdent"));
                shop.setIsBrandChain(item.optBoolean("IsBrandChain"));
                shop.setIsDistance(item.optBoolean("IsDistance"));
                // Distance falls back to 0 when it is missing or not a number.
                shop.setDistance(item.optDouble("Distance", 0));
                shop.setBrandId(item.optString("BrandId"));
                shop.setOpeningTime(item.optString("OpeningTime"));
                shop.setOpenState(item.optInt("OpenState"));
                shop.setNotice(item.optString("Notice"));
                shop.setTel(item.optString("Tel"));
                shop.setAddress(item.optString("Address"));
                shop.setCityId(item.optInt("CityId"));
                shop.setLat(item.optString("Lat"));
                shop.setLng(item.optString("Lng"));
                shopItems.add(shop);
            }
        } else {
            mCode.setState(-1);
        }
        // The raw JSON in the message is replaced by the server's Msg text once parsing is done.
        mCode.setMessage(jsonObject.optString("Msg"));
        return super.ParseData(mCode);
    }

    public List<WaiMaiShopItem> getShopItems() {
        return shopItems;
    }
}
