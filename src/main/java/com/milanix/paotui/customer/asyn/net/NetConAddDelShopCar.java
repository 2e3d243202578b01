/*
 * Posts the product, step and chosen options with the user's Token to the sale shop's cart.add
 * method. On a State of 0 it rebuilds the cart from the reply through NetConGetShopCar.parseCart.
 * The parsed rows, the totals and the raw Body text stay on the instance for the callback to read.
 */
package com.milanix.paotui.customer.asyn.net;

import android.content.Context;

import com.caldebex.shopping.ShopCarBottomView.ShopCarBean;
import com.caldebex.shopping.ShopCarBottomView.ShopCartInfo;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import com.milanix.paotui.customer.global.ConstGloble;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Adds goods to the sale shop's cart or takes them out, like the other shop requests
 * (NetConClearShopCar). BuyNum is the step (+1 one more, -1 one less, as PlusWithReduceLinear
 * reports it, or the sum of several steps); the row is the product with the chosen specification
 * id ("" for none) and the chosen attribute tags (a JSON array). The reply's Body is the
 * merchant's cart afterwards, read as NetConGetShopCar reads it.
 */
public class NetConAddDelShopCar extends NetConnectionThread {

    /**
     * parseCart appends rows and never clears them, so one instance holds the rows of every reply
     * it has parsed.
     */
    List<ShopCarBean> beans = new ArrayList<ShopCarBean>();
    ShopCartInfo shopCartInfo = new ShopCartInfo();
    /**
     * Stays "" when the reply fails or has no Body.
     */
    String shopBeanJson = "";

    public NetConAddDelShopCar(Context mContext, FRequestCallBack callback) {
        super(mContext, false, false, "", callback);
    }

    public void PostData(String ProductId, String BuyNum, String SpecificationOption,
            String AttributeTagOption) {
        List<NameValue> params = new ArrayList<NameValue>();
        params.add(new NameValue("Token", mApplication.getBaseUserConfig().getToken()));
        params.add(new NameValue("ProductId", ProductId));
        params.add(new NameValue("BuyNum", BuyNum));
        params.add(new NameValue("SpecificationOption", SpecificationOption));
        params.add(new NameValue("AttributeTagOption", AttributeTagOption));

        List<NameValue> mHeader = new ArrayList<NameValue>();
        mHeader.add(new NameValue("Accept", "application/json"));

        String url;
        // The first configured server URL decides the host: a 192.168. address selects
        // getCaldeBexUrl, and anything else, including an empty list, selects the online URL.
        if (ConstGloble.SERVER_URL.length > 0 && ConstGloble.SERVER_URL[0].startsWith("http://192.168.")) {
            url = mApplication.getBaseUserInfoConfig().getCaldeBexUrl();
        } else {
            url = mApplication.getBaseUserInfoConfig().getCaldeBexOnLineUrl();
        }
        super.PostData(url + "api/?method=cart.add", 1, params, mHeader, 1, null, null, null,
                "UTF-8");
    }

    @Override
    protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
        // getMessage holds the raw reply text here; it is read before being replaced by Msg below.
        JSONObject jsonObject = new JSONObject(mCode.getMessage());
        // optInt gives 0 when State is missing, so a reply without State counts as success.
        if (jsonObject.optInt("State") == 0) {
            mCode.setCode(1);
            JSONObject body = jsonObject.optJSONObject("Body");
            if (body != null) {
                shopBeanJson = body.toString();
            }
            // A null Body makes parseCart return at once, leaving beans and shopCartInfo as they
            // were.
            NetConGetShopCar.parseCart(body, beans, shopCartInfo);
        } else {
            mCode.setState(-1);
        }
        mCode.setMessage(jsonObject.optString("Msg"));
        return super.ParseData(mCode);
    }

    public List<ShopCarBean> getBeans() {
        return beans;
    }

    public ShopCartInfo getShopCartInfo() {
        return shopCartInfo;
    }

    /** The cart as the server sent it, for a page that shows it. */
    public String getShopBeanJson() {
        return shopBeanJson;
    }
}
