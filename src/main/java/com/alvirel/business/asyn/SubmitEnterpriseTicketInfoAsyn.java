/*
 * Sends one enterprise invoice ticket to the server in the background and tells the screen that
 * started it how it went. onPreExecute shows a progress dialog that can't be cancelled.
 * doInBackground encrypts the ticket's toString text with the application key, posts it as the
 * "Data" field and turns the reply into a ResultCode. onPostExecute acts on that code and
 * dismisses the dialog. The dialog and the ticket are kept in fields so that all three callbacks,
 * which AsyncTask runs in that order, can share them.
 */
package com.alvirel.business.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alvirel.business.BussinessSubmitTicketActivity;
import com.alvirel.business.BussinessTicketRecordDetialActvity;
import com.alvirel.business.bean.BussinessApplyTicket;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SubmitEnterpriseTicketInfoAsyn extends AsyncTask<BussinessApplyTicket, Integer, ResultCode> {
    private ProgressDialog progressDialog;
    Context mContext;
    BussinessApplyTicket mTicket;
    BaseApplication app;
    public SubmitEnterpriseTicketInfoAsyn(Context mContext) {
        this.mContext = mContext;
        app = (BaseApplication)mContext.getApplicationContext();
    }
    @Override
    protected ResultCode doInBackground(BussinessApplyTicket... reqs) {
        ResultCode code = new ResultCode();
        try {
            // Only the first argument is used. If execute is called with no ticket, this line
            // throws and the catch returns state 0 with the generic error text.
            mTicket = reqs[0];
            OutLog.write("request=" , mTicket.toString());
            String param = QQCrypterAll.encrypt(mTicket.toString(), app.getNewKey());
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("Data", param));
            // The dialog built in onPreExecute is passed to the HTTP helper; this works because
            // AsyncTask always runs onPreExecute before doInBackground.
            String result = HttpUtil.getResult(params, app.getEnterpriseUrl(), mContext,
                    progressDialog);
            // A raw reply of exactly "2" becomes state 2 without any JSON parsing, and
            // onPostExecute handles it like every other state that is not 1.
            if (result.equals("2")) {
                code.setState(2);
                return code;
            }
            JSONObject jo = new JSONObject(result);
            // Success requires State to be the string "1". Any other value keeps the server's Msg,
            // and a reply with no State gets the local error text instead.
            if (!jo.isNull("State")) {
                String s = jo.getString("State");
                if ("1".equals(s)) {// 成功
                    code.setState(1);
                    code.setMsg(jo.optString("Msg"));
                }
                else {// 失败
                    code.setState(0);
                    code.setMsg(jo.optString("Msg"));
                }
            }
            else {
                code.setState(0);
                code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            code.setState(0);
            code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
        }
        return code;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        // Which success callback runs depends on the runtime type of the Context passed to the
        // constructor. From any other screen, a success only closes the dialog.
        if(result.getState()==1)
        {
            //如果是提交开发票
            if(mContext instanceof  BussinessSubmitTicketActivity){
                ((BussinessSubmitTicketActivity)mContext).onSubmitSuccess(result.getMsg());
            }else if(mContext instanceof BussinessTicketRecordDetialActvity){
                //删除操作
                if(mTicket!=null&&mTicket.getOperationType()==2){
                    ((BussinessTicketRecordDetialActvity)mContext).onDelSuccess();
                }
            }
            Utility.dismissDialog(progressDialog);
        }else{
            Utility.toastGolbalMsg(mContext, result.getMsg());
            Utility.dismissDialog(progressDialog);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created once per task and shown only if it is not already showing.
        // setContentView comes after show and replaces the default layout with the helper view
        // that holds the wait text.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        if(progressDialog != null) {
            if (progressDialog.isShowing()==false)
            {
                progressDialog.show();
                progressDialog.setContentView(Utility.getView(mContext, "请稍候..."));
            }
        }

    }
}
