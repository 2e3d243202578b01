/*
 * Fetches a city's configuration and stores it either as the default pricing rule or as that
 * city's saved config. Both entry points encrypt CityConfigReq.toString() with a constant key and
 * send it as the Data field to the base URL. PostDataSyn returns the result directly, while
 * PostData runs asynchronously and reports an encryption failure to the callback. The version
 * passed in is kept in mLocCityConfigNewVer so that ParseData, which runs after the reply, knows
 * which store to write.
 */
package com.milanix.paotui.customer.asyn.net;

import android.content.Context;
import android.text.TextUtils;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取城市配置信息，从这里检测当前城市配置信息是否需要更新
 *
 */
public class NetConGetCityConfig extends NetConnectionThread {
	/**
	 * Compared with CityConfigReq.DEFAULT_VERSION in ParseData. It is overwritten by whichever
	 * post method ran last.
	 */
	private int mLocCityConfigNewVer;

	public NetConGetCityConfig(Context context, FRequestCallBack callback) {
		super(context, false, true, "", callback);
	}

	/**
	 * 同步请求
	 */
	public ResponseCode PostDataSyn(CityConfigReq req,int locCityConfigNewVer) {
		mLocCityConfigNewVer = locCityConfigNewVer;

		String param = null;
		try {
			param = QQCrypterAll.encrypt(req.toString(), "YOUR_CRYPT_KEY");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		List<NameValue> params = new ArrayList<NameValue>();
		params.add(new NameValue("Data", param));

		return super.PostDataSyn(this.mApplication.getBaseAppConfig().getBaseUrl(), 1, params);
	}

	/**
	 * 异步请求
	 */
	public void PostData(CityConfigReq req,int locCityConfigNewVer) {
		mLocCityConfigNewVer = locCityConfigNewVer;

		String param = null;
		try {
			param = QQCrypterAll.encrypt(req.toString(), "YOUR_CRYPT_KEY");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// A null or empty result stops here with an encryption error instead of sending an empty
		// Data field.
		if (TextUtils.isEmpty(param)) {
			if (this.mCallback != null)
				this.mCallback.onFailure(this, ResponseCode.getEncryptError());
			return;
		}

		List<NameValue> params = new ArrayList<NameValue>();
		params.add(new NameValue("Data", param));
		super.PostData(this.mApplication.getBaseAppConfig().getBaseUrl(), 1, params);
	}



	/**
	 * 解析获取的城市配置信息
	 */
	protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
		// 解析json请求返回数据
		JSONObject jo = mCode.getJsonObject();

		if (jo != null && !jo.isNull("Body")) {
			String body = jo.getString("Body");
			// 判断获取配置数据是否符合Json规定
			if(!Utility.isJson(body)) {
				return super.ParseData(mCode);
			}

			// 默认版本时保存为默认计价规则
			if(mLocCityConfigNewVer == CityConfigReq.DEFAULT_VERSION) {
				mApplication.getBaseAppConfig().setDefaultPriceRuleItem(body);

			} else {
				// 当前定位不存在配置文件则不保存
				JSONObject bodyJson = new JSONObject(body);
				// A Body without CityName has no city to save under, so nothing is stored.
				if (!bodyJson.has("CityName")) {
					return super.ParseData(mCode);
				}

				String cityName = bodyJson.optString("CityName");
				mApplication.getBaseCityConfig().saveCurrentCityConfig(cityName,bodyJson.toString());
			}
		}

		return super.ParseData(mCode);
	}

	/**
	 * 获取城市配置必要参数
	 *
	 */
	public static class CityConfigReq {
		// 默认版本标记
		public static final int DEFAULT_VERSION = -100;

		private int CityID = 0;
		private int ClientVer = -1;
		private String CityName;
		private String CountyName;

		public CityConfigReq(int cityID, String cityName, String countyName, int clientVer) {
			this.CityID = cityID;
			this.CityName = cityName;
			this.CountyName = countyName;
			this.ClientVer = clientVer;
		}

		@Override
		public String toString() {
			// Builds a comma-separated line led by the fixed code 1026, with the city and county
			// URL-encoded. For example, CityID 5 and ClientVer 3 give 1026,5,<encoded
			// city>,<encoded county>,3.
			StringBuffer buffer = new StringBuffer();
			buffer.append("1026");
			buffer.append(",");
			buffer.append(CityID);
			buffer.append(",");
			buffer.append(Utility.URLEncoder(CityName));
			buffer.append(",");
			buffer.append(Utility.URLEncoder(CountyName));
			buffer.append(",");
			buffer.append(ClientVer);
			return buffer.toString();
		}
	}
}
