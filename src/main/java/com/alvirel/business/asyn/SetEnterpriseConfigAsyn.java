/*
 * Saves one rule setting's new value for an enterprise. Once the server accepts it, the task tells
 * BussinessUseRuleActivity which setting changed and to what. execute takes the enterprise id and
 * then the new integer value; the setting id comes from the RuleFunction given to the constructor.
 * The value is kept in a field so that onPostExecute can report it. The progress dialog shown
 * beforehand is dismissed in every outcome.
 */
package com.alvirel.business.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alvirel.business.BussinessUseRuleActivity;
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

public class SetEnterpriseConfigAsyn extends AsyncTask<Integer, Integer, ResultCode> {

    Context mContext;
    BaseApplication app;
    BussinessUseRuleActivity.RuleFunction function;
    /**
     * Copied from the second argument before the request; it stays 0 if that step is not reached,
     * and it is reported only on state 1.
     */
    int SettingValue = 0;

    private ProgressDialog progressDialog;

    public SetEnterpriseConfigAsyn(Context context, BussinessUseRuleActivity.RuleFunction pfunction) {
        this.mContext = context;
        this.function = pfunction;
        app = (BaseApplication) context.getApplicationContext();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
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
    protected ResultCode doInBackground(Integer... params) {
        ResultCode orderCode = new ResultCode();

        try {

            // Enterprise 4, setting ID 12 and value 1 give "9010,4,12,1" before encryption;
            // missing arguments throw and become state 0 with the generic error text.
            String encryStr = QQCrypterAll.encrypt("9010," + params[0]
                            + "," + function.getID()
                            + "," + params[1]
                    , app.getNewKey());

            SettingValue = params[1];

            List<NameValuePair> collect = new ArrayList<NameValuePair>();
            collect.add(new BasicNameValuePair("Data", encryStr));

            String datas = HttpUtil.getResult(collect, app.getEnterpriseUrl(), mContext, progressDialog);
            // A raw "2" from HttpUtil is returned as state 2 without parsing.
            if (datas.equals("2")) {
                orderCode.setState(2);
                return orderCode;
            }

            JSONObject json = new JSONObject(datas);
            if (!json.isNull("State")) {
                if ("1".equals(json.getString("State"))) {
                    // Success carries no message; the activity callback alone reflects it.
                    orderCode.setState(1);
                } else {
                    orderCode.setState(0);
                    // getString throws if Msg is missing, and the catch then supplies the generic
                    // error text.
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

        // Only a BussinessUseRuleActivity is told of the change; every other result toasts its
        // message.
        if (result.getState() == 1) {
            if (mContext instanceof BussinessUseRuleActivity) {
                ((BussinessUseRuleActivity) mContext).onSettingSuccess(function, SettingValue);
            }
        } else {
            Utility.toastGolbalMsg(mContext, result.getMsg());
        }

    }
}
