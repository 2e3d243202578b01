/*
 * Posts the Token, merchant and city to the sale shop's cart.list method with a JSON Accept
 * header. A State of 0 marks the reply as a success and hands its Body to parseCart, which fills
 * the instance's rows and totals. The reply's Msg then becomes the message passed on. parseCart is
 * static and public, so NetConAddDelShopCar can read the cart it gets back in the same way.
 */
package com.milanix.paotui.customer.asyn.net;

import android.content.Context;

import com.caldebex.shopping.CaldeBexShoppingActivity.AttributeTags;
import com.caldebex.shopping.ShopCarBottomView.ShopCarBean;
import com.caldebex.shopping.ShopCarBottomView.ShopCartInfo;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import com.milanix.paotui.customer.global.ConstGloble;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the user's cart with one merchant of the sale shop, like the other shop requests
 * (NetConClearShopCar): the method in the query, the Token as a form field, a JSON reply whose
 * State 0 means OK. Body holds the cart's totals and its List of rows.
 */
public class NetConGetShopCar extends NetConnectionThread {

    /**
     * parseCart appends and never clears, so the rows from every parsed reply on this instance
     * accumulate.
     */
    List<ShopCarBean> beans = new ArrayList<ShopCarBean>();
    ShopCartInfo shopCartInfo = new ShopCartInfo();

    public NetConGetShopCar(Context mContext, FRequestCallBack callback) {
        super(mContext, false, false, "", callback);
    }

    /**
     * BusiId is sent under the MerchantId field.
     */
    public void PostData(String BusiId, String CityId) {
        List<NameValue> params = new ArrayList<NameValue>();
        params.add(new NameValue("Token", mApplication.getBaseUserConfig().getToken()));
        params.add(new NameValue("MerchantId", BusiId));
        params.add(new NameValue("CityId", CityId));

        List<NameValue> mHeader = new ArrayList<NameValue>();
        mHeader.add(new NameValue("Accept", "application/json"));

        String url;
        // A first server URL on a 192.168. address selects getCaldeBexUrl; anything else,
        // including an empty list, selects the online URL.
        if (ConstGloble.SERVER_URL.length > 0 && ConstGloble.SERVER_URL[0].startsWith("http://192.168.")) {
            url = mApplication.getBaseUserInfoConfig().getCaldeBexUrl();
        } else {
            url = mApplication.getBaseUserInfoConfig().getCaldeBexOnLineUrl();
        }
        super.PostData(url + "api/?method=cart.list", 1, params, mHeader, 1, null, null, null,
                "UTF-8");
    }

    @Override
    protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
        // The message is still the raw reply text at this point; it is replaced by Msg only after
        // parsing.
        JSONObject jsonObject = new JSONObject(mCode.getMessage());
        // optInt yields 0 for a missing State, so a reply without one counts as success.
        if (jsonObject.optInt("State") == 0) {
            mCode.setCode(1);
            parseCart(jsonObject.optJSONObject("Body"), beans, shopCartInfo);
        } else {
            mCode.setState(-1);
        }
        mCode.setMessage(jsonObject.optString("Msg"));
        return super.ParseData(mCode);
    }

    /**
     * Reads a cart Body (the totals and its List of rows) into beans and info. A row's chosen
     * attributes come as AttributeTagOption, a JSON array of tags.
     */
    public static void parseCart(JSONObject body, List<ShopCarBean> beans, ShopCartInfo info) {
        if (body == null) {
            return;
        }
        // The totals overwrite the info's fields; the money fields default to 0 when absent.
        info.setMerchantId(body.optInt("MerchantId"));
        info.setMerchantName(body.optString("MerchantName"));
        info.setMerchantLogo(body.optString("MerchantLogo"));
        info.setFullPriceOff(body.optDouble("FullPriceOff", 0));
        info.setCarryPrice(body.optDouble("CarryPrice", 0));
        info.setDeliveryPrice(body.optDouble("DeliveryPrice", 0));
        info.setProductMoney(body.optDouble("ProductMoney", 0));
        info.setTotalMoney(body.optDouble("TotalMoney", 0));
        info.setFirstOrderPriceOff(body.optDouble("FirstOrderPriceOff", 0));
        info.setFullGive(body.optString("FullGive"));
        info.setTotalPriceOff(body.optDouble("TotalPriceOff", 0));
        info.setNeedPayMoney(body.optDouble("NeedPayMoney", 0));
        info.setLunchBoxPrice(body.optDouble("LunchBoxPrice", 0));
        JSONArray list = body.optJSONArray("List");
        // A missing List gives no rows, but the totals above are still set.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            ShopCarBean bean = new ShopCarBean();
            bean.setId(item.optString("Id"));
            bean.setProductId(item.optLong("ProductId"));
            bean.setProductName(item.optString("ProductName"));
            bean.setProductPic(item.optString("ProductPic"));
            bean.setBuyNum(item.optInt("BuyNum"));
            bean.setMoney(item.optDouble("Money", 0));
            bean.setTotalMoney(item.optDouble("TotalMoney", 0));
            bean.setMerchantId(item.optLong("MerchantId"));
            bean.setMerchantName(item.optString("MerchantName"));
            bean.setMerchantLogo(item.optString("MerchantLogo"));
            bean.setCityId(item.optInt("CityId"));
            bean.setCityName(item.optString("CityName"));
            bean.setUserId(item.optLong("UserId"));
            bean.setState(item.optInt("State"));
            bean.setProductTagId(item.optInt("ProductTagId"));
            bean.setProductTagName(item.optString("ProductTagName"));
            bean.setAddTime(item.optString("AddTime"));
            // SpecificationOption is read as an int here, while NetConAddDelShopCar sends it as
            // text.
            bean.setSpecificationOptio(item.optInt("SpecificationOption"));
            bean.setSpecificationName(item.optString("SpecificationName"));
            // optString yields "" when the key is absent, so the raw option text is never null.
            String option = item.optString("AttributeTagOption");
            bean.setAttributeTagOption(option);
            List<AttributeTags> tags = new ArrayList<AttributeTags>();
            JSONArray tagArray = null;
            try {
                // Only text starting with "[" is parsed. For example,
                // "[{\"Id\":3,\"Tag\":\"Hot\"}]" gives one tag with Id 3; anything else leaves no
                // tags.
                tagArray = option.startsWith("[") ? new JSONArray(option) : null;
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            for (int k = 0; tagArray != null && k < tagArray.length(); k++) {
                JSONObject tagJson = tagArray.optJSONObject(k);
                // Array elements that are not objects are skipped.
                if (tagJson == null) {
                    continue;
                }
                AttributeTags tag = new AttributeTags();
                tag.setId(tagJson.optInt("Id"));
                tag.setProductId(tagJson.optLong("ProductId"));
                tag.setName(tagJson.optString("Name"));
                tag.setTag(tagJson.optString("Tag"));
                tag.setAddTime(tagJson.optString("AddTime"));
                tag.setNote(tagJson.optString("Note"));
                tags.add(tag);
            }
            // Every row is given a list, which is empty when there are no tags.
            bean.setAttributeTags(tags);
            beans.add(bean);
        }
    }

    /**
     * Returns the live list that parseCart fills, not a copy.
     */
    public List<ShopCarBean> getBeans() {
        return beans;
    }

    public ShopCartInfo getShopCartInfo() {
        return shopCartInfo;
    }
}
