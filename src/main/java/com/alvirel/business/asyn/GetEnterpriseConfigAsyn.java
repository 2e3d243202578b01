/*
 * Loads an enterprise's rule settings and order-publishing time windows in the background and
 * hands them to BussinessUseRuleActivity. The id from the first execute argument is placed in an
 * encrypted "Data" payload. The reply's Body is parsed into the lists, times and TimeInterval
 * fields. doInBackground fills these fields and onPostExecute reads them, so each instance carries
 * the data of its single execution. onPostExecute always dismisses the progress dialog and stops a
 * BussinessTicketRecordActvity refresh. It then passes the data on after success or toasts the
 * error message otherwise.
 */
package com.alvirel.business.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alvirel.business.BussinessTicketRecordActvity;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class GetEnterpriseConfigAsyn extends AsyncTask<Integer, Integer, ResultCode> {

    Context mContext;
    BaseApplication app;

    private ProgressDialog progressDialog;

    /**
     * Filled on the worker thread and read in onPostExecute; both start empty, so a reply without
     * the arrays still delivers empty lists.
     */
    List<BussinessUseRuleActivity.RuleFunction> lists;
    List<BussinessUseRuleActivity.PublishOrderTime> times;
    /**
     * Starts at 30 and is replaced during a successful parse; a Body without TimeInterval yields
     * 20.
     */
    int TimeInterval = 30;

    public GetEnterpriseConfigAsyn(Context context) {
        this.mContext = context;
        app = (BaseApplication) context.getApplicationContext();
        lists = new ArrayList<>();
        times = new ArrayList<>();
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

            // The payload is the leading code and the id; for id 15 it is "9009,15" before
            // encryption with the application's key.
            String encryStr = QQCrypterAll.encrypt("9009," + params[0]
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
                    // If Body is absent this is null and the next line throws, ending in state 0
                    // with the generic error text.
                    JSONObject bodyJsonObject = json.optJSONObject("Body");

                    TimeInterval = bodyJsonObject.optInt("TimeInterval", 20);

                    JSONArray SettingList = bodyJsonObject.optJSONArray("EnterpriseSetListRes");
                    // A missing array is skipped and leaves its list empty.
                    if (SettingList != null) {
                        for (int i = 0; i < SettingList.length(); i++) {
                            // A non-object entry yields null and throws on the next read, so a
                            // partly filled list is never delivered because the state becomes 0.
                            JSONObject currJsonObject = SettingList.optJSONObject(i);
                            BussinessUseRuleActivity.RuleFunction function = new BussinessUseRuleActivity.RuleFunction();

                            int ID = currJsonObject.optInt("ID");
                            function.setID(ID);

                            String SettingName = currJsonObject.optString("SettingName");
                            function.setSettingName(SettingName);

                            int ChoiceType = currJsonObject.optInt("ChoiceType");
                            function.setChoiceType(ChoiceType);

                            // The local names are swapped, but each JSON key still reaches the
                            // setter of the same name: ChoiceOptions goes to setChoiceOptions and
                            // SettingValue goes to setSettingValue.
                            String SettingValue = currJsonObject.optString("ChoiceOptions");
                            function.setChoiceOptions(SettingValue);

                            String ChoiceOptions = currJsonObject.optString("SettingValue");
                            function.setSettingValue(ChoiceOptions);

                            lists.add(function);
                        }
                    }

                    JSONArray PublishOrderTime = bodyJsonObject.optJSONArray("PublishOrderTime");
                    if (PublishOrderTime != null) {
                        for (int i = 0; i < PublishOrderTime.length(); i++) {
                            JSONObject currJsonObject = PublishOrderTime.optJSONObject(i);
                            BussinessUseRuleActivity.PublishOrderTime time = new BussinessUseRuleActivity.PublishOrderTime();

                            // optInt gives 0 for a missing DayOfWeek, and optString gives an empty
                            // string for a missing start or end time.
                            int DayOfWeek = currJsonObject.optInt("DayOfWeek");
                            time.setDayOfWeek(DayOfWeek);

                            String StartTime = currJsonObject.optString("StartTime");
                            time.setStartTime(StartTime);

                            String EndTime = currJsonObject.optString("EndTime");
                            time.setEndTime(EndTime);

                            times.add(time);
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

        Utility.dismissDialog(progressDialog);

        // The refresh stop runs whatever the outcome, before the result is examined.
        if (mContext instanceof BussinessTicketRecordActvity) {
            BussinessTicketRecordActvity acty = (BussinessTicketRecordActvity) mContext;
            acty.OnCallbackStopRefresh();
        }

        if (result.getState() == 1) {
            if (mContext instanceof BussinessUseRuleActivity) {
                ((BussinessUseRuleActivity) mContext).onPageLoad(lists, times, TimeInterval);
            }
        } else {
            // Failures and state 2 both end here and show only the toast.
            Utility.toastGolbalMsg(mContext, result.getMsg());
        }

    }
}
