/*
 * Fetches the departments under a parent department, along with department and employee totals.
 * PostData keeps the caller's list, encrypts a comma-joined request with the user key and posts it
 * as the "Data" field. ParseData then empties that same list and refills it from the reply, so
 * both the caller's reference and getList() show the result. PostData must run first, because
 * ParseData works on the list that PostData stores.
 */
package com.alvirel.business.asyn;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.business.DepartmentModel;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConGetDepartmentList extends NetConnectionThread {

	int TotalDepartmentNum;
	int TotalEmployeeNum;
	List<DepartmentModel> mDepartmentList;

	public NetConGetDepartmentList(Context mContext,
			FRequestCallBack mCallback) {
		super(mContext, true, false, "请稍候...", mCallback);
	}

	public void PostData(int EnterpriseID, String parentID, List<DepartmentModel> list) {
		this.mDepartmentList = list;
		String param = "";
		try {
			// For EnterpriseID 7 and parentID "0" the plain text is "9002,7,0"; a null parentID is
			// joined as "null".
			param = QQCrypterAll.encrypt("9002" + ","
					+ EnterpriseID + "," + parentID, mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If encryption failed, param is empty, nothing is posted and the callback gets the
		// encryption error.
		if (!TextUtils.isEmpty(param)) {
			List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
			params.add(new BaseNetConnection.NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getEnterpriseUrl(), 1, params);
		} else {
			if (mCallback != null)
				mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
		}
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode) throws Exception {
		final JSONObject j = mCode.getJsonObject();
		final JSONObject body = j.optJSONObject("Body");
		this.TotalDepartmentNum = body.optInt("TotalDepartmentNum", 0);
		this.TotalEmployeeNum = body.optInt("TotalEmployeeNum", 0);
		final JSONArray array = body.optJSONArray("DepartmentList");
		// Clearing before the loop keeps a repeated fetch from mixing old and new departments.
		// When DepartmentList is absent the list stays empty, and the totals fall back to 0 when
		// their keys are missing.
		this.mDepartmentList.clear();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				final JSONObject item = array.getJSONObject(i);
				final DepartmentModel model = new DepartmentModel();
				model.setDepartmentID(item.optLong("DepartmentId"));
				model.setDepartmentName(item.optString("DepartmentName"));
				model.setEmployeeNum(item.optInt("EmployeeNum"));
				mDepartmentList.add(model);
			}
		}
		return super.ParseData(mCode);
	}

	public List<DepartmentModel> getList() {
		return mDepartmentList;
	}

	/**
	 * @return the totalDepartmentNum
	 */
	public int getTotalDepartmentNum() {
		return TotalDepartmentNum;
	}

	/**
	 * @return the totalEmployeeNum
	 */
	public int getTotalEmployeeNum() {
		return TotalEmployeeNum;
	}

}
