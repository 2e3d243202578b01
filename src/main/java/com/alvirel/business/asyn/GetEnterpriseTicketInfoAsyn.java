/*
 * Fetches one invoice's details and writes them into the BussinessApplyTicket supplied by the
 * caller. The request is built from that ticket's enterprise id and invoice id, and the execute
 * arguments are not read. On success doInBackground overwrites the ticket's fields from the
 * reply's Body, and onPostExecute hands the same object to BussinessTicketRecordDetialActvity. On
 * failure the error message is toasted. The progress dialog is shown before the request and
 * dismissed afterwards in every outcome.
 */
package com.alvirel.business.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alvirel.business.BussinessTicketRecordDetialActvity;
import com.alvirel.business.bean.BussinessApplyTicket;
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

public class GetEnterpriseTicketInfoAsyn extends AsyncTask<String, Integer, ResultCode> {

    Context mContext;
    BaseApplication app;
    private ProgressDialog progressDialog;

    /**
     * Serves as both request source and result, so the caller's object is mutated on the worker
     * thread before onPostExecute runs.
     */
    BussinessApplyTicket resultApplyTicket;

    public GetEnterpriseTicketInfoAsyn(Context context, BussinessApplyTicket inputApplyTicket) {
        this.mContext = context;
        this.resultApplyTicket = inputApplyTicket;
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
    protected ResultCode doInBackground(String... params) {
        ResultCode orderCode = new ResultCode();

        try {
            // Enterprise 3 with invoice 57 gives "9008,3,57" before encryption.
            String encryStr = QQCrypterAll.encrypt("9008," + resultApplyTicket.getEnterpriseId()
                            + "," + resultApplyTicket.getInvoiceId()
                    , app.getNewKey());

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
                    // An absent Body gives null, and the next line throws, ending in state 0 with
                    // the generic error text.
                    JSONObject bodyJsonObject = json.optJSONObject("Body");

                    // Missing integer fields become 0 and missing strings become empty strings,
                    // overwriting what the ticket held, including the invoice id used for the
                    // request.
                    int InvoiceId = bodyJsonObject.optInt("InvoiceId");
                    resultApplyTicket.setInvoiceId(InvoiceId);

                    int InvoiceType = bodyJsonObject.optInt("InvoiceType");
                    resultApplyTicket.setInvoiceType(InvoiceType);

                    int InvoiceHead = bodyJsonObject.optInt("InvoiceHead");
                    resultApplyTicket.setInvoiceHead(InvoiceHead);

                    String Name = bodyJsonObject.optString("Name");
                    resultApplyTicket.setName(Name);

                    String InvoiceContent = bodyJsonObject.optString("InvoiceContent");
                    resultApplyTicket.setInvoiceContent(InvoiceContent);

                    // optDouble yields NaN when InvoiceMoney is absent or not numeric.
                    double InvoiceMoney = bodyJsonObject.optDouble("InvoiceMoney");
                    resultApplyTicket.setInvoiceMoney(InvoiceMoney);

                    String InvoiceCode = bodyJsonObject.optString("InvoiceCode");
                    resultApplyTicket.setInvoiceCode(InvoiceCode);

                    String ReceiptAddress = bodyJsonObject.optString("ReceiptAddress");
                    resultApplyTicket.setReceiptAddress(ReceiptAddress);

                    String ReceiptPeopleName = bodyJsonObject.optString("ReceiptPeopleName");
                    resultApplyTicket.setReceiptPeopleName(ReceiptPeopleName);

                    String Mobile = bodyJsonObject.optString("Mobile");
                    resultApplyTicket.setMobile(Mobile);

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

        if (result.getState() == 1) {
            // Only a BussinessTicketRecordDetialActvity receives the filled ticket; with any other
            // context success shows nothing.
            if (mContext instanceof BussinessTicketRecordDetialActvity) {
                ((BussinessTicketRecordDetialActvity) mContext).onPageLoad(resultApplyTicket);
            }
        } else {
            Utility.toastGolbalMsg(mContext, result.getMsg());
        }

    }
}
