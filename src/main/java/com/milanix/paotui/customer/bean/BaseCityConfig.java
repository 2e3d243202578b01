/*
 * Stores the open-city list as one string under the key "OpenCityNameList" through the inherited
 * putString/getString, and parses it with PriceRuleItem.getOpenCityNameList whenever city names
 * are needed. It also resolves price rules per city. Rule items are cached in mPriceRuleItemMap
 * and are created lazily only when PriceRuleItem.isPreferenceExist reports an "isCreate" entry for
 * that name. Lookups fall back from town to district to the "defaultPriceRuleItem" entry. Call
 * setOpenCityNameList before reading names, because reads parse whatever string was last stored.
 */
package com.milanix.paotui.customer.bean;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.net.NetConGetOpenCityList;
import com.milanix.paotui.customer.acom.SeriserBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseCityConfig extends SeriserBean {
	/**
	 * Maps city name to bean and is built lazily from the stored string; null means it must be
	 * rebuilt. If two beans share a name, the later one in the list replaces the earlier.
	 */
	private Map<String, NetConGetOpenCityList.OpenCityBean> OpenCityNameList = null;

	/**
	 * Cache of rule items keyed by city name, plus the special key "defaultPriceRuleItem".
	 */
	private HashMap<String, PriceRuleItem> mPriceRuleItemMap = new HashMap<String, PriceRuleItem>();

	public BaseCityConfig(Context con) {
		super(con, "BaseCityConfig");
	}

	public void setOpenCityNameList(String OpenCityNameList) {
		// Dropping the parsed map makes the next getOpenCityNameList re-parse the new string
		// instead of returning stale names.
		this.OpenCityNameList = null;
		this.putString("OpenCityNameList", OpenCityNameList);
	}

	public Map<String, NetConGetOpenCityList.OpenCityBean> getOpenCityNameList() {
		if (OpenCityNameList == null) {
			OpenCityNameList = new HashMap<String, NetConGetOpenCityList.OpenCityBean>();
			String result = getString("OpenCityNameList", "");
			List<NetConGetOpenCityList.OpenCityBean> tmpList = PriceRuleItem.getOpenCityNameList(result);
			for (int i = 0; i < tmpList.size(); i++) {
				NetConGetOpenCityList.OpenCityBean bean = tmpList.get(i);
				OpenCityNameList.put(bean.getCityName(), bean);
			}
		}
		return OpenCityNameList;
	}

	public String getCityNameById(int cityID) {
		// Re-parses the stored string on every call rather than using the cached map, and returns
		// "" when no bean has the given ID.
		String result = getString("OpenCityNameList", "");
		List<NetConGetOpenCityList.OpenCityBean> tmpList = PriceRuleItem.getOpenCityNameList(result);
		for (int i = 0; i < tmpList.size(); i++) {
			NetConGetOpenCityList.OpenCityBean bean = tmpList.get(i);
			if (bean.getCityID() == cityID) {
				return bean.getCityName();
			}
		}
		return "";
	}

	
	/**
	 * @category 获取当前城市名称
	 * @param District 行政区
	 * @param Town 城镇
	 */
	public String getCityName(String District, String Town) {
		// Town takes precedence over District. For example, if Town "A" is not an open city but
		// District "B" is, the result is "B"; if neither matches, the result is "".
		String result = getString("OpenCityNameList", "");
		List<NetConGetOpenCityList.OpenCityBean> tmpList = PriceRuleItem.getOpenCityNameList(result);
		String CityName = "";
		for (int i = 0; i < tmpList.size(); i++) {
			NetConGetOpenCityList.OpenCityBean bean = tmpList.get(i);
			if (!TextUtils.isEmpty(bean.getCityName())
					&& bean.getCityName().equals(Town)) {
				CityName = Town;
				break;
			}
		}
		if(TextUtils.isEmpty(CityName)){
			for (int i = 0; i < tmpList.size(); i++) {
				NetConGetOpenCityList.OpenCityBean bean = tmpList.get(i);
				if (!TextUtils.isEmpty(bean.getCityName())
						&& bean.getCityName().equals(District)) {
					CityName = District;
					break;
				}
			}
		}
		return CityName;
	}
	
	/**
	 * @category 根据当前城市获取规则
	 * @param District 行政区
	 * @param Town 城镇
	 */
	public PriceRuleItem getPriceRuleItem(String District, String Town) {
		PriceRuleItem result = null;
		// True only when the town is a known open city with no cached item. In that case the
		// district cache is skipped, so the town's own stored preference is tried first.
		boolean Town_exist = false;
		if (!TextUtils.isEmpty(Town)) {
			result = mPriceRuleItemMap.get(Town);
			if (result == null) {
				Map<String, NetConGetOpenCityList.OpenCityBean> nameList = getOpenCityNameList();
				if (nameList.containsKey(Town)) {
					Town_exist = true;
				}
			}
		}
		if (result == null && !Town_exist && !TextUtils.isEmpty(District)) {
			result = mPriceRuleItemMap.get(District);
		}
		// Builds a rule item only if its preference was created earlier, so unknown names never
		// add empty entries to the cache.
		if (result == null) {
			if (Town_exist) {
				if (PriceRuleItem.isPreferenceExist(context, Town,"isCreate")) {
					result = new PriceRuleItem(context, Town);
					mPriceRuleItemMap.put(Town, result);
				}
			} else if (!TextUtils.isEmpty(District)) {
				if (PriceRuleItem.isPreferenceExist(context, District,"isCreate")) {
					result = new PriceRuleItem(context, District);
					mPriceRuleItemMap.put(District, result);
				}
			}
		}
		
		// When neither town nor district has a rule, the cached default is used.
		if (result == null) {
			result = mPriceRuleItemMap.get("defaultPriceRuleItem");
		}
		if (result == null) {
			// This fresh default is not put into the cache, so each miss builds a new one until
			// setDefaultPriceRuleItem stores one.
			result = new PriceRuleItem(context, "defaultPriceRuleItem");
		}
		return result;
	}

	/**
	 * @category 根据当前城市获取规则
	 */
	public PriceRuleItem getPriceRuleItem(String DistrictString) {
		PriceRuleItem result = null;
		synchronized (mPriceRuleItemMap) {
			if (!TextUtils.isEmpty(DistrictString)) {
				result = mPriceRuleItemMap.get(DistrictString);
			}
		}
		if (result == null) {
			if (PriceRuleItem.isPreferenceExist(context, DistrictString,
					"isCreate")) {
				result = new PriceRuleItem(context, DistrictString);
				mPriceRuleItemMap.put(DistrictString, result);
			}
		}
		if (result == null) {
			result = mPriceRuleItemMap.get("defaultPriceRuleItem");
		}
		if (result == null) {
			result = new PriceRuleItem(context, "defaultPriceRuleItem");
		}
		return result;
	}

	/**
	 * Ignores empty inputs. Otherwise it reuses or creates the cached item for the city and
	 * re-initialises it from objectStr through Init.
	 */
	public void saveCurrentCityConfig(String CityName, String objectStr) {
		if (!TextUtils.isEmpty(objectStr)&&!TextUtils.isEmpty(CityName)) {
			PriceRuleItem priceRuleItem = mPriceRuleItemMap.get(CityName);
			if (priceRuleItem == null) {
				priceRuleItem = new PriceRuleItem(context, CityName);
				mPriceRuleItemMap.put(CityName, priceRuleItem);
			}
			priceRuleItem.Init(objectStr);
		}
	}

	/**
	 * Same reuse-or-create pattern as saveCurrentCityConfig, applied to the fixed default key.
	 */
	public void setDefaultPriceRuleItem(String defaultPriceRuleItem) {
		if (!TextUtils.isEmpty(defaultPriceRuleItem)) {
			PriceRuleItem priceRuleItem = mPriceRuleItemMap.get("defaultPriceRuleItem");
			if (priceRuleItem == null) {
				priceRuleItem = new PriceRuleItem(context,
						"defaultPriceRuleItem");
				mPriceRuleItemMap.put("defaultPriceRuleItem",priceRuleItem);
			}
			priceRuleItem.Init(defaultPriceRuleItem);
		}
	}

	/**
	 * Resolves the rule for the city name held in the user config, using the single-name lookup
	 * with its default fallback.
	 */
	public PriceRuleItem getUserPriceRuleItem() {
		return getPriceRuleItem(mApplication.getBaseUserConfig().getCityName());
	}
}
