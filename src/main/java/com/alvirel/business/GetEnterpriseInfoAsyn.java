/*
 * Fetches an enterprise's information in the background, caches the raw reply body in the
 * application config and shows the parsed result in ActivityBussinessInfo. doInBackground builds a
 * comma-separated request from a fixed prefix and the enterprise ID, encrypts it with the
 * application key and posts it as the Data field to the enterprise URL. On state 1 with a body,
 * the body is parsed into an EnterPriseInfoModel and also stored as text, and onPostExecute passes
 * the model on. Failures are toasted.
 */
package com.alvirel.business;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alvirel.business.bean.EnterPriseInfoModel;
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

public class GetEnterpriseInfoAsyn extends AsyncTask<String, Integer, ResultCode>{
	BaseApplication app;
	Context mContext;
	private  ProgressDialog progressDialog;
	/**
	 * Stays null unless a state-1 reply carries a Body; the null check in onPostExecute depends on
	 * this.
	 */
	private EnterPriseInfoModel model;
	public GetEnterpriseInfoAsyn(Context context){
		this.mContext = context;
		app = (BaseApplication)mContext.getApplicationContext();
	}
	@Override
	protected ResultCode doInBackground(String... params) {
		ResultCode rc = new ResultCode();
		try{
			String EnterpriseID = params[0];
			OutLog.write("request=", "9005,"+EnterpriseID);
			// For example, enterprise ID "42" gives the plain request "9005,42" before encryption.
			String ParamData = QQCrypterAll.encrypt("9005,"+EnterpriseID, app.getNewKey());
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
						model = new EnterPriseInfoModel();
						// The model is parsed before the config is written, so if parsing throws,
						// the catch reports state 0, the config is not written, and the partly
						// filled model is never delivered.
						EnterPriseInfoModel.ParseEnterPriseInfoModel(model,resultobj.getString("Body"));
						app.getBaseAppConfig().setEnterPriseInfoModel(resultobj.getString("Body"));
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
		// A state-1 reply without Body leaves model null, so the activity is not updated, though
		// the dialog is still dismissed.
		if(result.getState() == 1){
			if(mContext instanceof ActivityBussinessInfo){
				if(model != null)
					((ActivityBussinessInfo)mContext).updateEnterPriseInfo(model);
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
		// Created once per task object and not cancellable, so it stays shown until onPostExecute
		// dismisses it.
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
