/*
 * Loads the employee list for one department in the background and hands it to
 * BussinessPersnManageListActivity. doInBackground encrypts the request's string form with the
 * application key and posts it as the Data field to the enterprise URL. On state 1 it turns each
 * EmployeeList entry into a BussinessEmployeModel and adds it to a list owned by this task.
 * onPostExecute delivers that list with the department ID given to the constructor, or toasts the
 * message on failure, and dismisses the progress dialog either way.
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

public class GetEmployesListAsyncTask extends AsyncTask<BusinessEmployeReq, Integer, ResultCode> {
	private BaseApplication app;
	private Context mContext;
	private  ProgressDialog progressDialog;
	/**
	 * Created with this task; on success the activity receives this same object.
	 */
	private ArrayList<BussinessEmployeModel> modelList = new ArrayList<BussinessEmployeModel>();
	/**
	 * Passed back unchanged to the activity; it is not sent to the server or checked against the
	 * reply.
	 */
	private long mDepartmentID;
	public GetEmployesListAsyncTask(Context context,long departmentId){
		this.mContext = context;
		mDepartmentID = departmentId;
		app = (BaseApplication)mContext.getApplicationContext();
	}
	@Override
	protected ResultCode doInBackground(BusinessEmployeReq... params) {
		ResultCode rc = new ResultCode();
		try{
			// Logs a fixed tag rather than the request content.
			OutLog.write("request=", "9004");
			String ParamData = QQCrypterAll.encrypt(params[0].toString(), app.getNewKey());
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
						// getJSONArray throws when EmployeeList is missing or not an array, and
						// the catch turns that into state 0 with the generic error.
						JSONArray data =body.getJSONArray("EmployeeList");
						// The list is cleared before filling. If an entry fails to parse, the
						// catch resets the state to 0, so a partly filled list is never delivered.
						modelList.clear();
						for(int i=0;i<data.length();i++){
							JSONObject member = data.getJSONObject(i);
							BussinessEmployeModel bussinessEmployeModel = new BussinessEmployeModel();
							
							// Missing fields default to 0 for numbers and an empty string for
							// text, so an incomplete entry does not stop the loop.
							bussinessEmployeModel.setEmployeeID(member.optLong("EmployeeID"));
							bussinessEmployeModel.setPhoto(member.optString("Photo"));
							bussinessEmployeModel.setName(member.optString("Name"));
							bussinessEmployeModel.setRoleName(member.optString("RoleName"));
							bussinessEmployeModel.setMobile(member.optString("Mobile"));
							bussinessEmployeModel.setRoleID(member.optInt("RoleID"));
							bussinessEmployeModel.setVIPGrade(member.optInt("VIPGrade"));
							bussinessEmployeModel.setNote(member.optString("Note"));
							modelList.add(bussinessEmployeModel);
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
		if(result.getState() == 1){
			// On success only this activity type gets the list; for any other context the result
			// is dropped without a message.
			if(mContext instanceof BussinessPersnManageListActivity){
				((BussinessPersnManageListActivity)mContext).updateEmployesList(mDepartmentID,modelList);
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

		// A new dialog is made per execution. Back can cancel it but touching outside cannot, and
		// any exception from showing it is swallowed so the request still runs.
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		try{
			progressDialog.show();
			progressDialog.setContentView(Utility.getView(mContext, "正在获取，请稍候..."));
			}catch(Exception e){
				
			}
	}
	

}
