/*
 * Loads the list of opened cities, preferring a locally cached copy over the network.
 * doInBackground first tries city_list.cfg in the app directory: if it decrypts to JSON, that
 * cached reply goes straight to ParseData as a successful response; otherwise the inherited
 * request runs. PostData encrypts a fixed body and passes the same file's path to the posting
 * logic. ParseData saves the raw city array in the application's city config and fills a map of
 * OpenCityBean keyed by city name.
 */
package com.alvirel.net;

import android.content.Context;
import android.text.TextUtils;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.EncryptionUtils;
import com.milanix.paotui.lib.util.FileUtils;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConGetOpenCityList extends NetConnectionThread {

	/**
	 * Keyed by city name, so a later entry with the same name replaces an earlier one.
	 */
	Map<String, OpenCityBean> openCityBeanList = null;

	public NetConGetOpenCityList(Context mContext,
			FRequestCallBack mCallback) {
		super(mContext, false, true, "", mCallback);
		openCityBeanList = new HashMap<String, OpenCityBean>();
		
	}

	/**
	 * <Data>1013</Data>
	 */
	@Override
	public void PostData() {
		String Data = null;
		try {
			String body = "1013";
			// The key here is fixed; the user's key is not used.
			Data = QQCrypterAll.encrypt(body, "REQUEST_KEY_PLACEHOLDER");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (Data != null) {
			List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
			params.add(new BaseNetConnection.NameValue("Data", Data));
			// The cache file's path is passed as the last argument of the base posting call, or an
			// empty string if there is no file.
			File configFile = getCityFile();
			String filePath = "";
			if (configFile != null) {
				filePath = configFile.getAbsolutePath();
			}
			super.PostData(mApplication.getBaseAppConfig().getBaseUrl(),
					1, params, 0, null, filePath);
		} else {
			if (mCallback != null) {
				mCallback.onFailure(this,
						BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	}

	private File getCityFile() {
		// The file may not exist yet; callers check exists() before reading.
		File mConfig = new File(FileUtils.getAppFile(mContext),
				"city_list.cfg");
		return mConfig;
	}

	@Override
	protected BaseNetConnection.ResponseCode doInBackground(String... params) {
		BaseNetConnection.ResponseCode mCode = BaseNetConnection.ResponseCode.UnKnownError();
		// 优先读取本地缓存的城市列表，没有时再请求网络
		File mCityListFile = getCityFile();
		String textString = "";
		// A missing file leaves textString empty, which fails the JSON check below and falls
		// through to the network request.
		if (mCityListFile != null && mCityListFile.exists()) {
			textString = FileUtils.readFileContent(mCityListFile);
		}
		if (!TextUtils.isEmpty(textString)) {
			textString = EncryptionUtils.getInstance(mContext).decrypt(
					"CACHE_KEY_PLACEHOLDER", textString);
		}
		// Only content that is JSON after decryption counts as a cache hit.
		if (Utility.isJson(textString)) {
			try {
				JSONObject jsonObject = new JSONObject(textString);
				mCode.setJsonObject(jsonObject);
				// mCode starts as UnKnownError, and these setters overwrite it so the cached reply
				// carries state 1 and code 1.
				mCode.setState(1);
				mCode.setCode(1);
				mCode = ParseData(mCode);
			} catch (Exception e) {
				// If parsing the cached JSON throws, the cache file is deleted so a later run has
				// no cache to read; this call makes no network request.
				if (mCityListFile != null) {
					try {
						mCityListFile.delete();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				e.printStackTrace();
			}
		} else {
			// Reached when there is no usable cache, so the network request runs.
			mCode = super.doInBackground(params);
		}
		return mCode;
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode) throws Exception {
		JSONObject jo = mCode.getJsonObject();
		if (jo != null) {
			if (jo.has("Body")) {
				JSONObject jsonBody = jo.getJSONObject("Body");
				// The whole array string is stored before filtering, so it still includes any
				// "default" entry.
				JSONArray array = jsonBody.optJSONArray("OpenCitylist");
				if (array != null) {
					mApplication.getBaseCityConfig().setOpenCityNameList(
							array.toString());
				}
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String cityNameString = object.optString("CityName");
						// Entries named "default" are kept out of the map but stay in the stored
						// list.
						if(!"default".equals(cityNameString)){
							OpenCityBean bean = getOpenCityBean(object,
									cityNameString);
							openCityBeanList.put(bean.getCityName(), bean);
						}
					}
				}
			}
		}
		return super.ParseData(mCode);
	}

	/**
	 * A missing CityID becomes 0 and a missing AgentID becomes an empty string; it is static, so
	 * beans can be built from the same JSON shape without an instance.
	 */
	public static OpenCityBean getOpenCityBean(JSONObject object, String cityNameString) {
		OpenCityBean bean = new OpenCityBean();
		bean.setCityID(object.optInt("CityID", 0));
		bean.setCityName(cityNameString);
		bean.setAgentID(object.optString("AgentID"));
		return bean;
	}

	public Map<String, OpenCityBean> getOpenCityBeanList() {
		return openCityBeanList;
	}

	public static class OpenCityBean {
		int CityID = 0;
		String CityName = "";
		String AgentID = "";

		public int getCityID() {
			return CityID;
		}

		public void setCityID(int cityID) {
			CityID = cityID;
		}

		public String getCityName() {
			return CityName;
		}

		public void setCityName(String cityName) {
			CityName = cityName;
		}

		public String getAgentID() {
			return AgentID;
		}

		public void setAgentID(String agentID) {
			AgentID = agentID;
		}
	}

}
