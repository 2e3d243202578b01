/*
 * Posts a merchant id and the user's token to the shop service's merchant.detail method, then
 * turns a State 0 reply into a ShopDetail. PostData picks the base address and hands the form to
 * NetConnectionThread. ParseData then runs on the reply and builds a new bean from three parts:
 * the reply's Merchant object, its ActivityList and its ProductList. getBean returns null until
 * one State 0 reply has been parsed. A failing reply leaves the previous bean in place.
 */
package com.milanix.paotui.customer.asyn.net;

import android.content.Context;

import com.caldebex.business.CaldeBexBusinessActivity.WaiMaiShopItem;
import com.caldebex.shopping.CaldeBexActivitysDialog.CaldeBexActivitysModel;
import com.caldebex.shopping.CaldeBexShoppingActivity.Product;
import com.caldebex.shopping.CaldeBexUtils;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import com.milanix.paotui.customer.global.ConstGloble;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads one merchant of the sale shop with its activities and goods, like the other shop requests
 * (NetConClearShopCar). Body: Merchant (the fields of a shop list item), ActivityList[Type,
 * Content] and ProductList (each as CaldeBexUtils.ParseProduct reads it).
 */
public class NetConGetWaiMaiShopDetail extends NetConnectionThread {

    /**
     * Replaced by a fresh ShopDetail on every successful parse. It is null before the first one.
     */
    ShopDetail bean;

    public NetConGetWaiMaiShopDetail(Context mContext, FRequestCallBack callback) {
        super(mContext, false, false, "", callback);
    }

    /**
     * BusiId is sent unchanged as the MerchantId field, next to the token from the user config.
     */
    public void PostData(String BusiId) {
        List<NameValue> params = new ArrayList<NameValue>();
        params.add(new NameValue("Token", mApplication.getBaseUserConfig().getToken()));
        params.add(new NameValue("MerchantId", BusiId));

        List<NameValue> mHeader = new ArrayList<NameValue>();
        mHeader.add(new NameValue("Accept", "application/json"));

        String url;
        // The local base address is used only when the first configured server address is on a
        // 192.168. network. An empty SERVER_URL array falls to the online base.
        if (ConstGloble.SERVER_URL.length > 0 && ConstGloble.SERVER_URL[0].startsWith("http://192.168.")) {
            url = mApplication.getBaseUserInfoConfig().getCaldeBexUrl();
        } else {
            url = mApplication.getBaseUserInfoConfig().getCaldeBexOnLineUrl();
        }
        // The base is joined to the method path as it is, so a base ending in "/" gives
        // ".../api/?method=merchant.detail".
        super.PostData(url + "api/?method=merchant.detail", 1, params, mHeader, 1, null, null,
                null, "UTF-8");
    }

    @Override
    protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
        JSONObject jsonObject = new JSONObject(mCode.getMessage());
        // optInt yields 0 when State is missing, so a reply without State is parsed as a success.
        if (jsonObject.optInt("State") == 0) {
            mCode.setCode(1);
            JSONObject body = jsonObject.optJSONObject("Body");
            bean = new ShopDetail();
            // A missing Body or Merchant leaves bean.shop null while the two lists stay empty, so
            // callers must check getShop for null.
            JSONObject item = body == null ? null : body.optJSONObject("Merchant");
            if (item != null) {
                WaiMaiShopItem shop = new WaiMaiShopItem();
                shop.setMerchantId(item.optLong("MerchantId"));
                shop.setName(item.optString("Name"));
                shop.setLogo(item.optString("Logo"));
                shop.setOpeningTime(item.optString("OpeningTime"));
                shop.setOpenState(item.optInt("OpenState"));
                shop.setNotice(item.optString("Notice"));
                shop.setTel(item.optString("Tel"));
                shop.setAddress(item.optString("Address"));
                shop.setCityId(item.optInt("CityId"));
                shop.setLat(item.optString("Lat"));
                shop.setLng(item.optString("Lng"));
                bean.shop = shop;
            }
            // A missing ActivityList makes the loop run zero times, leaving activitys empty.
            JSONArray activitys = body == null ? null : body.optJSONArray("ActivityList");
            for (int i = 0; activitys != null && i < activitys.length(); i++) {
                JSONObject activity = activitys.optJSONObject(i);
                CaldeBexActivitysModel model = new CaldeBexActivitysModel();
                model.setType(activity.optInt("Type"));
                model.setContent(activity.optString("Content"));
                bean.activitys.add(model);
            }
            JSONArray products = body == null ? null : body.optJSONArray("ProductList");
            for (int i = 0; products != null && i < products.length(); i++) {
                // Each product object is turned back into JSON text because ParseProduct takes a
                // string.
                bean.products.add(CaldeBexUtils.ParseProduct(products.optJSONObject(i).toString()));
            }
        } else {
            mCode.setState(-1);
        }
        // This runs after parsing because the constructor of jsonObject reads the raw reply from
        // getMessage. From here on, the message holds the server's Msg text instead of the JSON.
        mCode.setMessage(jsonObject.optString("Msg"));
        return super.ParseData(mCode);
    }

    public ShopDetail getBean() {
        return bean;
    }

    /** A merchant with its activities and goods. */
    public static class ShopDetail {
        /**
         * May stay null when the reply has no Merchant. The two lists below start empty, so their
         * getters never return null.
         */
        WaiMaiShopItem shop;
        List<CaldeBexActivitysModel> activitys = new ArrayList<CaldeBexActivitysModel>();
        List<Product> products = new ArrayList<Product>();

        public WaiMaiShopItem getShop() {
            return shop;
        }

        public List<CaldeBexActivitysModel> getActivitys() {
            return activitys;
        }

        public List<Product> getProducts() {
            return products;
        }
    }
}
