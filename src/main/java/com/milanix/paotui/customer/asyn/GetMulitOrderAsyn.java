/*
 * Fetches the items of one order in a background AsyncTask and appends them to an
 * OrderDetialSingleAdapter. onPreExecute shows a progress dialog. doInBackground builds a
 * comma-joined request, encrypts it with the application key, posts it and parses each OrderList
 * entry into mList. onPostExecute then hands mList to the adapter on the UI thread. The ResultCode
 * state links the stages: 1 means items were parsed, 0 carries a message to toast, and 2 is set
 * when the raw response is exactly "2".
 */
package com.milanix.paotui.customer.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.adapter.OrderDetialSingleAdapter;
import com.milanix.paotui.customer.model.MulitOrderItem;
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

public class GetMulitOrderAsyn extends AsyncTask<String,Integer,ResultCode> {

    private Context mContext;
    /**
     * Created in onPreExecute and handed to HttpUtil.getResult, so it must exist before
     * doInBackground runs; it is dismissed only for states 1 and 0.
     */
    private ProgressDialog progressDialog;

    private BaseApplication app;

    /**
     * The parsed items are added to this adapter's datas list, which is changed only in
     * onPostExecute, on the UI thread.
     */
    OrderDetialSingleAdapter mAdapter;

    public GetMulitOrderAsyn(Context mContext, OrderDetialSingleAdapter mAdapter) {
        this.mContext = mContext;
        this.app=(BaseApplication) mContext.getApplicationContext();
        this.mAdapter = mAdapter;
        mList = new ArrayList<>();
    }
    /**
     * Filled off the UI thread in doInBackground and read only in onPostExecute, which AsyncTask
     * runs after doInBackground returns.
     */
    List<MulitOrderItem> mList;

    @Override
    protected ResultCode doInBackground(String... reqs) {
        ResultCode code=new ResultCode();
        try {
            // Only the first argument is used; calling execute() with no arguments throws
            // ArrayIndexOutOfBoundsException, which the catch turns into state 0 with the generic
            // error message.
            String orderID=reqs[0];

            // The plaintext is the fixed prefix "2021," followed by the order ID, so ID 885 gives
            // "2021,885", which is then encrypted into the single Data form field.
            StringBuffer sb=new StringBuffer();
            sb.append("2021,");
            sb.append(orderID);
            String param=QQCrypterAll.encrypt(sb.toString(), app.getNewKey());

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("Data", param));

            String result= HttpUtil.getResult(params,app.getUserSearchUrl(),mContext,progressDialog);

            // A bare "2" is checked before JSON parsing, because new JSONObject("2") would throw
            // and fall into the generic error path.
            if(result.equals("2")) {
                code.setState(2);
            } else {
                JSONObject jo=new JSONObject(result);
                if(jo.isNull("State")) {
                    code.setState(0);
                    code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
                } else {
                    // getString coerces a numeric State, so both 1 and "1" match here; any other
                    // value takes the Msg branch.
                    if("1".equals(jo.getString("State"))) {
                        code.setState(1);
                        if(!jo.isNull("Body")) {
                            // Body is itself a JSON string, so it is parsed a second time rather
                            // than read as a nested object.
                            JSONObject jo1= new JSONObject(jo.getString("Body"));
                            JSONArray orderArray=jo1.optJSONArray("OrderList");
                            for (int i=0;i<orderArray.length();i++){
                                JSONObject itemJsonObject=orderArray.getJSONObject(i);
                                // optString yields an empty string for a missing field, so absent
                                // fields become "" rather than null in the item.
                                String StartAddress=itemJsonObject.optString("StartAddress");
                                String Destination=itemJsonObject.optString("Destination");
                                String Money=itemJsonObject.optString("Money");
                                String Order_tmp=itemJsonObject.optString("Order");
                                String Distance=itemJsonObject.optString("Distance");
                                String Note=itemJsonObject.optString("Note");
                                String SendType=itemJsonObject.optString("SendType");
                                String ReceiverPhone=itemJsonObject.optString("ReceiverPhone");
                                String State=itemJsonObject.optString("State");
                                String receiveCode=itemJsonObject.optString("Code");
                                MulitOrderItem item=new MulitOrderItem();
                                item.setStartAddress(StartAddress);
                                item.setDestination(Destination);
                                item.setMoney(Money);
                                item.setOrder(Order_tmp);
                                item.setDistance(Distance);
                                item.setNote(Note);
                                item.setSendType(SendType);
                                item.setReceiverPhone(ReceiverPhone);
                                item.setState(State);
                                item.setReceiveCode(receiveCode);
                                mList.add(item);
                            }
                        }

                    } else {
                        code.setState(0);
                        // getString throws if Msg is missing, which lands in the catch and
                        // replaces it with the generic error message.
                        code.setMsg(jo.getString("Msg"));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            code.setState(0);
            code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
        }
        return code;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        // On success the items are appended rather than replacing the adapter's data, so repeated
        // runs against the same adapter accumulate items.
        if(result.getState() == 1) {
            mAdapter.datas.addAll(mList);
            mAdapter.notifyDataSetChanged();
            Utility.dismissDialog(progressDialog);
        }else if(result.getState()==0){
            Utility.dismissDialog(progressDialog);
            Utility.toastGolbalMsg(mContext,result.getMsg());
        }
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built here, on the UI thread before doInBackground, because doInBackground passes the
        // dialog to HttpUtil.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // setContentView after show() replaces the default dialog body with a custom view holding
        // the waiting text.
        View view = Utility.getView(mContext,"正在获取，请稍候...");
        progressDialog.setContentView(view);
    }
}
