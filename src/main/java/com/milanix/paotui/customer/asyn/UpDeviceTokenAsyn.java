/*
 * Registers this device's push registration id and the configured client type with the user
 * service in the background. doInBackground encrypts command 2001 with the session key and maps
 * the reply to a ResultCode: 1 on success, 2 for a literal "2" reply, and 0 with a message
 * otherwise. onPostExecute reads the state but takes no action, so the outcome is never shown to
 * the user.
 */
package com.milanix.paotui.customer.asyn;

import android.content.Context;
import android.os.AsyncTask;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.push.PushUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UpDeviceTokenAsyn extends AsyncTask<String, Integer, ResultCode> {
    private Context mContext;
    private BaseApplication app;

    public UpDeviceTokenAsyn(Context context) {
        mContext = context;
        app = (BaseApplication) mContext.getApplicationContext();
    }

    @Override
    protected ResultCode doInBackground(String... reqs) {
        ResultCode req = new ResultCode();

        try {
            // 组建请求参数
            String upString = "2001,"
                    + PushUtil.getInstance(mContext).getRegistrationId() + ","
                    + app.getBaseSystemConfig().getCtype();
            OutLog.write("request=", upString);
            String dataStr = QQCrypterAll.encrypt(upString, app.getNewKey());

            List<NameValuePair> clientparams = new ArrayList<NameValuePair>();
            clientparams.add(new BasicNameValuePair("Data", dataStr));

            // Sent without a progress dialog, so the registration stays invisible to the user.
            String result = HttpUtil.getResult(clientparams, app.getUserUrl(),
                    mContext, null);
            // 解析数据
            if (result.equals("2")) {
                // 服务器数据异常
                req.setState(2);

            } else {
                JSONObject jo = new JSONObject(result);
                if (!jo.isNull("State")) {

                    if ("1".equals(jo.getString("State"))) {
                        req.setState(1);
                    } else {
                        // A non-"1" State keeps the server's Msg, although nothing later displays
                        // it.
                        req.setState(0);
                        req.setMsg(jo.getString("Msg"));
                    }
                } else {
                    req.setState(0);
                    req.setMsg(mContext.getResources().getString(
                            R.string.req_msg_erro));
                }
            }
        } catch (Exception e) {
            // Parse errors and a missing Msg key end here as state 0 with the generic error text.
            e.printStackTrace();
            req.setState(0);
            req.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
        }
        return req;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);

        // The state is read and discarded; no screen or config is updated from it.
        result.getState();
    }

}
