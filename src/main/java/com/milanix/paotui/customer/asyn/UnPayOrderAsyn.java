/*
 * Fetches the details of one unpaid order by id and hands them to UnPayActivity. doInBackground
 * sends command 2034 with the order id to the user search URL and copies the JSON Body into the
 * unOrder field. It returns a ResultCode whose state selects the callback: 1 passes the order, 2
 * shows the server's message through ShowFail, and any other state passes null with an error text.
 * No progress dialog is shown. Results reach the screen only when the context is an UnPayActivity.
 */
package com.milanix.paotui.customer.asyn;

import android.content.Context;
import android.os.AsyncTask;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.UnPayActivity;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.req.UnPayOrder;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * @Description: 未付款订单信息
 * 
 */
public class UnPayOrderAsyn extends AsyncTask<String, Integer, ResultCode> {
    Context mContext;
    BaseApplication app;
    String orderId;
    /**
     * Filled on the worker thread only on state 1, and read by onPostExecute on the main thread.
     */
    UnPayOrder unOrder;

    public UnPayOrderAsyn(Context context, String orderID) {
        mContext = context;
        app = (BaseApplication) mContext.getApplicationContext();
        orderId = orderID;
    }

    @Override
    protected ResultCode doInBackground(String... reqs) {
        ResultCode req = new ResultCode();

        try {
            OutLog.write("request=", "2034," + orderId);
            String dataStr = QQCrypterAll.encrypt("2034," + orderId,
                    app.getNewKey());

            // 组建请求参数
            List<NameValuePair> clientparams = new ArrayList<NameValuePair>();
            clientparams.add(new BasicNameValuePair("Data", dataStr));

            // No dialog is passed, so the request runs without a progress indicator.
            String result = HttpUtil.getResult(clientparams,
                    app.getUserSearchUrl(), mContext, null);

            // 解析数据
            if (result.equals("2")) {
                // 服务器数据异常
                req.setState(2);
            } else {
                JSONObject jo = new JSONObject(result);
                if (!jo.isNull("State")) {
                    if ("1".equals(jo.getString("State"))) {
                        // optJSONObject gives null when Body is missing. The next call then
                        // throws, and the catch reports state 0.
                        JSONObject body = jo.optJSONObject("Body");
                        unOrder = new UnPayOrder();
                        unOrder.setOrderID(body.optString("OrderID"));
                        unOrder.setOrderCode(body.optString("OrderCode"));
                        unOrder.setFromPhone(body.optString("FromPhone"));
                        unOrder.setPubTime(body.optString("PubTime"));
                        unOrder.setStartAddress(body.optString("StartAddress"));
                        unOrder.setDestination(body.optString("Destination"));
                        unOrder.setGoodsType(body.optString("GoodsType"));
                        // A missing Distance becomes NaN through optDouble, while missing int
                        // fields such as SendType become 0.
                        unOrder.setDistance(body.optDouble("Distance"));
                        unOrder.setDistanceTXT(body.optString("DistanceTXT"));
                        unOrder.setReceiverPhone(body
                                .optString("ReceiverPhone"));
                        unOrder.setNote(body.optString("Note"));
                        unOrder.setSendType(body.optInt("SendType"));
                        // The JSON key is spelled IsSubscribe, while the setter is setIsSubScribe.
                        unOrder.setIsSubScribe(body.optInt("IsSubscribe"));
                        unOrder.setSubScribeTime(body
                                .optString("SubscribeTime"));
                        unOrder.setSubScribeType(body
                                .optString("SubscribeType"));
                        unOrder.setGoodsMoney(body.optInt("GoodsMoney"));
                        unOrder.setPointLocation(body
                                .optString("PointLocation"));
                        unOrder.setCityID(body.optInt("CityID"));
                        // The server key CollectMoney fills the collecting-money field.
                        unOrder.setCollectingMoney(body.optInt("CollectMoney"));
                        unOrder.setTouBaoID(body.optString("TouBaoID", ""));
                        unOrder.setTouBaoMoney(body
                                .optString("TouBaoMoney", ""));
                        unOrder.setSubscribeEndTime(body
                                .optString("SubscribeEndTime"));
                        unOrder.setLineUpTimeInfo(body
                                .optString("lineUpTimeInfo"));
                        unOrder.setQuickOperationID(body
                                .optString("QuickOperationID"));

                        req.setState(1);
                    } else {

                        // A refusal from the server uses state 2 so the activity shows it through
                        // ShowFail. Transport and parse failures use state 0 instead.
                        req.setState(2);
                        req.setMsg(jo.getString("Msg"));
                    }

                } else {
                    req.setState(0);
                    req.setMsg(mContext.getResources().getString(
                            R.string.req_msg_erro));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            req.setState(0);
            // Any exception, including a reply that is not JSON, becomes state 0 with the generic
            // error text.
            req.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
        }
        return req;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);

        if (result.getState() == 1) {
            // Success passes the order with a null message.
            if (mContext instanceof UnPayActivity)
                ((UnPayActivity) mContext).initUnPayInfo(unOrder, null);

        } else if (result.getState() == 2) {
            if (mContext instanceof UnPayActivity)
                ((UnPayActivity) mContext).ShowFail(result.getMsg());
        } else {
            // State 0 passes a null order with the message, which lets the activity show its error
            // layout rather than a failure dialog.
            if (mContext instanceof UnPayActivity)
                ((UnPayActivity) mContext).initUnPayInfo(null, result.getMsg());

        }
    }

}
