/*
 * Measures each leg of a list of delivery destinations on a background thread and, for each leg
 * within the limits, posts an encrypted price request to the server, collecting the returned price
 * items. doInBackground first picks a price rule from the start address's city and county, then
 * walks resultList in order through CalcDistance, which picks a start point, measures the leg and
 * either records an error or calls UploadOrder. The shared resultCode field is the stop signal:
 * the first leg that sets it ends the loop, and onPostExecute shows its message or passes the
 * collected items and maxOrderNo to the callback. For sellerType 1 the legs are chained, each
 * starting at the previous destination and carrying the previous item's price token.
 */
package com.milanix.paotui.customer.asyn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.alvirel.listview.SellerOrderListView;
import com.alvirel.poi.FPoiResult;
import com.alvirel.poi.FPoiSearch;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.ShopAddrList;
import com.milanix.paotui.customer.req.DistanceReq;
import com.milanix.paotui.customer.req.OrderItem;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.CityCountyUtils;
import com.milanix.paotui.lib.util.DistanceUtils;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.MulitPoiSearchResultListener;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 计算距离
 */
public class CalcDistanceAsyn extends AsyncTask<String, Integer, ResultCode> {

	Activity activity;
	OnCalcDistanceCallBack callBack;
	ShopAddrList mAddrList;
	DistanceUtils mDistanceUtils;
	ProgressDialog mDialog;
	/**
	 * Default of 3 is kept only when no price rule is found; otherwise it becomes the rule's
	 * multi-order count and is handed to the callback.
	 */
	int maxOrderNo = 3;
	/**
	 * Distance of the leg in progress, in meters as returned by DistanceUtil; -1 means not
	 * computed and is restored after each leg, while -100 from DistanceUtils triggers the
	 * straight-line fallback.
	 */
	int CurrentDistance = -1;
	int sellerType;
	/**
	 * One map per destination, read through SellerOrderListView keys; for sellerType 1 the list
	 * order is also the chaining order.
	 */
	List<HashMap<String, String>> resultList;
	/**
	 * One item per priced leg, in leg order; for sellerType 1 a leg without an item always sets
	 * resultCode, so when leg i runs item i-1 exists.
	 */
	List<OrderItem> allOrderItems;
	String saveType;
	HashMap<String, String> parentOrder;
	String ParentPriceToken;
	/**
	 * Stays null while every leg succeeds; the first failing leg sets it and stops the loop in
	 * doInBackground.
	 */
	ResultCode resultCode;
	FPoiSearch mPoiSearch;
	BaseApplication app;
	CityCountyUtils mCityUtils;
	

	/**
	 * Keeps the inputs and creates a DistanceUtils bound to the activity; the cast requires the
	 * activity's Application to be a BaseApplication.
	 */
	public CalcDistanceAsyn(Activity activity, OnCalcDistanceCallBack callBack, ProgressDialog mDialog,
			List<HashMap<String, String>> resultList, ShopAddrList mAddrList, String saveType, int sellerType,
			HashMap<String, String> parentOrder, String ParentPriceToken, FPoiSearch mPoiSearch) {
		super();
		this.activity = activity;
		this.callBack = callBack;
		this.resultList = resultList;
		this.mAddrList = mAddrList;
		this.mDistanceUtils = new DistanceUtils(activity);
		this.mDialog = mDialog;
		this.allOrderItems = new ArrayList<OrderItem>();
		this.saveType = saveType;
		this.sellerType = sellerType;
		this.parentOrder = parentOrder;
		this.ParentPriceToken = ParentPriceToken;
		this.mPoiSearch = mPoiSearch;
		app = (BaseApplication) activity.getApplication();

	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the work starts; onPostExecute dismisses the dialog
		// whatever the result state.
		mDialog.show();
	}

	@Override
	protected ResultCode doInBackground(String... arg0) {
		// Progress share per leg: with 4 destinations 100 / 4 = 25, so legs report 0, 25, 50, 75
		// before the final 100.
		float current = 100 / resultList.size();
		PriceRuleItem mPriceRuleItem = null;
		try {
			String startCity = mAddrList.getCity();
			
		    // getLngLat yields longitude first, while LatLng takes latitude first, hence the
		    // swapped indexes here and in every LatLng below.
		    double[] mLatLng0 = Utility.getLngLat(mAddrList.getAddressLoc());

		    mCityUtils = new CityCountyUtils(activity);
		    LatLng lng = new LatLng(mLatLng0[1], mLatLng0[0]);
		    FPoiResult mCityAndCounty = null;
		    if (mCityUtils != null) {
		    	mCityAndCounty = mCityUtils.getCityAndConty(lng);
			}
		    
		    String tmpCityString = "";
		    String tmpCountyString = "";
		    if (mCityAndCounty != null) {
		    	tmpCityString = mCityAndCounty.getCity();
				tmpCountyString = mCityAndCounty.getCountry();
			}
		    
				// When the saved address has no city, the reverse-geocoded one is used to pick the
				// price rule.
				if (TextUtils.isEmpty(startCity)) {
					Log.e("Finals", "没有城市");
					startCity = tmpCityString;
				}
				
				// Stored back on the address because UploadOrder sends mAddrList.getCounty() with
				// every request.
				mAddrList.setCounty(tmpCountyString);
				mPriceRuleItem = app.getBaseAppConfig().getPriceRuleItem(startCity,
						tmpCountyString);
			
		} catch (Exception e) {
			// Any failure in the lookup leaves the rule null, so the generic city-config rule
			// below applies.
			e.printStackTrace();
		}
		if (mPriceRuleItem == null)
			mPriceRuleItem = app.getBaseCityConfig().getPriceRuleItem("");

		if (mPriceRuleItem != null) {
			maxOrderNo = mPriceRuleItem.getMultOrderNum();
		}
		// Legs are processed strictly in order, since chained legs read the previous destination
		// and its price item.
		for (int i = 0; i < resultList.size(); i++) {
			
			CalcDistance(resultList.get(i), i,mPriceRuleItem);
			publishProgress((int) (i * current));
			if (resultCode != null) {
				break;
			}
		}
		// No leg failed, so state 1 tells onPostExecute to deliver the collected items.
		if (resultCode == null) {
			resultCode = new ResultCode();
			resultCode.setState(1);
		}
		publishProgress(100);
		return resultCode;
	}

	/**
	 * Chooses the leg's start point, measures it by the price rule, enforces the chained-leg
	 * distance limit, and uploads the leg or records the error in resultCode.
	 */
	private void CalcDistance(HashMap<String, String> resultHashMap, int index, PriceRuleItem mPriceRuleItem) {

		BaseApplication app = (BaseApplication) activity.getApplication();
		boolean isExceptionOrder = false;
		// With error recovery enabled the listener may update this destination's map; its return
		// value flags the leg as an exception order in the request.
		if (mPoiSearch != null && app.getBaseSystemConfig().getOpenErrorRecovery() == 1) {
			MulitPoiSearchResultListener listener = new MulitPoiSearchResultListener(mPoiSearch,
					resultHashMap.get(SellerOrderListView.CITY), resultHashMap);
			isExceptionOrder = listener.UpdateDistance();
		}

		double lnglats[] = null;
		// For sellerType 1 the start is the previous destination, else the parent order, else the
		// shop; with no parent and destinations A, B, C the legs are shop→A, A→B, B→C.
		if (index > 0 && sellerType == 1) {
			lnglats = Utility.getLngLat(resultList.get(index - 1).get(SellerOrderListView.LNGLAT));

		} else if (sellerType == 1 && parentOrder != null) {
			lnglats = Utility.getLngLat(parentOrder.get(SellerOrderListView.LNGLAT));
		} else {
			lnglats = Utility.getLngLat(mAddrList.getAddressLoc());
		}
		double[] lnglatend = Utility.getLngLat(resultHashMap.get(SellerOrderListView.LNGLAT));

		// Under multi-distance rule 2, chained legs use the straight-line distance instead of the
		// order distance rule.
		if (index > 0 && sellerType == 1 && mPriceRuleItem.getMultDistanceRule() == 2) {
			// 获取两点距离
			double tmpDis = DistanceUtil.getDistance(new LatLng(lnglats[1], lnglats[0]),
					new LatLng(lnglatend[1], lnglatend[0]));
			CurrentDistance = (int) tmpDis;
		} else if (sellerType == 1 && parentOrder != null && mPriceRuleItem.getMultDistanceRule() == 2) {
			// 获取两点距离
			double tmpDis = DistanceUtil.getDistance(new LatLng(lnglats[1], lnglats[0]),
					new LatLng(lnglatend[1], lnglatend[0]));
			CurrentDistance = (int) tmpDis;
		} else {
			LatLng stNode = new LatLng(lnglats[1], lnglats[0]);
			LatLng enNode = new LatLng(lnglatend[1], lnglatend[0]);
			// Rules 1 to 3 ask DistanceUtils by rule, and 4 is straight-line; any other value, or
			// a cancelled task, leaves -1 and ends in the cannot-compute error below.
			int priceRule = mPriceRuleItem.getOrderDistanceRule();
			if (priceRule == 1) {
				if (mDistanceUtils != null && !isCancelled()) {
					CurrentDistance = mDistanceUtils.getDistance(stNode, enNode, priceRule);
				}
			} else if (priceRule == 2) {
				if (mDistanceUtils != null && !isCancelled()) {
					CurrentDistance = mDistanceUtils.getDistance(stNode, enNode, priceRule);
				}
			} else if (priceRule == 3) {
				if (mDistanceUtils != null && !isCancelled()) {
					CurrentDistance = mDistanceUtils.getDistance(stNode, enNode, priceRule);
				}
			} else if (priceRule == 4) {
				double tmpDistance = DistanceUtil.getDistance(stNode, enNode);
				CurrentDistance = (int) tmpDistance;
			}

			// Fallback is straight-line distance times a configured multiple, e.g. 2000 m × 1.4
			// gives 2800.
			if (CurrentDistance == -100) {
				// 获取两点距离
				double tmpDis = DistanceUtil.getDistance(new LatLng(lnglats[1], lnglats[0]),
						new LatLng(lnglatend[1], lnglatend[0]))
						* app.getBaseSystemConfig().getStraightDistanceMultiple();
				CurrentDistance = (int) tmpDis;
			}
		}
		if (CurrentDistance >= 0) {
			// The limit applies only to chained legs, those after the first or following a parent
			// order; the message shows it in kilometres.
			if (sellerType == 1 && CurrentDistance > mPriceRuleItem.getMultDistance() && index > 0) {
				resultCode = new ResultCode();
				float kl = mPriceRuleItem.getMultDistance() / 1000;
				resultCode.setMsg("顺路单仅限" + kl + "公里之内");
				resultCode.setState(-1);
			} else if (sellerType == 1 && parentOrder != null
					&& CurrentDistance > mPriceRuleItem.getMultDistance()) {
				resultCode = new ResultCode();
				float kl = mPriceRuleItem.getMultDistance() / 1000;
				resultCode.setMsg("顺路单仅限" + kl + "公里之内");
				resultCode.setState(-1);
			} else {
				UploadOrder(resultHashMap, index, isExceptionOrder);
			}
		} else {
			// A negative distance stops the loop with state -1, shown as a toast.
			resultCode = new ResultCode();
			resultCode.setMsg("无法计算距离");
			resultCode.setState(-1);
		}
		// Reset so the next leg cannot reuse this leg's distance.
		CurrentDistance = -1;

	}

	/**
	 * Builds the request for one leg from the same start point CalcDistance used, posts it, and on
	 * success appends an OrderItem, otherwise sets resultCode.
	 */
	private void UploadOrder(HashMap<String, String> resultHashMap, int index, boolean isExceptionOrder) {

		BaseApplication application = (BaseApplication) activity.getApplication();
		String Distance = CurrentDistance + "";
		String UserID = application.getBaseUserConfig().getUUserId();
		String OrderType = "0";
		String cityString = mAddrList.getCity();
		// 获取起点
		String StartAddress = null;
		if (sellerType == 1) {
			if (index > 0) {
				Map<String, String> curretMap = resultList.get(index - 1);
				// Addresses are sent as content, title and user note joined by the "($)"
				// separator.
				StartAddress = curretMap.get(SellerOrderListView.CONTENT) + "($)"
						+ curretMap.get(SellerOrderListView.TITLE) + "($)"
						+ curretMap.get(SellerOrderListView.USER_CONTENT);
			} else if (parentOrder != null) {
				StartAddress = parentOrder.get(SellerOrderListView.CONTENT) + "($)"
						+ parentOrder.get(SellerOrderListView.TITLE) + "($)"
						+ parentOrder.get(SellerOrderListView.USER_CONTENT);
			} else {
				StartAddress = mAddrList.getAddressNote() + "($)" + mAddrList.getAddressTitle() + "($)"
						+ mAddrList.getUserNote();
			}
		} else {
			StartAddress = mAddrList.getAddressNote() + "($)" + mAddrList.getAddressTitle() + "($)"
					+ mAddrList.getUserNote();
		}

		double[] lnglat = null;
		if (sellerType == 1) {
			if (index > 0) {
				lnglat = Utility.getLngLat(resultList.get(index - 1).get(SellerOrderListView.LNGLAT));

			} else if (parentOrder != null) {
				lnglat = Utility.getLngLat(parentOrder.get(SellerOrderListView.LNGLAT));
			} else {
				lnglat = Utility.getLngLat(mAddrList.getAddressLoc());
			}
		} else {
			lnglat = Utility.getLngLat(mAddrList.getAddressLoc());
		}
		String StartX = lnglat[0] + "";
		String StartY = lnglat[1] + "";

		// 获取终点
		String EndAddress = resultHashMap.get(SellerOrderListView.CONTENT) + "($)"
				+ resultHashMap.get(SellerOrderListView.TITLE) + "($)"
				+ resultHashMap.get(SellerOrderListView.USER_CONTENT);
		double lnglatend[] = Utility.getLngLat(resultHashMap.get(SellerOrderListView.LNGLAT));
		String EndX = lnglatend[0] + "";
		String EndY = lnglatend[1] + "";
		String ReceiverPhone = resultHashMap.get(SellerOrderListView.PHONE);
		String Note = resultHashMap.get(SellerOrderListView.COMMENT);

		if (Note == null)
			Note = "";

		String SubscribeTime = FormatUtile.getCurrentTime();
		String tmpToken = null;
		// Chained legs carry the previous leg's price token, or the parent's for the first; other
		// legs send null.
		if (sellerType == 1) {
			if (index > 0) {
				tmpToken = allOrderItems.get(index - 1).getPriceToken();
			} else if (parentOrder != null) {
				tmpToken = ParentPriceToken;
			}
		}

		// Sent as the two user flags joined by "|".
		String SpecialType = app.getBaseUserConfig().getIncubator() + "|"
				+ app.getBaseUserConfig().getCallMeWithTake();

		DistanceReq distanceReq = new DistanceReq(Distance, UserID, OrderType, cityString, StartAddress, StartX, StartY,
				EndAddress, EndX, EndY, ReceiverPhone, Note, "0", SubscribeTime, "0", null, null, saveType,
				mAddrList.getID(), tmpToken, isExceptionOrder, SpecialType, mAddrList.getCounty(), "", "","");
		
		try {
			// The whole request string is encrypted and posted as the single "Data" parameter to
			// the configured base URL.
			String param = QQCrypterAll.encrypt(distanceReq.toString(), "ENCRYPTION_KEY_PLACEHOLDER");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Data", param));
			String result = HttpUtil.getResult(params, application.getBaseAppConfig().getBaseUrl(), activity, null);

			// A reply of "2" stops the loop with state 0 and no message set.
			if (result.equals("2")) {
				resultCode = new ResultCode();
				resultCode.setState(0);
			} else {
				JSONObject jo = new JSONObject(result);
				if (!jo.isNull("State")) {

					if ("1".equals(jo.getString("State"))) {
						OrderItem item = new OrderItem();

						if (!jo.isNull("Body")) {
							JSONObject jo1 = new JSONObject(jo.getString("Body"));
							item.setPrice(jo1.optDouble("Price", 0));
							item.setPriceToken(jo1.optString("PriceToken", ""));
							item.setPriceString(jo1.optString("PriceString", ""));
							item.setPriceOff(jo1.optString("PriceOff", ""));
							// Recorded here because CalcDistance resets CurrentDistance after this
							// method returns.
							item.setDistance(CurrentDistance);
							if (sellerType == 1) {
								if (index > 0) {
									item.setParentPriceToken(allOrderItems.get(index - 1).getPriceToken());
								} else if (parentOrder != null) {
									item.setParentPriceToken(ParentPriceToken);
								}
							}
							allOrderItems.add(item);

						} else if (sellerType == 1) {
							resultCode = new ResultCode();
							resultCode.setState(0);
							resultCode.setMsg(activity.getResources().getString(R.string.req_msg_erro));
						}

					} else {
						// The server's own message is shown when its State is not "1".
						resultCode = new ResultCode();
						resultCode.setState(0);
						resultCode.setMsg(jo.getString("Msg"));
					}
				} else {
					resultCode = new ResultCode();
					resultCode.setState(0);
					resultCode.setMsg(activity.getResources().getString(R.string.req_msg_erro));
				}
			}

		} catch (Exception e) {
			// Network, JSON and null-reply failures all end the loop with state 0 and the generic
			// error message.
			resultCode = new ResultCode();
			resultCode.setState(0);
			resultCode.setMsg(activity.getResources().getString(R.string.req_msg_erro));
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected void onPostExecute(ResultCode result) {
		// States 0 and -1 both show the message; state 1 calls back only when at least one item
		// was priced.
		if (result.getState() == 0) {
			Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();

		} else if (result.getState() == 1) {
			if (allOrderItems.size() > 0) {
				callBack.OnDistanceCallBack(allOrderItems, maxOrderNo);
			}
		} else if (result.getState() == -1) {
			Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
		}

		mDialog.dismiss();
	}

	@Override
	protected void onCancelled() {
		
		// Releases the helpers created for the task so they do not outlive it.
		if (mDistanceUtils != null) {
			mDistanceUtils.onDestory();
			mDistanceUtils = null;
		}
		
		if (mCityUtils != null) {
			mCityUtils.onDestory();
			mCityUtils = null;
		}
		
		super.onCancelled();
	}
}
