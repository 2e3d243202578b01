/*
 * Fetches drivers around a point, estimates an arrival time from them, and checks whether the city
 * configuration needs refreshing. PostData stores the position, city and county, then posts an
 * encrypted request to the base URL. ParseData collects each driver's coordinates into datas and
 * computes timeLng from the second-nearest driver and the city's driver speed. When the local
 * config version differs from the server's, it fetches the new city config synchronously through
 * getCityConfig. NeedUpdateConfig tells the caller whether a refresh was done or requested.
 */
package com.alvirel.net;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConGetCityConfig;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConnectionGetSurroundRuningMan extends NetConnectionThread {

	double longitude;// 经度
	double latitude;// 纬度
	String cityName;// 城市名称
	String County; // 地区
	/**
	 * Server-side config version for the located city; -1 when the reply omits it.
	 */
	private int LocCityConfigNewVer;
	/**
	 * Estimated minutes to reach the user; 0 until a reply is parsed or when no driver has a
	 * usable position.
	 */
	private int timeLng = 0;
	private String DriverNum = "";
	private String LocCityName = "";
	boolean NeedUpdateConfig = false;
	boolean isUpdateOrderEnter = false;

	/**
	 * One map per driver, with POINT (longitude then latitude, space separated) and
	 * SpecialDriverType ("0" when absent). Entries are appended on each parse and never cleared.
	 */
	private List<Map<String, String>> datas = new ArrayList<Map<String, String>>();

	/**
	 * A nested request with no callback, run synchronously from ParseData. StopThread stops it and
	 * sets it to null, after which the version check skips the fetch.
	 */
	NetConGetCityConfig getCityConfig = new NetConGetCityConfig(mContext, null);

	public NetConnectionGetSurroundRuningMan(Context mContext,
			FRequestCallBack mCallback) {
		super(mContext, false, false, "", mCallback);
	}

	public void PostData(String Radius, double longitude, double latitude,
			String cityName, String County) {
		// Same request without asking for the order-entry configuration to be refreshed.
		PostData(Radius, longitude, latitude, cityName, County, false);
	}

	/**
	 * @param Radius
	 * @param longitude
	 * @param latitude
	 * @param cityName
	 * @param County
	 * @param isUpdateOrderEnter
	 *            是否更新快递入口配置
	 */
	public void PostData(String Radius, double longitude, double latitude,
			String cityName, String County, boolean isUpdateOrderEnter) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.cityName = cityName;
		this.County = County;
		this.isUpdateOrderEnter = isUpdateOrderEnter;
		String param = "";
		try {
			// Fields are the request code, radius, longitude, latitude, city and county, comma
			// separated, with the two names URL-encoded.
			param = QQCrypterAll.encrypt("1011," + Radius + ","+longitude + ","
					+ latitude + "," + Utility.URLEncoder(cityName) + ","
					+ Utility.URLEncoder(County), "<SIGN_KEY>");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(param)) {
			List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
			params.add(new BaseNetConnection.NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getBaseUrl(),
					1, params);
		} else {
			if (mCallback != null) {
				mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode) throws Exception {
		JSONObject mJsonObj = mCode.getJsonObject();
		JSONObject mBodyJJson = mJsonObj.optJSONObject("Body");
		DriverNum = mBodyJJson.optString("DriverNum", "0");
		LocCityConfigNewVer = mBodyJJson.optInt("LocCityConfigNewVer", -1);
		LocCityName = mBodyJJson.optString("LocCityName", "");
		JSONArray array = mBodyJJson.optJSONArray("DriverList");
		JSONObject itemJsonObject;
		String value ;
		Map<String, String> iteMap ;
		String SpecialDriverType ;
		for (int i = 0; i < array.length(); i++) {
			itemJsonObject = array.optJSONObject(i);
			iteMap = new HashMap<String, String>();
			value = itemJsonObject.optString("Location");
			// Keeps the text between the parentheses of Location; for example "(113.1 23.2)" gives
			// "113.1 23.2".
			value = value.substring(value.indexOf("(")+1, value.indexOf(")"));
			iteMap.put("POINT", value);
			SpecialDriverType = itemJsonObject.optString("SpecialDriverType", "0");
			iteMap.put("SpecialDriverType",  SpecialDriverType);
			datas.add(iteMap);
		}
		final PriceRuleItem mItem = mApplication.getBaseAppConfig()
				.getPriceRuleItem(LocCityName);
		UpdateTimeLng(mItem);
		int configVer = mItem.getConfigVer();
		// Any version mismatch, including the -1 from a missing LocCityConfigNewVer, sets the flag
		// and fetches the config synchronously. The request carries the local version, and the
		// server's version is passed alongside it. A cancelled task returns before the fetch.
		if (configVer != LocCityConfigNewVer) {
			NeedUpdateConfig = true;
			if (this.isCancelled()) {
				return mCode;
			}
			NetConGetCityConfig.CityConfigReq cityConfigReq = new NetConGetCityConfig.CityConfigReq(
					0, cityName, County, configVer);
			if (getCityConfig != null) {
				getCityConfig.PostDataSyn(cityConfigReq, LocCityConfigNewVer);
			}
		}
		// Asking for the order-entry refresh also sets the flag, so the caller refreshes even when
		// the city config is already current.
		if (!isCancelled() && !NeedUpdateConfig && isUpdateOrderEnter) {
			NeedUpdateConfig = true;
		}
		// Returns mCode directly instead of the base class's ParseData result.
		return mCode;
	}

	@Override
	protected void onPostExecute(BaseNetConnection.ResponseCode result) {
		// A failed request still sets NeedUpdateConfig when an order-entry refresh was asked for,
		// so that request survives a network or parse error.
		if (!NetConnectionThread.IsResultSuccess(result) && isUpdateOrderEnter) {
			NeedUpdateConfig = true;
		}
		super.onPostExecute(result);
	}

	/**
	 * 更新所需时间
	 */
	private void UpdateTimeLng(PriceRuleItem mItem) {
		double minDistance = getMinDistance();
		// Speed defaults to 4.167 and is replaced by the first "|"-separated field of DriverSpeed;
		// a missing or unparsable value is caught and the default kept. The estimate is
		// ceil(distance / speed / 60), and time adds 0. A distance of 1000 gives 1000 / 4.167 / 60
		// ≈ 3.9997, which rounds up to 4.
		double speed = 4.167, time = 0;
		try {
			String sepeedString = mItem.getDriverSpeed();
			String strings[] = sepeedString.split("\\|");
			if (strings != null && strings.length > 0) {
				speed = Double.parseDouble(strings[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			timeLng = (int) Math.ceil(minDistance / speed / 60.0 + time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void StopThread() {
		// The nested city-config request is stopped and dropped before the base thread, so a later
		// version check skips its fetch.
		if (getCityConfig != null) {
			getCityConfig.StopThread();
			getCityConfig = null;
		}
		super.StopThread();
	}

	/**
	 * 计算当前位置到跑男的距离，多于一个时取第二近的
	 * 
	 * @return
	 */
	private double getMinDistance() {
		// LatLng takes latitude first, while POINT stores longitude first, so values[1] is read
		// before values[0].
		LatLng mCurrentLatlng = new LatLng(latitude, longitude);
		String value;
		String values[];
		List<Double> mDistances = new ArrayList<Double>();
		double a, b, abc;
		for (Map<String, String> map : datas) {
			// A malformed POINT is caught and skipped, so it adds no distance.
			try {
				value = map.get("POINT");
				values = value.split(" ");
				a = Double.parseDouble(values[1]);
				b = Double.parseDouble(values[0]);
				LatLng mLatLng = new LatLng(a, b);
				abc = DistanceUtil.getDistance(mLatLng, mCurrentLatlng);
				mDistances.add(abc);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Comparator<Double> comparator = new Comparator<Double>() {
			@Override
			public int compare(Double arg0, Double arg1) {
				// Ascending order, so index 0 holds the nearest driver.
				return (arg0 > arg1) ? 1 : ((arg0 < arg1) ? -1 : 0);
			}
		};
		Collections.sort(mDistances, comparator);

		double minDistance = 0;
		// Takes the second-nearest when there are at least two drivers; distances 300, 800 and
		// 1200 give 800. A single driver gives its own distance, and none gives 0.
		if (mDistances.size() > 1) {
			minDistance = mDistances.get(1);
		} else if (mDistances.size() == 1) {
			minDistance = mDistances.get(0);
		}
		return minDistance;
	}

	public int getTimeLng() {
		return timeLng;
	}

	public List<Map<String, String>> getDatas() {
		return datas;
	}

	public String getDriverNum() {
		return DriverNum;
	}

	public boolean isNeedUpdateConfig() {
		return NeedUpdateConfig;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCounty() {
		return County;
	}
}
