/*
 * Fetches a list of collection-payment records for the query passed as the task's first argument
 * and hands them to a bound fragment. The background step sends one encrypted request and parses
 * each entry of the CollectItem array into a PayCollectionRecorder in the shared datas list. The
 * UI step stops the fragment's refresh and delivers the list only to a live PayMentCollections
 * activity. It also marks the list as ended when the batch holds fewer than 20 items.
 */
package com.milanix.paotui.customer.asyn;

import android.content.Context;
import android.os.AsyncTask;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.PayMentCollections;
import com.milanix.paotui.customer.fragment.FragmentBinded;
import com.milanix.paotui.customer.model.PayCollectionRecorder;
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

public class PayCollectionRecoderAsyn extends AsyncTask<String, Integer, ResultCode> {

    private Context mContext;
    private BaseApplication mApp;
    /**
     * Allocated once per task instance. It is filled on the background thread and read in
     * onPostExecute.
     */
    private ArrayList<PayCollectionRecorder> datas;
    private FragmentBinded fragmentBinded;

    public PayCollectionRecoderAsyn(Context context,FragmentBinded fragmentBinded) {
	super();
	mContext = context;
	this.fragmentBinded = fragmentBinded;
	mApp = (BaseApplication) mContext.getApplicationContext();
	datas = new ArrayList<PayCollectionRecorder>();

    }

    @Override
    protected ResultCode doInBackground(String... parems) {
	ResultCode rcodetmp = new ResultCode();
	try {
	    // parems[0] must be supplied. A missing argument throws inside the try block and ends as
	    // state 0 with the connection error text.
	    String query = "2041," + parems[0];
	    String body = QQCrypterAll.encrypt(query, mApp.getNewKey());
	    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
	    params1.add(new BasicNameValuePair("Data", body));
	    // No progress dialog is passed, so the request runs without a blocking indicator.
	    String result = HttpUtil.getResult(params1,
		    mApp.getUserSearchUrl(), mContext, null);
	    // 检测用户终端参数是否有效

	    if (result.equals("2")) {
		rcodetmp.setState(2);
	    } else {
		JSONObject jo = new JSONObject(result);
		if (!jo.isNull("State")) {
		    if ("1".equals(jo.getString("State"))) {
			rcodetmp.setState(1);
			if (!jo.isNull("Body")) {
			    JSONObject joBody = new JSONObject(jo
				    .getString("Body"));
			    JSONArray addresslist = joBody
				    .optJSONArray("CollectItem");
			    // Each entry with a missing field gets an empty string or 0 rather than failing.
			    for (int i = 0; i < addresslist.length(); i++) {
				JSONObject item = addresslist
					.getJSONObject(i);
				PayCollectionRecorder myRecorderItem = new PayCollectionRecorder();
				myRecorderItem.setOrderID(item.optString(
					"OrderID", ""));
				myRecorderItem.setOrderCode(item.optString(
					"OrderCode", ""));
				myRecorderItem.setCollectMoney(item.optString(
					"CollectMoney", ""));
				myRecorderItem.setAddTime(item.optString(
					"AddTime", ""));
				myRecorderItem.setState(item
					.optInt("State", 0));
				
				 datas.add(myRecorderItem);
			    }
			}
		    } else {
			rcodetmp.setState(0);
			rcodetmp.setMsg(jo.getString("Msg"));
		    }
		} else {
		    rcodetmp.setState(0);
		    rcodetmp.setMsg(mContext.getResources().getString(
			    R.string.req_msg_erro)); // 连接服务器失败
		}
	    }

	} catch (Exception e) {
	    e.printStackTrace();
	    rcodetmp.setState(0);
	    rcodetmp.setMsg(mContext.getResources().getString(
		    R.string.req_msg_erro)); // 连接服务器失败
	}
	return rcodetmp;
    }

    @Override
    protected void onPostExecute(ResultCode ecode) {
	super.onPostExecute(ecode);
	Utility.dismissDialog(null);
	if (null != fragmentBinded) {
	    // The refresh is stopped on every outcome, before the state is examined.
	    fragmentBinded.OnCallbackStopRefresh();
	}
	if (ecode.getState() == 1) {
	    if (mContext instanceof PayMentCollections) {
		// Results are dropped if the activity is already finishing.
		if (mContext != null
			&& !((PayMentCollections) mContext).isFinishing()) {

		    if (null != fragmentBinded) {
			fragmentBinded.setDatas(datas);
		    }
		    // Zero items or fewer than 20 set the end flag, for example 7 items. A full batch of
		    // 20 or more leaves loading open.
		    if (datas.size() == 0) {
			if (null != fragmentBinded) {
			    fragmentBinded.setEnd(true);
			}
		    } else if (datas.size() < 20) {
			if (null != fragmentBinded) {
			    fragmentBinded.setEnd(true);
			}
		    } else {
			if (null != fragmentBinded) {
			    fragmentBinded.setEnd(false);
			}
		    }
		}
	    }
	} else {
	    // Any state other than 1, including the bare "2" reply, shows a toast with whatever
	    // message was set.
	    Utility.toastGolbalMsg(mContext, ecode.getMsg());
	}
    }
}
