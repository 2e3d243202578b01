/*
 * Loads one page of an enterprise's invoice records for BussinessTicketRecordActvity without
 * showing a progress dialog. execute takes three integers in order: the value used as enterprise
 * id for each item, the page index and the page size. Together they form the encrypted payload.
 * Each entry of the reply's InvoiceListRes becomes a BussinessApplyTicket in lists. onPostExecute
 * always stops the activity's refresh indicator, then delivers the page on success or toasts the
 * error.
 */
package com.alvirel.business.asyn;

import android.content.Context;
import android.os.AsyncTask;

import com.alvirel.business.BussinessTicketRecordActvity;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class GetEnterpriseTicketListInfoAsyn extends AsyncTask<Integer, Integer, ResultCode> {

    Context mContext;
    BaseApplication app;

    int PageIndex = 1;
    int PageSize = 20;

    /**
     * Built in doInBackground and read by onPostExecute; a missing or empty InvoiceListRes still
     * delivers an empty list.
     */
    List<BussinessApplyTicket> lists;

    public GetEnterpriseTicketListInfoAsyn(Context context) {
        this.mContext = context;
        app = (BaseApplication) context.getApplicationContext();
        lists = new ArrayList<>();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ResultCode doInBackground(Integer... params) {
        ResultCode orderCode = new ResultCode();

        try {
            // Arguments 5, 2 and 20 give "9007,5,2,20" before encryption; fewer than three
            // arguments throw and are caught as state 0 with the generic text.
            String encryStr = QQCrypterAll.encrypt("9007," + params[0]
                            + "," + params[1]
                            + "," + params[2]
                    , app.getNewKey());

            PageIndex = params[1];
            PageSize = params[2];

            List<NameValuePair> collect = new ArrayList<NameValuePair>();
            collect.add(new BasicNameValuePair("Data", encryStr));

            // No dialog exists in this task, so null is passed where the others pass their
            // progress dialog.
            String datas = HttpUtil.getResult(collect, app.getEnterpriseUrl(), mContext, null);
            // A raw "2" from HttpUtil is returned as state 2 without parsing.
            if (datas.equals("2")) {
                orderCode.setState(2);
                return orderCode;
            }

            JSONObject json = new JSONObject(datas);
            if (!json.isNull("State")) {
                if ("1".equals(json.getString("State"))) {
                    // An absent Body gives null and throws at the next line, ending in state 0.
                    JSONObject bodyJsonObject = json.optJSONObject("Body");

                    JSONArray InvoiceListRes = bodyJsonObject.optJSONArray("InvoiceListRes");
                    if (InvoiceListRes != null) {
                        for (int i = 0; i < InvoiceListRes.length(); i++) {
                            // A non-object entry yields null and throws on the next read, so the
                            // partial list is not delivered because the state becomes 0.
                            JSONObject currJsonObject = InvoiceListRes.optJSONObject(i);

                            int invoiceId = currJsonObject.optInt("Id");
                            // Taken from the request argument, since entries are not read for an
                            // enterprise id.
                            int enterpriseId = params[0];
                            String Name = currJsonObject.optString("Name");
                            int InvoiceHead = currJsonObject.optInt("InvoiceHead");
                            String InvoiceContent = currJsonObject.optString("InvoiceContent");
                            // optDouble yields NaN when InvoiceMoney is absent or not numeric.
                            double InvoiceMoney = currJsonObject.optDouble("InvoiceMoney");
                            String InvoiceCode = currJsonObject.optString("InvoiceCode");
                            int InvoiceType = currJsonObject.optInt("InvoiceType");
                            int State = currJsonObject.optInt("State");
                            String AddTime = currJsonObject.optString("AddTime");

                            // The three empty strings and the trailing 1 are the same for every
                            // list item; AddTime, InvoiceType, InvoiceCode and State are set from
                            // the entry afterwards.
                            BussinessApplyTicket item = new BussinessApplyTicket(invoiceId, enterpriseId
                                    , InvoiceMoney, InvoiceHead, Name, InvoiceContent, "", "", "", 1);
                            item.setAddTime(AddTime);
                            item.setInvoiceType(InvoiceType);
                            item.setInvoiceCode(InvoiceCode);
                            item.setState(State);

                            lists.add(item);
                        }
                    }

                    orderCode.setState(1);
                } else {
                    orderCode.setState(0);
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

        // The refresh is stopped before the result is checked, so the indicator also ends on
        // failure.
        if (mContext instanceof BussinessTicketRecordActvity) {
            BussinessTicketRecordActvity acty = (BussinessTicketRecordActvity) mContext;
            acty.OnCallbackStopRefresh();
        }

        if (result.getState() == 1) {
            if (mContext instanceof BussinessTicketRecordActvity) {
                ((BussinessTicketRecordActvity) mContext).onPageLoad(lists);
            }
        } else {
            Utility.toastGolbalMsg(mContext, result.getMsg());
        }

    }
}
