/*
 * Fetches one order's details to find the driver's photo, then opens a single chat with that
 * driver. doInBackground encrypts a query made of "2011," and the order id, and posts it to the
 * user search URL. It then fills an OrderModel through OrderDetailAsyn.parseOrderList and copies
 * the photo into the order item as its driver header. On state 1, onPostExecute passes the order,
 * the driver's JIm id and that header to the application's StartSingleChat. Every outcome
 * dismisses the progress dialog.
 */
package com.milanix.paotui.customer.asyn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.req.MyOrderItem;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.view.OrderListViewAdapter;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetOrderHeadAsyn extends AsyncTask<String, Integer, ResultCode> {

    private BaseApplication app;
    private Context mContext;
    private ProgressDialog progressDialog;
    /**
     * The list item being opened. doInBackground writes its driver header and onPostExecute reads
     * it.
     */
    private MyOrderItem order;
    OrderListViewAdapter mAdapter;
    /**
     * Receives the parsed order fields; only the photo is read from it.
     */
    OrderModel model;

    public GetOrderHeadAsyn(Context mContext, MyOrderItem order,
                            OrderListViewAdapter adapter) {
        this.order = order;
        model = new OrderModel();
        this.mContext = mContext;
        mAdapter = adapter;
        app = (BaseApplication) mContext.getApplicationContext();
    }

    /**
     * The string arguments are not read. The result uses state 1 for success, 0 with a message for
     * failure, and 2 for the raw "2" response.
     */
    @Override
    protected ResultCode doInBackground(String... reqs) {

        ResultCode code = new ResultCode();
        try {
            String param = QQCrypterAll.encrypt("2011," + order.getOrderID(),
                    app.getNewKey());

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("Data", param));

            String result = HttpUtil.getResult(params,
                    app.getUserSearchUrl(), mContext, progressDialog);

            if (result.equals("2")) {
                code.setState(2);
            } else {
                JSONObject jo = new JSONObject(result);

                if (!jo.isNull("State")) {
                    if ("1".equals(jo.getString("State"))) {
                        code.setState(1);
                        // Body is a nested JSON string, so it is parsed again. Without a Body the
                        // state stays 1 and the chat opens with whatever header the item already
                        // had.
                        if (!jo.isNull("Body")) {
                            JSONObject bodyJsonObject = new JSONObject(
                                    jo.getString("Body"));
                            OrderDetailAsyn.parseOrderList(bodyJsonObject,
                                    model);
                            order.setDriverHeader(model.getPhoto());

                        }
                    } else {
                        code.setState(0);
                        code.setMsg(jo.getString("Msg"));
                    }
                } else {
                    code.setState(0);
                    code.setMsg(mContext.getResources().getString(
                            R.string.req_msg_erro));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code.setState(0);
            code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
        }
        return code;

    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        if (result.getState() == 1) {
            if (order != null && mContext instanceof Activity) {
                // A chat is started only from an Activity context, with the fixed display label
                // "跑男" for the driver.
                app.StartSingleChat(((Activity) mContext), order.getOrder(),
                        order.getDriverJImId(), "跑男", order.getDriverHeader());
            }
            Utility.dismissDialog(progressDialog);
        } else if (result.getState() == 2) {
            Utility.toastGolbalMsg(mContext, result.getMsg());
            Utility.dismissDialog(progressDialog);
        } else {
            // Without a message nothing is shown and the dialog is just closed.
            if (result.getMsg() != null) {
                Utility.toastGolbalMsg(mContext, result.getMsg());
                Utility.dismissDialog(progressDialog);
            } else {
                Utility.dismissDialog(progressDialog);
            }
        }
    }

    /**
     * The dialog can be cancelled with back but not by touching outside. show() is wrapped because
     * it can throw if the window is gone, and the custom view is set after show so it is not
     * replaced.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog.setContentView(Utility.getView(mContext,
                "正在获取，请稍候..."));
    }
}
