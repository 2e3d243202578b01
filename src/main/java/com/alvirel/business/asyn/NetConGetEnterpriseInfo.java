/*
 * Fetches an enterprise's information and stores it both in this object and in the app config.
 * PostData encrypts the request with the user key and posts it as the "Data" field. ParseData
 * hands the raw Body text to EnterPriseInfoModel.ParseEnterPriseInfoModel to fill a fresh model.
 * It then saves that text, plus the parsed ID and name, into the base app config before the base
 * parse.
 */
package com.alvirel.business.asyn;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.business.bean.EnterPriseInfoModel;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetConGetEnterpriseInfo extends NetConnectionThread{

	private EnterPriseInfoModel model;
	int enterpriseID;
	public NetConGetEnterpriseInfo(Context mContext,
			FRequestCallBack mCallback) {
		super(mContext, true, false, "请稍候...",
				mCallback);
	}
	
	public void PostData(int enterpriseID){
		this.enterpriseID = enterpriseID;
		String param = "";
		try {
			//9005、获取企业信息
			param = QQCrypterAll.encrypt("9005" + ","
					+  enterpriseID, mApplication
					.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty param means encryption failed, so no request is sent and the callback gets the
		// encryption error.
		if (!TextUtils.isEmpty(param)) {
			List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
			params.add(new BaseNetConnection.NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig()
					.getEnterpriseUrl(), 1, params);
		} else {
			if (mCallback != null)
				mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
		}
	}
	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode) throws Exception {
		final JSONObject j = mCode.getJsonObject();
		// Body is read as text rather than as an object, so the same string can be both parsed and
		// stored. A missing Body gives an empty string.
		String bodyString = j.optString("Body");
		model = new EnterPriseInfoModel();
		EnterPriseInfoModel.ParseEnterPriseInfoModel(model, bodyString);
		mApplication.getBaseAppConfig().setEnterPriseInfoModel(bodyString);
		//保存企业ID和企业名称
		mApplication.getBaseAppConfig().setEnterPriseName(model.getEnterpriseID(),model.getEnterpriseName());
		return super.ParseData(mCode);
	}
	public EnterPriseInfoModel getModel() {
		return model;
	}
	
	/**
	 * @param model the model to set
	 */
	public void setModel(EnterPriseInfoModel model) {
		this.model = model;
	}

}
