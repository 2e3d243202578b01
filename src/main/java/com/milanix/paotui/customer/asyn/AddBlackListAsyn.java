/*
 * Sends an encrypted, comma-joined request built from three string arguments to the user endpoint,
 * and reports the outcome to a WebViewtActivity. doInBackground turns the reply into a ResultCode.
 * It sets state 1 or 0 with the server's Msg, state 2 when HttpUtil returns exactly "2", and state
 * 0 with the generic error string when State is missing or anything throws. onPostExecute passes
 * the result to showInfo only when the context is a WebViewtActivity; otherwise the result is
 * dropped.
 */
package com.milanix.paotui.customer.asyn;

import android.content.Context;
import android.os.AsyncTask;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AddBlackListAsyn extends AsyncTask<String, Integer, ResultCode> {

    private Context mContext;

    private BaseApplication app;

    public AddBlackListAsyn(Context context) {
        mContext = context;
        app = (BaseApplication) mContext.getApplicationContext();
    }

    @Override
    protected ResultCode doInBackground(String... reqs) {
        ResultCode code = new ResultCode();
        try {

            // Needs at least three arguments after the fixed leading 2026 field. Fewer arguments
            // throw and end in the generic error. The joined text is encrypted with the
            // application key and sent as the single "Data" form field.
            String param = QQCrypterAll.encrypt(2026 + "," + reqs[0] + ","
                    + reqs[1] + "," + reqs[2], app.getNewKey());
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("Data", param));
            String result = HttpUtil.getResult(params, app.getUserUrl(),
                    mContext, null);

            // A body of exactly "2" skips JSON parsing and becomes state 2. A null result throws
            // here and is caught as the generic error.
            if (result.equals("2")) {
                code.setState(2);
            } else {
                JSONObject jo = new JSONObject(result);
                if (!jo.isNull("State")) {
                    if ("1".equals(jo.getString("State").toString())) {
                        code.setState(1);
                        code.setMsg(jo.getString("Msg").toString());
                    } else {
                        code.setState(0);
                        code.setMsg(jo.getString("Msg").toString());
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

        if (mContext instanceof WebViewtActivity) {
            ((WebViewtActivity) mContext).showInfo(result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }


}
