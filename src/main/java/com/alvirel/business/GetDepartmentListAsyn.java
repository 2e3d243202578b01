/*
 * Fetches the departments under a given parent department of an enterprise and refills a
 * department list supplied by the caller. doInBackground builds a comma-separated request from a
 * fixed prefix and the two string params, encrypts it, and posts it as the Data field to the
 * enterprise URL. On state 1 it replaces the list's contents and records the department and
 * employee totals. onPostExecute forwards the results to whichever of three activity types the
 * context is, or toasts the message on failure. Either way it then dismisses the progress dialog
 * shown in onPreExecute.
 */
package com.alvirel.business;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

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
import org.json.JSONArray;
import org.json.JSONObject;

public class GetDepartmentListAsyn extends AsyncTask<String, Integer, ResultCode> {
	private BaseApplication app;
	private Context mContext;
	private  ProgressDialog progressDialog;
	/**
	 * Shared with the caller and cleared and refilled in place; the same object is also passed to
	 * the activity callbacks.
	 */
	List<DepartmentModel> list;
	/**
	 * Totals from the reply body, 0 when absent, read only on success.
	 */
	int TotalDepartmentNum,TotalEmployeeNum;
	public GetDepartmentListAsyn(Context context,List<DepartmentModel> list){
		this.mContext = context;
		app = (BaseApplication)mContext.getApplicationContext();
		this.list = list;
	}
	@Override
	protected ResultCode doInBackground(String... params) {
		ResultCode rc = new ResultCode();
		try{
			// Expects at least two params, the enterprise ID then the superior department ID. With
			// fewer, the array access throws and the catch turns it into the generic error.
			String EnterpriseID  = params[0];
			String SuperiorDepartmentID = params[1];
			OutLog.write("request=", "9002,"+EnterpriseID+","+SuperiorDepartmentID);
			// The plain request is the prefix and both IDs joined by commas; for example,
			// enterprise "15" and superior "0" give "9002,15,0". The same text is logged before
			// encryption.
			String ParamData = QQCrypterAll.encrypt("9002,"+EnterpriseID+","+SuperiorDepartmentID, app.getNewKey());
			List<NameValuePair> listParam = new ArrayList<NameValuePair>();
			listParam.add(new BasicNameValuePair("Data", ParamData));
			String result = HttpUtil.getResult(listParam, app.getEnterpriseUrl(), mContext, progressDialog);
			if(result.equals("2")){
				rc.setState(2);
				return rc;
			}
			JSONObject resultobj = new JSONObject(result);
			if(resultobj.isNull("State")){
				rc.setState(0);
				rc.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
			}else{
				if("1".equals(resultobj.getString("State"))){
					rc.setState(1);
					if(!resultobj.isNull("Body")){
						JSONObject body = new JSONObject(resultobj.getString("Body"));
						TotalDepartmentNum = body.optInt("TotalDepartmentNum", 0);
						TotalEmployeeNum = body.optInt("TotalEmployeeNum", 0);
						// optJSONArray returns null when DepartmentList is missing or not an
						// array; the length call below then throws and the catch reports the
						// generic error.
						JSONArray departmentlist = body.optJSONArray("DepartmentList");
						// Because the list is cleared before parsing, a failure partway through
						// leaves only the departments read so far.
						list.clear();
						for(int i=0;i<departmentlist.length();i++){
							JSONObject depatementobj = departmentlist.getJSONObject(i);
							DepartmentModel dm= new DepartmentModel();
							// The ID comes from the key DepartmentId. Fields missing from an entry
							// default to 0 or an empty string.
							dm.setDepartmentID(depatementobj.optLong("DepartmentId"));
							dm.setDepartmentName(depatementobj.optString("DepartmentName"));
							dm.setEmployeeNum(depatementobj.optInt("EmployeeNum"));
							list.add(dm);
						}
						
					}
				}else{
					rc.setState(0);
					rc.setMsg(resultobj.getString("Msg"));
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			rc.setState(0);
			rc.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
		}
		
		return rc;
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);
		// The three instanceof checks are independent, so each matching type gets its callback; a
		// context matching none of them gets nothing on success.
		if(result.getState() == 1){
			if(mContext instanceof BussinessSetDepartmentActivity)
				((BussinessSetDepartmentActivity)mContext).getDataSuccess(TotalDepartmentNum, TotalEmployeeNum);
			if(mContext instanceof BussinessPersnManageListActivity)
				((BussinessPersnManageListActivity)mContext).updateDepartmentList(TotalEmployeeNum,list);
			if(mContext instanceof BussinessChooseDepartmentActivity)
				((BussinessChooseDepartmentActivity)mContext).updateDepartmentList(list);
		}else{
			Utility.toastGolbalMsg(mContext, result.getMsg());
		}
		// Dismissed on both branches, after the callbacks.
		Utility.dismissDialog(progressDialog);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Created once per task object and not cancellable by the user, so it stays shown until
		// onPostExecute.
		if(progressDialog == null){
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}
		if(!progressDialog.isShowing()){
			progressDialog.show();
			progressDialog.setContentView(Utility.getView(mContext, "请稍候..."));
		}
		
	}
	

}
