/*
 * Fetches the employees of one department. PostData remembers the department ID, encrypts the
 * request object's toString() text with the user key and posts it as the "Data" field. ParseData
 * rebuilds modelList from the reply's EmployeeList and then passes on to the base parse. Callers
 * read the department ID back to match a reply with the department that was asked for.
 */
package com.alvirel.business.asyn;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.business.BusinessEmployeReq;
import com.alvirel.business.BussinessEmployeModel;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConGetEmployesList extends NetConnectionThread {
	private long CurrentDepartmentID = 0;
	/**
	 * One list instance lives for the life of this object and is handed out by getModelList. A
	 * later reply therefore changes a list that a caller already holds.
	 */
	private ArrayList<BussinessEmployeModel> modelList = new ArrayList<BussinessEmployeModel>(); 
	public NetConGetEmployesList(Context mContext,
			FRequestCallBack mCallback) {
		super(mContext, true, false, "正在获取，请稍候...", mCallback);
	}
	
	public void PostData(BusinessEmployeReq req, long currentDepartmentID){
		this.CurrentDepartmentID = currentDepartmentID;
		String param = "";
		try {
			param = QQCrypterAll.encrypt(req.toString(), mApplication
					.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If encryption failed, the param is empty, nothing is posted and the callback receives
		// the encryption error.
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
		modelList.clear();
		JSONObject body = j.optJSONObject("Body");
		JSONArray arr = body.getJSONArray("EmployeeList");
		if(arr != null){
			for (int i = 0; i < arr.length(); i++) {
				JSONObject cur = arr.getJSONObject(i);
				final BussinessEmployeModel mData = new BussinessEmployeModel();
				// Missing fields in each entry fall back to org.json defaults: 0 for the ID, role
				// ID and VIP grade, and an empty string for text.
				mData.setEmployeeID(cur.optLong("EmployeeID"));
				mData.setPhoto(cur.optString("Photo"));
				mData.setName(cur.optString("Name"));
				mData.setRoleName(cur.optString("RoleName"));
				mData.setMobile(cur.optString("Mobile"));
				mData.setRoleID(cur.optInt("RoleID"));
				mData.setVIPGrade(cur.optInt("VIPGrade"));
				mData.setNote(cur.optString("Note"));
				modelList.add(mData);
			}
		}
		return super.ParseData(mCode);
	}
	/**
	 * @return the currentDepartmentID
	 */
	public long getCurrentDepartmentID() {
		return CurrentDepartmentID;
	}

	/**
	 * @return the modelList
	 */
	public ArrayList<BussinessEmployeModel> getModelList() {
		return modelList;
	}

}
