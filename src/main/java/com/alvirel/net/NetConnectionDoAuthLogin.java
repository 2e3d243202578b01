/*
 * Submits an auth login: the bean's toString text is encrypted with a fixed key and posted as Data
 * to the base URL. When the response has a Body, it is parsed as JSON, applied through
 * ParseLoginData with the third argument true, and its Mobile value stored as the user phone; then
 * the base ParseData runs. A successful result may call InitQiYu, and StopThread stops the owned
 * city-config request.
 */
package com.alvirel.net;

import android.content.Context;

import com.alvirel.bean.AuthInfoBean;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConGetCityConfig;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 提交登录
 */
public class NetConnectionDoAuthLogin extends NetConnectionThread {
	/**
	 * Field initializers run after the super constructor call, so this sees whatever mContext the
	 * base constructor set.
	 */
	NetConGetCityConfig getCityConfig = new NetConGetCityConfig(mContext,
			null);;

	public NetConnectionDoAuthLogin(Context mContext, FRequestCallBack mCallback) {
		super(mContext, true, false, "正在提交，请稍候...", mCallback);

	}

	public void PostData(AuthInfoBean mBean) {

		String param = null;
		try {
			param = QQCrypterAll.encrypt(mBean
					.toString(), "ENCRYPT_KEY_PLACEHOLDER");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If encryption fails, the request is skipped and the encrypt-error code goes straight to
		// onFailure on the calling thread.
		if (param != null) {
			List<BaseNetConnection.NameValue> mPostData = new ArrayList<BaseNetConnection.NameValue>();
			mPostData.add(new BaseNetConnection.NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getBaseUrl(),
					1, mPostData);

		} else {
			if (mCallback != null) {
				mCallback.onFailure(NetConnectionDoAuthLogin.this,
						BaseNetConnection.ResponseCode.getEncryptError());
			}
		}

	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode) throws Exception {
		JSONObject mRootJson= mCode.getJsonObject();
		// isNull is true for a missing key or a JSON null; login data is then left as it was and
		// only the base parsing runs.
		if (!mRootJson.isNull("Body")) {
			JSONObject mLoginBody = new JSONObject(mRootJson.getString("Body"));
			NetconnectionLogin.ParseLoginData(mApplication, mLoginBody, true,
					getCityConfig);
			// 取手机号
			mApplication.getBaseUserConfig().setUserPhone(
					mLoginBody.optString("Mobile"));
		}

		return super.ParseData(mCode);
	}

	@Override
	protected void onPostExecute(BaseNetConnection.ResponseCode result) {
		super.onPostExecute(result);
		if (IsResultSuccess(result)) {

			boolean isDirectlyCity = Utility.isDirectlyCity(mApplication,
					null);

			if (isDirectlyCity) {
				mApplication.getBaseAppFunction().InitQiYu();
			}
		}
	}
	
	@Override
	public void StopThread() {
		if(getCityConfig != null){
			getCityConfig.StopThread();
			getCityConfig = null;
		}
		super.StopThread();
	}
}
