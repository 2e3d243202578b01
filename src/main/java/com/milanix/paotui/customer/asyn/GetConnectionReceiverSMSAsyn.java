/*
 * Requests an SMS template from the server and, on success, hands the returned mobile number and
 * message text to Utility.OpenMessage. onPreExecute shows a progress dialog on the UI thread.
 * doInBackground encrypts a comma-separated request, then parses the JSON reply into a ResultCode
 * and the two string fields. onPostExecute reads those fields to decide what to show. SMSContent
 * and Mobile are written on the worker thread and read later on the UI thread, which relies on
 * AsyncTask running onPostExecute after doInBackground.
 */
package com.milanix.paotui.customer.asyn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/***
 * 获取短信
 */
public class GetConnectionReceiverSMSAsyn extends
        AsyncTask<String, Integer, ResultCode> {
    private BaseApplication app;
    private Context mContext;
    /**
     * Filled only when the reply has State "1" and a Body, and stays empty otherwise.
     */
    String SMSContent = "";
    String Mobile = "";
    /**
     * Built in onPreExecute, so it already exists when doInBackground passes it to
     * HttpUtil.getResult.
     */
    private ProgressDialog progressDialog;

    public GetConnectionReceiverSMSAsyn(Context context) {
        mContext = context;
        app = (BaseApplication) context.getApplicationContext();
    }

    @Override
    protected ResultCode doInBackground(String... reqs) {
        ResultCode code = new ResultCode();
        try {

            // Needs at least two arguments. With fewer, an ArrayIndexOutOfBoundsException is
            // thrown and the catch below turns it into state 0 with the generic error. Example:
            // "a","b" give "2043,a,b" before encryption.
            String content = "2043," + reqs[0] + "," + reqs[1];
            content = QQCrypterAll.encrypt(content, app.getNewKey());
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("Data", content));
            String result = HttpUtil.getResult(params, app.getUserSearchUrl(),
                    mContext, progressDialog);
            // A raw reply of "2" becomes state 2 with no message, and onPostExecute has no branch
            // for that state.
            if (result.equals("2")) {
                code.setState(2);
            } else {
                JSONObject jo = new JSONObject(result);
                if (!jo.isNull("State")) {
                    if ("1".equals(jo.getString("State"))) {
                        code.setState(1);
                        if (!jo.isNull("Body")) {
                            JSONObject bodyJsonObject = new JSONObject(jo.optString("Body"));
                            SMSContent = bodyJsonObject.optString("SMSContent");
                            Mobile = bodyJsonObject.optString("Mobile");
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
            code.setMsg(mContext.getResources().getString(
                    R.string.req_msg_erro));
        }

        return code;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);

        // On success the SMS screen opens only if the context is an Activity that is not
        // finishing; otherwise the code only logs.
        if (result.getState() == 1) {
            Utility.dismissDialog(progressDialog);
            if (mContext instanceof Activity) {
                if (!((Activity) mContext).isFinishing()) {
                    Utility.OpenMessage(mContext, Mobile, SMSContent);
                } else {
                    Log.e("Finals", "应用已经销毁");
                }
            } else {
                Log.e("Finals", "应用已经销毁");
            }
        } else if (result.getState() == 0) {
            Utility.toastGolbalMsg(mContext, result.getMsg());
            Utility.dismissDialog(progressDialog);
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is not cancelable, so the user waits until onPostExecute dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(Utility.getView(mContext, "正在获取信息，请稍候..."));
        }
    }
}
