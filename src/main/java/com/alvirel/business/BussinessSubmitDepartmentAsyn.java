/*
 * Sends one encrypted department change request in the background and applies the server's answer
 * to a department list supplied by the caller. The constructor takes the context, the shared list
 * and the index of the entry being acted on. doInBackground encrypts the request's string form
 * with the application key, posts it as the Data field to the enterprise URL, and maps the JSON
 * reply to a ResultCode. On state 1, the list is updated according to the request's operation
 * type. onPostExecute reports the outcome to BussinessSetDepartmentActivity or as a toast, then
 * dismisses the progress dialog shown in onPreExecute.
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

public class BussinessSubmitDepartmentAsyn extends AsyncTask<BussinessSubmitDepartmentReq, Integer, ResultCode> {
	private BaseApplication app;
	private Context mContext;
	private BussinessSubmitDepartmentReq req;
	private  ProgressDialog progressDialog;
	/**
	 * Modified in place on success, so any holder of this same list object sees the change.
	 */
	List<DepartmentModel> list;
	/**
	 * Index into list used by operation types 2 and 3; type 1 ignores it and appends instead.
	 */
	int position;
	public BussinessSubmitDepartmentAsyn(Context context,List<DepartmentModel> list,int position){
		this.mContext = context;
		app = (BaseApplication)mContext.getApplicationContext();
		this.list = list;
		this.position = position;
	}
	@Override
	protected ResultCode doInBackground(BussinessSubmitDepartmentReq... params) {
		ResultCode rc = new ResultCode();
		try{
			// Kept in a field because onPostExecute reads its operation type after the background
			// work ends.
			req = params[0];
			OutLog.write("request=", req.toString());
			String ParamData = QQCrypterAll.encrypt(req.toString(), app.getNewKey());
			List<NameValuePair> listParam = new ArrayList<NameValuePair>();
			listParam.add(new BasicNameValuePair("Data", ParamData));
			
			String result = HttpUtil.getResult(listParam, app.getEnterpriseUrl(), mContext, progressDialog);
			// A raw reply of exactly "2" is returned as state 2 before any JSON parsing, and no
			// message is set for it here.
			if(result.equals("2")){
				rc.setState(2);
				return rc;
			}
			JSONObject resultobj = new JSONObject(result);
			// A reply whose State is missing or JSON null is treated as a failure with the generic
			// error text.
			if(resultobj.isNull("State")){
				rc.setState(0);
				rc.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
			}else{
				if("1".equals(resultobj.getString("State"))){
					rc.setState(1);
					if(!resultobj.isNull("Body")){
						JSONObject body = new JSONObject(resultobj.getString("Body"));
						// Missing IDs default to 0, so an append whose body lacks them still adds
						// an entry with ID 0 and parent 0.
						long DepartmentID = body.optLong("DepartmentID",0);
						long ParentID = body.optLong("ParentID",0);
						int DepartmentNum = body.optInt("DepartmentNum", 0);
						// This runs only when Body is present. Type 1 appends a model built from
						// the server IDs and the requested name, type 2 removes the entry at
						// position, and type 3 renames it. Any other type leaves the list as it
						// is. For example, with position 2, type 2 removes the third entry and
						// shifts the later ones down.
						if(req.getOperationType() == 1){
							DepartmentModel dm = new DepartmentModel();
							dm.setDepartmentID(DepartmentID);
							dm.setParentID(ParentID);
							dm.setDepartmentName(req.getDepartmentName());
							list.add(dm);
						}else if(req.getOperationType() == 2){
							list.remove(position);
						}else if(req.getOperationType() == 3){
							list.get(position).setDepartmentName(req.getDepartmentName());
						}
						
					}
				}else{
					rc.setState(0);
					rc.setMsg(resultobj.getString("Msg"));
				}
			}
		} catch (Exception e1) {
			// Any exception, including a JSON parse error or an out-of-range position, becomes
			// state 0 with the generic error text.
			e1.printStackTrace();
			rc.setState(0);
			rc.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
		}
		
		return rc;
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);
		// Only BussinessSetDepartmentActivity receives the outcome, along with the operation type.
		// On success any other context gets no feedback; on failure it gets a toast.
		if(result.getState() == 1){
			if(mContext instanceof BussinessSetDepartmentActivity){
				((BussinessSetDepartmentActivity)mContext).showResultDialog(true, result.getMsg(),req.getOperationType());
			}
		}else{
			if(mContext instanceof BussinessSetDepartmentActivity){
				((BussinessSetDepartmentActivity)mContext).showResultDialog(false, result.getMsg(),req.getOperationType());
			}else{
				Utility.toastGolbalMsg(mContext, result.getMsg());
			}
		}
		// Dismissed after the result is delivered, on both branches.
		Utility.dismissDialog(progressDialog);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is created once per task object and shown only if it is not already visible.
		// The user cannot cancel it, so it stays up until onPostExecute.
		if(progressDialog == null){
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}
		if(!progressDialog.isShowing()){
			progressDialog.show();
			progressDialog.setContentView(Utility.getView(mContext, "提交中，请稍候..."));
		}
	}
	

}
