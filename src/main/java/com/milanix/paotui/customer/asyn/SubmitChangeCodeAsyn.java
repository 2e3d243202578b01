/*
 * Submits a phone-change verification request. doInBackground encrypts req.toString() with a fixed
 * key rather than the session key, posts it to the base URL and maps the JSON State to a
 * ResultCode. On success onPostExecute stores the new phone number, passes the validation code to
 * a live ChangephoneActivity through submitSuc, and registers push when a token exists. On any
 * other state it passes the message to setResultTip. The progress dialog from onPreExecute is
 * dismissed in every case.
 */
package com.milanix.paotui.customer.asyn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.ChangephoneActivity;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.req.SubmitCodeReq;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SubmitChangeCodeAsyn extends
        AsyncTask<SubmitCodeReq, Integer, ResultCode> {
    private ProgressDialog progressDialog;
    private Context mContext;
    private BaseApplication app;
    private String oldUserId;
    /**
     * Saved in doInBackground so onPostExecute can read the phone number and code; it is read only
     * in the success branch, where it has always been set.
     */
    private SubmitCodeReq req;

    public SubmitChangeCodeAsyn(Context context) {
        this.mContext = context;
        app = (BaseApplication) mContext.getApplicationContext();
        oldUserId = app.getUUserId();
    }

    @Override
    protected ResultCode doInBackground(SubmitCodeReq... reqs) {
        ResultCode model = new ResultCode();
        try {
            // Only reqs[0] is used; any further requests are ignored.
            req = reqs[0];
            OutLog.write("request=", req.toString());
            String rawParam = QQCrypterAll.encrypt(req.toString(),
                    "BASE_KEY_PLACEHOLDER");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("Data", rawParam));

            String result = HttpUtil.getResult(params, app.getBaseUrl(),
                    mContext, progressDialog);
            // State 2 goes to the else branch of onPostExecute with no message set.
            if (result.equals("2")) {
                model.setState(2);
            } else {
                JSONObject jo = new JSONObject(result);
                if (!jo.isNull("State")) {
                    // Success carries no message; only failures set Msg.
                    if ("1".equals(jo.getString("State"))) {
                        model.setState(1);

                    } else {
                        model.setState(0);
                        model.setMsg(jo.getString("Msg"));
                    }
                } else {
                    model.setState(0);
                    model.setMsg(mContext.getResources().getString(
                            R.string.req_msg_erro));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            model.setState(0);
            model.setMsg(mContext.getResources().getString(
                    R.string.req_msg_erro));
        }

        return model;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        if (result.getState() == 1) {
            app.setUserPhone(req.getPhoneNo());
            if (mContext instanceof ChangephoneActivity
                    && !((Activity) mContext).isFinishing()) {
                ((ChangephoneActivity) mContext).submitSuc(req.getValidateCode());

            }
            // 注册极光
            if (!TextUtils.isEmpty(app.getToken())) {
                // Skipped when the stored token is null or empty.
                app.RegisterPush();
            }
        } else {
            if (mContext instanceof ChangephoneActivity
                    && !((Activity) mContext).isFinishing()) {
                ((ChangephoneActivity)mContext).setResultTip(result.getMsg());
            }
        }
        // Runs after both branches, so the dialog is closed whatever the result.
        Utility.dismissDialog(progressDialog);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true); // 加此句使得对话框可以随时取消
        // The back key can cancel the dialog, but touching outside it cannot.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        progressDialog.setContentView(Utility.getView(mContext, "正在验证，请稍候..."));
    }
}
