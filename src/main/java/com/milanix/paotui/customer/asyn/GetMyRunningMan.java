/*
 * Fetches one page of DriverRelationList entries in an AsyncTask and passes them to a
 * DriverListView. doInBackground builds a comma-joined request from the relation and page index,
 * encrypts it with the application key and posts it as the Data field. It then parses each entry
 * into a MyRunningManItem. onPostExecute forwards the list and ResultCode state on the UI thread
 * and toasts the message when the state is 0.
 */
package com.milanix.paotui.customer.asyn;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.req.MyRunningManItem;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.view.DriverListView;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetMyRunningMan extends AsyncTask<String,Integer,ResultCode>  {

    private Context mContext;
    private DriverListView myListView;

    private BaseApplication app;

    public GetMyRunningMan(Context mContext, DriverListView myListView) {
        this.mContext = mContext;
        this.myListView = myListView;
        this.app=(BaseApplication) mContext.getApplicationContext();
        list = new ArrayList<>();
    }

    /**
     * Created in the constructor so the view always receives a non-null list, empty when the
     * request fails.
     */
    List<MyRunningManItem> list;

    @Override
    protected ResultCode doInBackground(String... reqs) {
        ResultCode code=new ResultCode();
        try {
            // Two arguments are required; fewer throw and the catch reports state 0 with the
            // generic error message.
            String Pageindex=reqs[0];
            String Relation=reqs[1];

            // Page size is fixed at 20 here, with no override argument.
            String pageSize = "20,";

            // Relation comes before the page index and the string ends with a trailing comma, so
            // relation "1" and page "2" give "2039,1,2,20,".
            StringBuffer sb=new StringBuffer();
            sb.append("2039,");
            sb.append(Relation + ",");
            sb.append(Pageindex + ",");
            sb.append(pageSize);

            String param= QQCrypterAll.encrypt(sb.toString(), app.getNewKey());

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("Data", param));

            String result= HttpUtil.getResult(params,app.getUserSearchUrl(),mContext,null);

            // A raw "2" is checked first because parsing it as a JSON object would throw.
            if(result.equals("2")) {
                code.setState(2);
            } else {
                JSONObject jo=new JSONObject(result);
                if(jo.isNull("State")) {
                    code.setState(0);
                    code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
                } else {
                    if("1".equals(jo.getString("State"))) {
                        code.setState(1);
                        if(!jo.isNull("Body")) {
                            JSONObject jo1 = new JSONObject(jo.getString("Body"));

                            // getJSONArray throws when DriverRelationList is missing, sending a
                            // state-1 response into the catch as state 0.
                            JSONArray addresslist=jo1.getJSONArray("DriverRelationList");
                            for (int i = 0; i < addresslist.length(); i++) {
                                JSONObject item = addresslist.getJSONObject(i);

                                MyRunningManItem myRunningManItem=new MyRunningManItem();
                                myRunningManItem.setRealName(item.optString("RealName", ""));
                                myRunningManItem.setJobNumber(item.optString("JobNumber", ""));
                                // StarLevel is stored through setStartLevel; absent fields fall
                                // back to 0.0, 0 or "", and DriverType and ServiceScore use
                                // optInt's 0 and optString's "".
                                myRunningManItem.setStartLevel(item.optDouble("StarLevel", 0.0));
                                myRunningManItem.setPhoto(item.optString("Photo", ""));
                                myRunningManItem.setServiceNum(item.optInt("ServiceNum",0));
                                myRunningManItem.setDriverID(item.optString("DriverID",""));
                                myRunningManItem.setDriverType(item.optInt("DriverType"));
                                myRunningManItem.setServiceScore(item.optString("ServiceScore"));

                                list.add(myRunningManItem);
                            }
                        }
                    } else {
                        code.setState(0);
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
        // The list is delivered with every state, so failures reach the view as an empty list plus
        // state 0 or 2.
        if(myListView != null) {
            myListView.onReceiveResult(list,result.getState());
        }

        // Only state 0 shows a toast, using the server Msg or the generic error text.
        if(result.getState()==0){
            Toast.makeText(mContext,result.getMsg(),Toast.LENGTH_SHORT).show();
        }
    }
}
