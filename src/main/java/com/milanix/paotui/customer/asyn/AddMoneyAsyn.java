/*
 * Sends an AddMoneyReq, encrypted with the application key, to the user endpoint while an
 * indeterminate progress dialog is shown. onPreExecute creates that dialog on the UI thread, and
 * the same dialog is handed to HttpUtil. onPostExecute always dismisses it. On state 1 it pushes
 * the request's fee into the order list adapter and into OrderDetailActivity; otherwise it toasts
 * the returned message. The caller-supplied dialog is dismissed at the end whatever the outcome.
 */
package com.milanix.paotui.customer.asyn;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.req.AddMoneyReq;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.view.OrderListViewAdapter;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AddMoneyAsyn extends AsyncTask<AddMoneyReq, Integer, ResultCode> {

    OrderListViewAdapter mAdapter;
    private AddMoneyReq req;
    private ProgressDialog progressDialog;
    private Context mContext;
    private Dialog dialog;
    private BaseApplication app;

    public AddMoneyAsyn(Context context, Dialog dialog,
                        OrderListViewAdapter mAdapter) {
        mContext = context;
        this.dialog = dialog;
        this.mAdapter = mAdapter;
        app = (BaseApplication) mContext.getApplicationContext();
    }

    @Override
    protected ResultCode doInBackground(AddMoneyReq... reqs) {
        ResultCode code = new ResultCode();
        try {
            // Kept in a field because onPostExecute reads its fee. Only the first argument is
            // used.
            req = reqs[0];
            OutLog.write("request=", req.toString());

            String param = QQCrypterAll.encrypt(req.toString(), app.getNewKey());
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("Data", param));
            String result = HttpUtil.getResult(params, app.getUserUrl(),
                    mContext, progressDialog);
            // A body of exactly "2" becomes state 2, which onPostExecute does not treat apart: it
            // takes the failure branch and toasts whatever message ResultCode holds.
            if (result.equals("2")) {
                code.setState(2);
            } else {
                JSONObject jo = new JSONObject(result);
                if (!jo.isNull("State")) {
                    // Success sets no message because onPostExecute shows its own success toast.
                    if ("1".equals(jo.getString("State").toString())) {
                        code.setState(1);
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
        // Only state 1 touches the adapter and activity. State 0 or 2 just closes the progress
        // dialog and shows the message.
        if (result.getState() == 1) {
            Utility.dismissDialog(progressDialog);
            if (mAdapter != null) {
                mAdapter.updata(req.getFee());
            }
            Utility.toastGolbalMsg(mContext, "加价成功");
            if (mContext instanceof OrderDetailActivity) {
                ((OrderDetailActivity) mContext).raiseSuccess(req.getFee());
            }
        } else {
            Utility.dismissDialog(progressDialog);
            Utility.toastGolbalMsg(mContext, result.getMsg());
        }

        // Runs on every outcome, after the success or failure handling.
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built before doInBackground starts, so the field is set by the time HttpUtil receives
        // it. The back key can cancel it, but touches outside cannot.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        View progressView = Utility.getView(mContext, "处理中...");
        progressDialog.setContentView(progressView);
    }

}
