/*
 * Runs one encrypted employee request in the background and reports the employee ID and total
 * employee count the server returns. doInBackground encrypts the request's string form with the
 * application key, posts it as the Data field to the enterprise URL, maps the JSON reply to a
 * ResultCode and stores the two numbers in fields. On success, onPostExecute passes them to
 * BussinessPersnManageListActivity. Whether a toast appears on success depends on the operation
 * type given to the constructor.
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
import org.json.JSONObject;

public class EmployeOperationAsyncTask extends AsyncTask<EmployeOperationReq, Integer, ResultCode> {

	private BaseApplication app;
	private Context mContext;
	private  ProgressDialog progressDialog;
	/**
	 * Filled from the reply body in doInBackground and read in onPostExecute; it stays 0 if the
	 * body is absent.
	 */
	private long EmployeeID;
	/**
	 * Filled and read like EmployeeID; it stays 0 if the body is absent.
	 */
	private int TotalEmployeeNum;
	/**
	 * Only decides whether a success toast is shown: type 1 suppresses it and every other value
	 * shows it. It is not sent to the server.
	 */
	private int mOperationType;
	public EmployeOperationAsyncTask(Context context,int operationType){
		this.mContext = context;
		this.mOperationType = operationType;
		app = (BaseApplication)mContext.getApplicationContext();
	}
	@Override
	protected ResultCode doInBackground(EmployeOperationReq... params) {
		ResultCode rc = new ResultCode();
		try{
			// Logs a fixed tag rather than the request content.
			OutLog.write("request=", "9003");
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
						// optLong and optInt without defaults yield 0 for missing or non-numeric
						// fields.
						EmployeeID = body.optLong("EmployeeID");
						TotalEmployeeNum = body.optInt("TotalEmployeeNum");
						// The success text is set only when Body is present, so a state-1 reply
						// without Body leaves the message unset.
						rc.setMsg("操作成功");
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
		// On success the activity callback runs before the dialog is dismissed, and the toast,
		// when shown, comes last.
		if(result.getState() == 1){
			if(mContext instanceof BussinessPersnManageListActivity){
				((BussinessPersnManageListActivity)mContext).employeOperationSuccess(EmployeeID, TotalEmployeeNum);
			}
			Utility.dismissDialog(progressDialog);
			if(mOperationType != 1)
				Utility.toastGolbalMsg(mContext, result.getMsg());
		}else{
			// Every non-1 state, including 2, toasts the message and then dismisses the dialog.
			Utility.toastGolbalMsg(mContext, result.getMsg());
			Utility.dismissDialog(progressDialog);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// A fresh dialog is made for each execution. It can be cancelled with back but not by
		// touching outside. Any exception from showing it or setting its view is swallowed, so the
		// request still starts.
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
