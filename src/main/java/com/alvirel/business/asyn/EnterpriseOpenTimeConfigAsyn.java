/*
 * Submits an enterprise's edited time configuration, given as a JSONArray, in the background and
 * reports the result on the UI thread. onPreExecute shows a non-cancelable progress dialog.
 * doInBackground encrypts a comma-separated payload with the application's key, posts it as the
 * single "Data" field and maps the JSON reply into a ResultCode. onPostExecute dismisses the
 * dialog, leaves edit mode on a BussinessUseRuleActivity after success, and toasts the message.
 */
package com.alvirel.business.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alvirel.business.BussinessUseRuleActivity;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class EnterpriseOpenTimeConfigAsyn extends AsyncTask<JSONArray, Integer, ResultCode> {

    Context mContext;
    BaseApplication app;
    private ProgressDialog progressDialog;
    /**
     * Fixed at construction and sent as the second field of the payload.
     */
    int EnterpriseID = 0;

    public EnterpriseOpenTimeConfigAsyn(Context context, int EnterpriseID) {
        this.mContext = context;
        this.EnterpriseID = EnterpriseID;
        app = (BaseApplication) context.getApplicationContext();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created on first use and reused, and it is shown only if not already
        // visible.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(Utility.getView(mContext, "请稍候..."));
        }
    }

    @Override
    protected ResultCode doInBackground(JSONArray... params) {
        ResultCode orderCode = new ResultCode();

        try {
            // A missing first argument throws here and is caught below, giving state 0 with the
            // generic error text.
            String cancelContent = params[0].toString();

            // URL-encoding the JSON turns its commas into %2C, so the plain commas still split the
            // payload into exactly three fields: code, enterprise id and encoded array.
            String encryStr = QQCrypterAll.encrypt("9011," + EnterpriseID
                            + "," + URLEncoder.encode(cancelContent)
                    , app.getNewKey());

            List<NameValuePair> collect = new ArrayList<NameValuePair>();
            collect.add(new BasicNameValuePair("Data", encryStr));

            String datas = HttpUtil.getResult(collect, app.getEnterpriseUrl(), mContext, progressDialog);
            // A raw "2" from HttpUtil skips parsing and is passed on as state 2 with no message
            // set.
            if (datas.equals("2")) {
                orderCode.setState(2);
                return orderCode;
            }

            JSONObject json = new JSONObject(datas);
            if (!json.isNull("State")) {
                // getString coerces numbers, so State sent as 1 or as "1" both count as success.
                if ("1".equals(json.getString("State"))) {
                    String Msg = json.optString("Msg", "");
                    // An absent or blank Msg falls back to a default success text, so the success
                    // toast is never empty.
                    if (TextUtils.isEmpty(Msg.trim())) {
                        Msg = "提交成功";
                    }
                    orderCode.setMsg(Msg);
                    orderCode.setState(1);
                } else {
                    orderCode.setState(0);
                    // getString throws when Msg is missing, and the catch below then substitutes
                    // the generic error text.
                    orderCode.setMsg(json.getString("Msg"));

                }
            } else {
                orderCode.setState(0);
                orderCode.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            orderCode.setState(0);
            orderCode.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
        }
        return orderCode;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);

        Utility.dismissDialog(progressDialog);
        // Both branches toast the message; only success also switches the activity out of edit
        // mode.
        if (result.getState() == 1) {
            if (mContext instanceof BussinessUseRuleActivity) {
                ((BussinessUseRuleActivity) mContext).setEdit(false);
            }

            Utility.toastGolbalMsg(mContext, result.getMsg());
        } else {
            Utility.toastGolbalMsg(mContext, result.getMsg());
        }

    }
}
