/*
 * Fetches one order by id and turns the response Body into an UnPayOrder. PostData encrypts the
 * order id with the user's key and posts it to the user search URL without a progress dialog.
 * ParseData fills the order on the background thread. For orders whose SendType is 10, it may also
 * fetch custom content through a helper request, whose result becomes the response passed on.
 * StopThread stops that helper as well.
 */
package com.milanix.paotui.customer.asyn.net;

import android.content.Context;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import com.milanix.paotui.customer.req.UnPayOrder;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetConnectionUnPayOrder extends NetConnectionThread {

    UnPayOrder unOrder;
    String orderId;

    /**
     * This helper is created while the instance is built, and the superclass constructor has
     * already set mContext by the time field initializers run.
     */
    NetConGetCustomContent netConGetCustomContent = new NetConGetCustomContent(mContext);

    public NetConnectionUnPayOrder(Context mContext,
                                   FRequestCallBack mFRequestCallBack) {
        super(mContext, false, false, "", mFRequestCallBack);
    }

    /**
     * The plain text is "2034,<orderId>", so order 88 gives "2034,88". An encryption error reports
     * failure at once and starts nothing.
     */
    public void PostData(String orderId) {
        this.orderId = orderId;
        String param = null;
        try {

            StringBuffer mBuffer = new StringBuffer();
            mBuffer.append("2034");
            mBuffer.append(",");
            mBuffer.append(orderId);

            param = QQCrypterAll
                    .encrypt(mBuffer.toString(), mApplication.getBaseUserConfig()
                            .getNewKey());
        } catch (Exception e) {
            param = null;
            e.printStackTrace();
        }

        if (param != null) {
            String url = mApplication.getBaseAppConfig().getUserSearchUrl();
            List<NameValue> params = new ArrayList<NameValue>();
            params.add(new NameValue("Data", param));
            super.PostData(url, 1, params);
        } else {
            if (mCallback != null)
                mCallback.onFailure(this, ResponseCode.getEncryptError());
        }
    }

    public UnPayOrder getUnOrder() {
        return unOrder;
    }

    @Override
    protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
        JSONObject mJsonObject = mCode.getJsonObject();
        // A missing Body makes the first setter call throw, and ParseJson turns that into an error
        // state with its parse-error message.
        JSONObject Body = mJsonObject.optJSONObject("Body");
        unOrder = new UnPayOrder();
        unOrder.setOrderID(Body.optString("OrderID"));
        unOrder.setOrderCode(Body.optString("OrderCode"));
        unOrder.setFromPhone(Body.optString("FromPhone"));
        unOrder.setPubTime(Body.optString("PubTime"));
        unOrder.setStartAddress(Body.optString("StartAddress"));
        unOrder.setDestination(Body.optString("Destination"));
        unOrder.setGoodsType(Body.optString("GoodsType"));
        // Missing keys fall back to org.json defaults unless a default is given: an empty string
        // for optString, 0 for optInt and NaN for optDouble.
        unOrder.setDistance(Body.optDouble("Distance"));
        unOrder.setDistanceTXT(Body.optString("DistanceTXT"));
        unOrder.setReceiverPhone(Body.optString("ReceiverPhone"));
        unOrder.setNote(Body.optString("Note"));
        unOrder.setSendType(Body.optInt("SendType"));
        unOrder.setIsSubScribe(Body.optInt("IsSubscribe"));
        unOrder.setSubScribeTime(Body.optString("SubscribeTime"));
        unOrder.setSubScribeType(Body.optString("SubscribeType"));
        unOrder.setGoodsMoney(Body.optInt("GoodsMoney"));
        unOrder.setPointLocation(Body.optString("PointLocation"));
        unOrder.setCityID(Body.optInt("CityID"));
        unOrder.setCollectingMoney(Body.optInt("CollectMoney"));
        unOrder.setTouBaoID(Body.optString("TouBaoID", ""));
        unOrder.setTouBaoMoney(Body.optString("TouBaoMoney", ""));
        unOrder.setSubscribeEndTime(Body.optString("SubscribeEndTime"));
        unOrder.setLineUpTimeInfo(Body.optString("lineUpTimeInfo"));
        unOrder.setQuickOperationID(Body.optString("QuickOperationID"));
        unOrder.setSubSendType(Body.optInt("SubsendType", 0));
        unOrder.setCityName(Body.optString("CityName"));
        unOrder.setQuickOperationSubId(Body.optString("QuickOperationSubId"));

        if (unOrder.getSendType() == 10) {
            //判断是否需要获取自定义内容
            boolean isNeedGet = Utility.isGetCustomContent(mApplication, System.currentTimeMillis(), "" + unOrder.getSendType(), "" + unOrder.getSubSendType(), unOrder.getCityName(), "");
            if (isNeedGet && netConGetCustomContent != null) {
                NetConGetCustomContent.CustomContentReq customReq = new NetConGetCustomContent.CustomContentReq(unOrder.getCityName(), "", "" + unOrder.getSendType(), "" + unOrder.getSubSendType());
                // The helper's response code replaces the order response, so the success reported
                // to the callback then depends on that fetch.
                mCode = netConGetCustomContent.postDataAsyn(customReq);
            }
        }
        return super.ParseData(mCode);

    }

    @Override
    public void StopThread() {
        if (netConGetCustomContent != null) {
            netConGetCustomContent.StopThread();
            // Nulling the helper makes a later ParseData skip the fetch through its null check.
            netConGetCustomContent = null;
        }
        super.StopThread();
    }

}
