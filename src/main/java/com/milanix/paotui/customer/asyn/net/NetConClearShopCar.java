/*
 * Sends a request that deletes the shopping cart for one merchant, then maps the server's State
 * field onto the shared ResponseCode before the parent parser handles it. PostData builds the form
 * parameters and an Accept header, picks a base URL according to which server list is configured,
 * and also repeats MerchantId and Token in the query string. ParseData keeps the raw reply text in
 * jsonString, which getJsonString returns.
 */
package com.milanix.paotui.customer.asyn.net;

import android.content.Context;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import com.milanix.paotui.customer.global.ConstGloble;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 * Description:点击删除超市购物车
 * <p>
 */

public class NetConClearShopCar extends NetConnectionThread {

    /**
     * Raw reply body stored by ParseData; it stays empty until a reply has been parsed.
     */
    String jsonString = "";

    public NetConClearShopCar(Context mContext, FRequestCallBack callback) {
        super(mContext, false, false, "", callback);
    }

    public void PostData(String BusiId) {
        List<NameValue> params = new ArrayList<NameValue>();
        params.add(new NameValue("Token", mApplication.getBaseUserConfig().getToken()));
        params.add(new NameValue("MerchantId", BusiId));

        // 设置请求头
        List<NameValue> mHeader = new ArrayList();
        mHeader.add(new NameValue("Accept", "application/json"));

        // If reading either base URL throws, the trace is printed and url stays empty, so only the
        // query string built below is used as the address.
        String url = "";
        try {
            // 是否为线下环境
            if (ConstGloble.SERVER_URL[0].startsWith("http://192.168.")) {
                // true， 则拼接线下URL
                url = this.mApplication.getBaseUserInfoConfig().getCaldeBexUrl() + "api/?method=cart.list.del";
            } else {
                // false，则拼接线上URL
                url = this.mApplication.getBaseUserInfoConfig().getCaldeBexOnLineUrl() + "api/?method=cart.list.del";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Token and MerchantId travel both in this query string and in the posted params.
        String urlNew = url + "&MerchantId=" + BusiId + "&Token=" + mApplication.getBaseUserConfig().getToken();
        super.PostData(urlNew, 1, params, mHeader, 1, null, null, null,
                "UTF-8");
    }


    /**
     * 解析服务器返回信息
     */
    @Override
    protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
        jsonString = mCode.getMessage();
        JSONObject jsonObject = new JSONObject(jsonString);
        // State 0 counts as success and sets code 1 so the parent treats the call as successful. A
        // missing State also reads as 0 through optInt. Any other value sets the state to -1.
        if (jsonObject.optInt("State") == 0) {
            // 设置全局code值，让父类处理
            mCode.setCode(1);
        }else{
            mCode.setState(-1);
        }
        // The server's Msg replaces the raw body as the message, which is why the body was copied
        // into jsonString first.
        mCode.setMessage(jsonObject.optString("Msg"));

        return super.ParseData(mCode);
    }

    public String getJsonString() {
        return jsonString;
    }
}
