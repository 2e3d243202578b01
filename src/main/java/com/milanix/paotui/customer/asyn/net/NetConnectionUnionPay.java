/*
 * Requests a bank-card payment through a recharge URL and, when the payment gateway reports
 * success, immediately runs a synchronous pay-result query for the same order. PostData flattens a
 * JSON string of payment parameters into form fields and remembers the order. ParseData reads the
 * key=value reply and decides whether the query result or the gateway's error message goes on to
 * the base parser. StopThread also stops the query connection this object owns.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/*获取银联支付链接*/
public class NetConnectionUnionPay extends NetConnectionThread {
    /**
     * Created in the constructor with a null callback and only driven synchronously from
     * ParseData, so its result reaches the caller through this connection's callback.
     */
    NetConnectionQueryPayResult netConnectionQueryPayResult;
    /**
     * Kept from PostData so ParseData can query the result of the same order.
     */
    String order;

    public NetConnectionUnionPay(Context mContext, FRequestCallBack mCallback) {
        super(mContext, true, false, "正在支付。。。", mCallback);
        setNeedHead(false);
        netConnectionQueryPayResult = new NetConnectionQueryPayResult(mContext, null);
    }

    public void PostData(String UnionPayPara, String recharge_url, String order) {
        this.order = order;
        List<NameValue> params = new ArrayList<NameValue>();
        try {
            // Each top-level key becomes one form field, and values are read with getString. If
            // the JSON cannot be parsed, the stack trace is printed and the request is still sent
            // with whatever fields were collected, possibly none.
            JSONObject jsonObject = new JSONObject(UnionPayPara);
            Iterator iterator = jsonObject.keys();//返回全部的key
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = jsonObject.getString(key);
                // Entries with an empty key are dropped; an empty value is still sent.
                if (!TextUtils.isEmpty(key)) {
                    params.add(new NameValue(key, value));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.PostData(recharge_url, 1, params, 1);
    }

    @Override
    protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
        // The reply is treated as a query string, e.g. "respCode=00&respMsg=ok" gives respCode
        // "00" and respMsg "ok". Fields that are absent leave the defaults "-1" and the generic
        // error text.
        String[] strs = mCode.getMessage().split("\\&");
        String respCode = "-1";
        String respMsg = "未知错误";
        for (int i = 0; i < strs.length; i++) {
            String string = strs[i];
            if (string.contains("respCode")) {
                String[] subStrs = string.split("\\=");
                // The exact name check after splitting stops a field whose name merely contains
                // "respCode" from overwriting it.
                if ("respCode".equals(subStrs[0])) {
                    respCode = subStrs[1];
                }
            }
            if (string.contains("respMsg")) {
                String[] subStrs = string.split("\\=");
                if ("respMsg".equals(subStrs[0])) {
                    respMsg = subStrs[1];
                }
            }
        }
        //调起支付成功的话 做请求查询  否则进行错误处理
        if (respCode.equals("00")) {
            // Only "00" counts as success, and the query's response replaces the gateway reply
            // entirely, so the base parser sees the pay-result outcome instead.
            mCode = netConnectionQueryPayResult.PostDataSyn(order);
        } else {
            // Any other code becomes a failure with code 0 that carries the gateway's respMsg
            // text.
            mCode.setCode(0);
            mCode.setMessage(respMsg);
        }
        return super.ParseData(mCode);
    }

    @Override
    public void StopThread() {
        // The nested query is stopped and released before the base thread stops, so afterwards
        // this instance holds no query connection.
        if (netConnectionQueryPayResult != null) {
            netConnectionQueryPayResult.StopThread();
            netConnectionQueryPayResult = null;
        }
        super.StopThread();
    }
}
