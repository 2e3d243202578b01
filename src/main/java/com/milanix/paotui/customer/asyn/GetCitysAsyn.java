/*
 * Loads the list of open cities in the background with command 1013 and turns each OpenCitylist
 * entry into a PriceRuleItem. Each item gets its pinyin and uppercase first letter, then the list
 * is sorted with CityCompartor. onPostExecute stops the optional swipe-refresh spinner and passes
 * the list, or null on failure, to the ZCityListView if one was set, otherwise to a
 * SelectCityActivity host; on failure it also toasts the message. setCityListView and
 * setFSwipeRefreshLayout must be called before execute to take effect.
 */
package com.milanix.paotui.customer.asyn;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.fragment.SelectCityActivity;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.view.CityCompartor;
import com.milanix.paotui.customer.view.ZCityListView;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;
import com.normevia.contact.PinyinUtils;

import finals.view.FSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetCitysAsyn extends AsyncTask<Integer, Integer, ResultCode> {
	private Context mContext;
	private BaseApplication app;
	/**
	 * Filled only on the background thread and passed unchanged to the UI callbacks.
	 */
	List<PriceRuleItem> lists;
	private ZCityListView cityListView;

	public GetCitysAsyn(Context context) {
		mContext = context;
		this.app = (BaseApplication) context.getApplicationContext();
		lists = new ArrayList<PriceRuleItem>();
	}

	@Override
	protected ResultCode doInBackground(Integer... params) {
		ResultCode result = new ResultCode();
		try {
			// 1013
			String data1 = QQCrypterAll.encrypt("1013", "CRYPT_KEY_PLACEHOLDER");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("Data", data1));
			String data = HttpUtil.getResult(nameValuePairs, app.getBaseUrl(),
					mContext, null);
			if (data.equals("2")) {
				result.setState(2);
			} else {
				JSONObject job = new JSONObject(data);
				if (!job.isNull("State")) {
					if ("1".equals(job.getString("State"))) {
						// Msg is read with getString, so a reply without it drops into the catch
						// and ends as state 0 even though State was 1.
						result.setState(1);
						result.setMsg(job.getString("Msg"));
						JSONObject obj = job.optJSONObject("Body");
						JSONArray arr = obj.optJSONArray("OpenCitylist");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject object = arr.getJSONObject(i);
							PriceRuleItem priceRuleItem = PriceRuleItem
									.fromJsonObject(mContext, object);
							// Entries for which fromJsonObject returns null are skipped.
							if (priceRuleItem != null) {
								lists.add(priceRuleItem);
							}
						}
						for (int i = 0; i < lists.size(); i++) {
							PriceRuleItem priceRuleItem = lists.get(i);
							if (priceRuleItem != null) {
								// Pinyin and first letters are filled in before sorting; for
								// example, pinyin "beijing" gets the first letter "B".
								priceRuleItem.setPinYin(PinyinUtils
										.getPingYin(priceRuleItem.getCityName()));
								priceRuleItem.setFirstPinYin(getFirstSpell(priceRuleItem.getPinYin()));
							}
						}
						Collections.sort(lists, new CityCompartor());
					} else {
						result.setState(0);
						result.setMsg(job.getString("Msg"));
					}
				} else {
					result.setState(0);
					result.setMsg(mContext.getResources().getString(
							R.string.req_msg_erro));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setState(0);
			result.setMsg(mContext.getResources()
					.getString(R.string.req_msg_erro));
		}
		return result;
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);
		// The refresh indicator is stopped on both success and failure.
		if (mFSwipeRefreshLayout != null) {
			mFSwipeRefreshLayout.setRefreshing(false);
		}
		if (result.getState() == 1) {
			if (cityListView != null) {
				cityListView.UpdateCitys(lists);
			} else if (mContext instanceof SelectCityActivity) {
				((SelectCityActivity) mContext).UpdateCitys(lists);
			}
		} else {
			// On failure the view receives null rather than an empty list.
			if (cityListView != null) {
				cityListView.UpdateCitys(null);
			} else if (mContext instanceof SelectCityActivity) {
				((SelectCityActivity) mContext).UpdateCitys(null);
			}
			Utility.toastGolbalMsg(mContext, result.getMsg());
		}
	}
	
	FSwipeRefreshLayout mFSwipeRefreshLayout;

	public FSwipeRefreshLayout getFSwipeRefreshLayout() {
		return mFSwipeRefreshLayout;
	}

	public void setFSwipeRefreshLayout(
			FSwipeRefreshLayout mFSwipeRefreshLayout) {
		this.mFSwipeRefreshLayout = mFSwipeRefreshLayout;
	}

	/**
	 * 提取首字母（大写），为空时用#代替。
	 */
	String getFirstSpell(String str) {
		if (TextUtils.isEmpty(str)) {
			return "#";
		}
		return str.substring(0, 1).toUpperCase();
	}

	/**
	 * Returns this so the call can be chained before execute.
	 */
	public GetCitysAsyn setCityListView(ZCityListView cityListView) {
		this.cityListView = cityListView;
		return this;
	}

}
