/*
 * Sends an employee operation request and reads back the affected employee ID and the total
 * employee count. PostData encrypts the request's toString() text with the user key and posts it
 * as a single "Data" field to the enterprise URL. The base thread later hands the reply to
 * ParseData, which fills the result fields before the base parse runs. The operation type is only
 * stored so the caller can tell which operation a result belongs to.
 */
package com.alvirel.business.asyn;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.business.EmployeOperationReq;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetConEmployeOperation extends NetConnectionThread {
	private int OperationType;
	private long EmployeeID;
	private int TotalEmployeeNum;

	public NetConEmployeOperation(Context mContext,
			FRequestCallBack mCallback) {
		super(mContext, true, false, "正在获取，请稍候...", mCallback);
	}
	
	public void PostData(EmployeOperationReq req, int operationType){
		this.OperationType = operationType;
		String param = "";
		try {
			param = QQCrypterAll.encrypt(req.toString(), mApplication
					.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty param means encryption threw or returned nothing. In that case the request is
		// not sent, and the callback, if any, gets the encryption error.
		if (!TextUtils.isEmpty(param)) {
			List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
			params.add(new BaseNetConnection.NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getEnterpriseUrl(), 1,
					params);
		} else {
			if (mCallback != null)
				mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
		}
	}
	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode) throws Exception {
		final JSONObject j = mCode.getJsonObject();
		JSONObject body = j.optJSONObject("Body");
		this.EmployeeID = body.optLong("EmployeeID");
		this.TotalEmployeeNum = body.optInt("TotalEmployeeNum");
		mCode.setMessage("操作成功");
		return super.ParseData(mCode);
	}
	/**
	 * @return the employeeID
	 */
	public long getEmployeeID() {
		return EmployeeID;
	}
	/**
	 * @return the totalEmployeeNum
	 */
	public int getTotalEmployeeNum() {
		return TotalEmployeeNum;
	}
	/**
	 * @return the operationType
	 */
	public int getOperationType() {
		return OperationType;
	}

}
