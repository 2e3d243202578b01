/*
 * Fetches the feedback problem categories and splits them into top-level entries and child entries
 * grouped by parent. doInBackground builds a comma-separated request from its two string
 * arguments, encrypts it and posts it. It then parses the ProblemList array into FeedBackModel
 * objects stored in fields. onPostExecute passes both collections to FeedbackPageActivity and does
 * not look at the result code.
 */
package com.alvirel.feedback;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.FeedBackModel;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackListAsyn extends AsyncTask<String,Integer,ResultCode>{

	private BaseApplication app = null;
	private Context mContext =null;
	private List<FeedBackModel> datas=null;
	private SparseArray<List<FeedBackModel>> itemMap=null;
	public FeedbackListAsyn(Context mContext) {
		this.mContext = mContext;
		app=(BaseApplication)mContext.getApplicationContext();
		datas=new ArrayList<FeedBackModel>();
		itemMap=new SparseArray<List<FeedBackModel>>();
	}
	@Override
	protected ResultCode doInBackground(String... reqs) {
		ResultCode code = new ResultCode();
		try{
			// At least two arguments are needed: the problem score, then the CType. With fewer,
			// the index error is caught and reported as state 0.
			String problemScore = reqs[0];
			String cType = reqs[1];
			String jsonstr="7004,"+problemScore+","+cType;
			String param = QQCrypterAll.encrypt(jsonstr,app.getNewKey());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Data",param));
			String result = HttpUtil.getResult(params, app.getFeedBackUrl(), mContext,null);
			if(result.equals("2")){
				code.setState(2);
				return code;
			}
			JSONObject jo = new JSONObject(result);
			if (!jo.isNull("State")) {
				String s = jo.getString("State");
				if ("1".equals(s)) {// 成功
				    JSONObject body=jo.optJSONObject("Body");
				    JSONArray array=body.optJSONArray("ProblemList");
				    for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject=array.getJSONObject(i);
						int id=jsonObject.optInt("ID");
						int pid=jsonObject.optInt("ParentID");
						String problem=jsonObject.optString("Problem");
						FeedBackModel model=new FeedBackModel();
						model.setID(id);
						model.setParentID(pid);
						model.setProblem(problem);
						// top-level problems have no parent; others are grouped by parent id
						if (pid==0) {
							datas.add(model);
						}else {
							List<FeedBackModel> arrayList=itemMap.get(pid);
							if (arrayList==null) {
								arrayList=new ArrayList<FeedBackModel>();
								itemMap.put(pid, arrayList);
							}
							arrayList.add(model);
						}
					}
				    code.setState(1);
				}else {
					code.setState(0);
					code.setMsg(jo.getString("Msg"));
				}
			}else{
				code.setState(0);
				code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
			}
		}catch(Exception e){
			e.printStackTrace();
			code.setState(0);
			code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
		}
		return code;
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);
		// Both collections are passed on whatever the state. After a failure, the activity gets
		// empty lists or whatever was parsed before the error.
		if(mContext instanceof FeedbackPageActivity){
			((FeedbackPageActivity)mContext).updateFeedBackList(datas,itemMap);
		}
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
