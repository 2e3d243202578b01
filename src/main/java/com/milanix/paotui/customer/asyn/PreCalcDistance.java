/*
 * Estimates an order's price in the background: it measures a distance between the request's start
 * and destination coordinates, using the city's price rule, then posts the encrypted request to
 * the server and parses the price breakdown it returns. Route searches answer asynchronously, so
 * the worker thread arms a one-count latch, starts the search and waits up to five seconds for a
 * route callback to store CurrentDistance and count down. The distance and the parsed reply are
 * gathered in calcResult, addPriceAllInfo and mPriceBean, which onPostExecute hands to the calling
 * screen, or passes a message instead on failure.
 */
package com.milanix.paotui.customer.asyn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.alvirel.geo.FGeoCoder;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.PriceBean;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.fragment.AddInfoFragment;
import com.milanix.paotui.customer.activity.fragment.FgbQueueAddInfoActivity;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.dialog.AddPriceTipsDialog;
import com.milanix.paotui.customer.req.PreCalcCostResult;
import com.milanix.paotui.customer.req.PreCalcReq;
import com.milanix.paotui.customer.req.PriceInfoItem;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.view.AddPriceDetailView;
import com.milanix.paotui.lib.util.GetDistrict;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * As an AsyncTask each instance runs once; the constructor takes over the given RoutePlanSearch's
 * listener, so results of searches on that object reach this task until onCancelled clears it.
 */
public class PreCalcDistance extends AsyncTask<PreCalcReq, Integer, ResultCode>
		implements OnGetRoutePlanResultListener {
	/**
	 * Outcome of the run: 1 priced, 0 server refusal or reply without State, 2 connection or
	 * unknown failure, -1 no distance; if it is still null after the run, doInBackground turns it
	 * into state 2.
	 */
	private ResultCode resultCode;
	ProgressDialog mDialog;
	private PriceBean mPriceBean;
	private AddPriceTipsDialog.AddPriceAllInfo addPriceAllInfo;
	/**
	 * Recreated for each distance calculation; a route callback counts it down to wake the worker
	 * blocked in WaitSearchCallback.
	 */
	private CountDownLatch countDownLatch;
	Activity mContext;
	RoutePlanSearch mSearch;
	FGeoCoder mGeoCoder;
	AddInfoFragment mAddInfoFragment;
	/**
	 * Handoff between route callbacks and the worker: -1 means no usable distance (initial value,
	 * failed search or timeout), -100 means the route was not found and the straight-line fallback
	 * applies, zero or more is the distance to price.
	 */
	int CurrentDistance = -1;
	/**
	 * Filled first by CalcDistance and then by ParseXML, and delivered to the screen only when the
	 * state is 1.
	 */
	PreCalcCostResult calcResult;
	BaseApplication app;

	GetDistrict getDistrict;

	public PreCalcDistance(Activity context, RoutePlanSearch mSearch,
			FGeoCoder mGeoCoder) {
		super();
		this.mContext = context;
		this.app = (BaseApplication) mContext.getApplication();
		this.mSearch = mSearch;
		this.mSearch.setOnGetRoutePlanResultListener(this);
		this.mGeoCoder = mGeoCoder;
		addPriceAllInfo = new AddPriceTipsDialog.AddPriceAllInfo();
		// Placeholder values that the distance step and ParseXML overwrite.
		calcResult = new PreCalcCostResult(0.0, 0.0, "", "", "", "");
	}

	@Override
	protected ResultCode doInBackground(PreCalcReq... params) {
		// Only the first request is used; any further ones are ignored.
		final PreCalcReq req = params[0];
		CalcDistance(req, false);
		if (resultCode == null) {
			resultCode = new ResultCode();
			resultCode.setState(2);
			resultCode.setMsg("未知异常");
		}
		publishProgress(100);
		return resultCode;
	}

	private void CalcDistance(PreCalcReq calcDistance, Boolean isException) {
		String countryString = "";
		// Without a geocoder the county stays empty; send type 5 takes the county from the
		// destination coordinates, every other type from the start.
		if (mGeoCoder != null) {
			getDistrict = new GetDistrict(mGeoCoder);
			if (calcDistance.getSendType() == 5) {
				countryString = getDistrict.getDistrictLatLng(
						calcDistance.getoLat(), calcDistance.getoLng());
			} else {
				countryString = getDistrict.getDistrictLatLng(
						calcDistance.getmLat(), calcDistance.getmLng());
			}
		}
		calcDistance.setCounty(countryString);
		calcResult.setStartLocation(new String(calcDistance.getStartLocation()));
		calcResult.setEndLocation(new String(calcDistance.getEndLocation()));
		PlanNode stNode = PlanNode.withLocation(new LatLng(calcDistance
				.getmLat(), calcDistance.getmLng()));
		PlanNode enNode = PlanNode.withLocation(new LatLng(calcDistance
				.getoLat(), calcDistance.getoLng()));
		// Counting down first releases any latch left from an earlier call, and the new latch
		// exists before the search starts, so even a fast callback has one to count down.
		CountDown();
		countDownLatch = new CountDownLatch(1);
		// The rule for this city and county picks the measurement: 1 walking, 2 driving by
		// shortest distance, 3 biking, 4 straight line with no search; any other value leaves
		// CurrentDistance at -1 unless the send type overrides it.
		PriceRuleItem priceRuleItem = app.getBaseAppConfig().getPriceRuleItem(
				calcDistance.getCity(), calcDistance.getCounty());
		calcResult.setCityID(priceRuleItem.getCityID());
		int priceRule = priceRuleItem.getOrderDistanceRule();
		if (priceRule == 1)
		// 根据规则的不同设置搜索方式
		{
			mSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode)
					.to(enNode));
			WaitSearchCallback();
		} else if (priceRule == 2) {
			mSearch.drivingSearch(new DrivingRoutePlanOption()
					.from(stNode)
					.to(enNode)
					.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
			WaitSearchCallback();
		} else if (priceRule == 3) {
			mSearch.bikingSearch(new BikingRoutePlanOption().from(stNode).to(
					enNode));
			WaitSearchCallback();
		} else if (priceRule == 4) {
			LatLng mStartLatLng = new LatLng(calcDistance.getmLat(),
					calcDistance.getmLng());
			LatLng mEndLatLng = new LatLng(calcDistance.getoLat(),
					calcDistance.getoLng());
			double tmpDistance = DistanceUtil.getDistance(mStartLatLng,
					mEndLatLng);
			CurrentDistance = (int) tmpDistance;
		}
		// Route not found: use the straight-line distance scaled by the app's multiple, e.g. 1200
		// with a multiple of 1.5 gives 1800.
		if (CurrentDistance == -100) {
			double tmpDis = DistanceUtil.getDistance(new LatLng(calcDistance
					.getmLat(), calcDistance.getmLng()), new LatLng(
					calcDistance.getoLat(), calcDistance.getoLng()))
					* app.getStraightDistanceMultiple();
			CurrentDistance = (int) tmpDis;
		}
		// 这几种发送类型距离设为0
		if (calcDistance.getSendType() == 5 || calcDistance.getSendType() == 7
				|| calcDistance.getSendType() == 8)
			CurrentDistance = 0;
		// For send type 4 a subscribe value starting with "1" prices zero distance, otherwise the
		// request's own distance is kept; like types 5, 7 and 8 this overrides even a failed
		// measurement.
		if (calcDistance.getSendType() == 4) {
			if (calcDistance.getSubscribe().startsWith("1"))
			{
				CurrentDistance = 0;
			} else {
				CurrentDistance = (int) calcDistance.getDistance();
			}
		}
		// A timeout or failed search leaves -1 here, which ends in state -1 without contacting the
		// server.
		if (CurrentDistance >= 0) {
			calcDistance.setDistance(CurrentDistance);
			CalcOrderPrice(calcDistance, isException);
		} else {
			resultCode = new ResultCode();
			resultCode.setState(-1);
			resultCode.setMsg("无法计算距离");
		}
		// Reset so a later call starts from the failure value rather than this run's distance.
		CurrentDistance = -1;
	}

	/**
	 * The await result is ignored, so after five seconds the worker continues with whatever
	 * CurrentDistance holds, normally -1; an interrupt drops the latch so later CountDown calls do
	 * nothing.
	 */
	private void WaitSearchCallback() {
		try {
			if (countDownLatch != null)
				countDownLatch.await(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			countDownLatch = null;
		}
	}

	private void CalcOrderPrice(PreCalcReq calcDistance, Boolean isException) {
		String param = "";
		try {
			// If encryption throws, the empty param is still sent as Data.
			param = QQCrypterAll.encrypt(calcDistance.toString(),
					app.getNewKey());
		} catch (Exception e1) {
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Data", param));
		String result = "";
		try {
			result = HttpUtil.getResult(params,
					app.getUserSearchUrl(), mContext, null);
		} catch (Exception es) {
			resultCode = new ResultCode();
			resultCode.setState(2);
			resultCode.setMsg("连接服务器失败");
			return;
		}
		// A bare "2" reply means state 2 with no message; anything else must parse as JSON.
		if (result.equals("2")) {
			resultCode = new ResultCode();
			resultCode.setState(2);
		} else {
			try {
				JSONObject jo = new JSONObject(result);
				// Parse errors are swallowed: if one happens before a ResultCode is created the
				// field stays null and becomes the unknown error, otherwise the state already set
				// is kept.
				if (!jo.isNull("State")) {
					resultCode = new ResultCode();
					if ("1".equals(jo.getString("State"))) {
						resultCode.setState(1);
						mPriceBean = ParseXML(
								jo.optJSONObject("Body"), calcResult,
								CurrentDistance, addPriceAllInfo);
						resultCode.setMsg(jo.getString("Msg"));
					} else {
						resultCode.setState(0);
						resultCode.setMsg(jo.getString("Msg"));
					}
				} else {
					resultCode = new ResultCode();
					resultCode.setState(0);
					resultCode.setMsg(mContext.getResources().getString(
							R.string.req_msg_erro));
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Static, so it touches only its arguments: it fills calcResult from body and returns a
	 * PriceBean only when AddFeeReason is present, otherwise null.
	 */
	public static PriceBean ParseXML(JSONObject body,
			PreCalcCostResult calcResult, int CurrentDistance,
			AddPriceTipsDialog.AddPriceAllInfo addPriceAllInfo) {
		PriceBean mPriceBean = null;
		JSONObject priceinfoJsonObject = body.optJSONObject("PriceInfo");
		calcResult.setDistance(CurrentDistance);
		calcResult.setNeedPayMoney(body.optDouble("NeedPayMoney", 0.0));
		calcResult.setTitle(body.optString("Title"));
		calcResult.setPriceToken(body.optString("PriceToken"));
		calcResult.setTotalPriceOff(body.optString("TotalPriceOff"));
		calcResult.setCanUserBalanceMoney(body.optInt("CanUserBalanceMoney", 0));
		if (body.has("AddFeeReason")) {
			mPriceBean = new PriceBean();
			mPriceBean.setAddFeeReason(body.optString("AddFeeReason"));
		}
		// CouponLimit falls back to 50 when the body lacks it.
		calcResult.setCouponLimit(body.optDouble("CouponLimit", 50));
		String name;
		// Each PriceInfo value holds at least five pipe-separated fields, e.g. "x|3.5|1|2|7"
		// becomes PriceInfoItem(name, 7, "x", "3.5", "1", 2), is listed since field 2 is not "0",
		// and under the key TotalMoney also sets the total to 3.5.
		Iterator<?> iterator = priceinfoJsonObject.keys();
		while (iterator.hasNext()) {
			name = (String) iterator.next();
			String valueString = priceinfoJsonObject.optString(name);
			try {
				String[] results = valueString.split("\\|");
				// Short entries are logged and skipped; a non-numeric field 3 or 4 throws into the
				// outer catch, which skips just that entry.
				if (results.length < 5) {
					Log.e("Finals", "数据不正确");
					continue;
				}
				PriceInfoItem item = new PriceInfoItem(name,
						Integer.parseInt(results[4]), results[0], results[1],
						results[2], Integer.parseInt(results[3]));
				// A field 2 of "0" keeps the item off the display list, but the named-key handling
				// below still applies.
				if (!results[2].equals("0")) {
					calcResult.getPriceInfoItems().add(item);
				}
				if ("FirstOrderPriceOff".equals(name)) {
					// Unparseable amounts become 0.0 instead of dropping the entry.
					double FirstpriceOff = 0.0;
					try {
						FirstpriceOff = Double.parseDouble(results[1]);
					} catch (Exception e) {
					}
					calcResult.setFirstOrderPriceOff(FirstpriceOff);
				} else if ("BusinessPriceOff".equals(name)) {
					double BussinessPriceOff = 0.0;
					try {
						BussinessPriceOff = Double.parseDouble(results[1]);
					} catch (Exception e) {
					}
					calcResult.setBusinessPriceOff(BussinessPriceOff);
				} else if ("CouponAmount".equals(name)) {
					calcResult.setCouponPriceOff(results[1]);
				} else if ("CouponID".equals(name)) {
					calcResult.setCouponID(results[1]);
				} else if ("TotalMoney".equals(name)) {
					double totalMoney = 0.0;
					try {
						totalMoney = Double.parseDouble(results[1]);
					} catch (Exception e) {
					}
					calcResult.setTotalMoney(totalMoney);
				} else if ("FreightMoney".equals(name)) {
					calcResult.setFreightMoney(results[1]);
				} else if ("GoodsMoney".equals(name)) {
					double goodsMoney = 0.0;
					try {
						goodsMoney = Double.parseDouble(results[1]);
					} catch (Exception e) {
					}
					calcResult.setGoodsMoney(goodsMoney);
				} else if ("GoodsWeightAddFee".equals(name)) {
					double goodsWeightAddFee = 0.0;
					try {
						goodsWeightAddFee = Double.parseDouble(results[1]);
					} catch (Exception e) {
					}
					calcResult.setGoodsWeightAddFee(goodsWeightAddFee);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Displayed items end up ordered by ascending getId.
		Collections.sort(calcResult.getPriceInfoItems(),
				new Comparator<PriceInfoItem>() {
					@Override
					public int compare(PriceInfoItem m1, PriceInfoItem m2) {
						return m1.getId() > m2.getId() ? 1 : -1;
					}
				});// 排序

		// 附加费详情
		try {
			// A missing AddFeeDetail array or a bad entry stops this block through the caught
			// exception, keeping the items already added; the total defaults to 0.
			addPriceAllInfo.totoalMoney = body.optDouble("AddFeeTotalMoney", 0);
			addPriceAllInfo.addPriceIntroduct = body.optString("AddFeeNote");
			JSONArray addFeeDetailJSONArray = body.optJSONArray("AddFeeDetail");
			for (int i = 0; i < addFeeDetailJSONArray.length(); i++) {
				JSONObject jo = addFeeDetailJSONArray.getJSONObject(i);
				String name1 = jo.optString("Name");
				String valueString = jo.optString("NameValue");
				addPriceAllInfo.getPriceInfoItems().add(
						new AddPriceDetailView.AddPriceInfoItem(name1, valueString));
			}
		} catch (Exception e) {
		}
		return mPriceBean;
	}

	/**
	 * All four route callbacks share one scheme: the first route line's distance on success, -100
	 * for not found, -1 otherwise; transit is never requested by CalcDistance but is handled the
	 * same way.
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR
				&& result.getRouteLines().size() > 0)// 驾车计算成功
		{
			CurrentDistance = result.getRouteLines().get(0).getDistance();
		} else if (result != null && result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			CurrentDistance = -100;
		} else {
			CurrentDistance = -1;
		}
		// The distance is written before counting down, and countDown happens-before the worker's
		// await returns, so the worker reads this value when it wakes.
		CountDown();
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR
				&& result.getRouteLines().size() > 0)// 公交计算成功
		{
			CurrentDistance = result.getRouteLines().get(0).getDistance();
		} else if (result != null && result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			CurrentDistance = -100;
		} else {
			CurrentDistance = -1;
		}
		CountDown();
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR
				&& result.getRouteLines().size() > 0)// 步行计算成功
		{
			CurrentDistance = result.getRouteLines().get(0).getDistance();
		} else if (result != null && result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			CurrentDistance = -100;
		} else {
			CurrentDistance = -1;
		}
		CountDown();
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR
				&& result.getRouteLines().size() > 0)// 骑行计算成功
		{
			CurrentDistance = result.getRouteLines().get(0).getDistance();
		} else if (result != null && result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			CurrentDistance = -100;
		} else {
			CurrentDistance = -1;
		}
		CountDown();
	}

	/**
	 * Runs on the UI thread; a context of neither listed type only gets the toast on failure and
	 * the dialog dismissal.
	 */
	@Override
	protected void onPostExecute(ResultCode result) {
		if (result.getState() == 1) {
			if (mContext instanceof AddInfoFragment) {
				((AddInfoFragment) mContext).OnPreCalcComplete(calcResult, null,
						mPriceBean, addPriceAllInfo);
			} else if (mContext instanceof FgbQueueAddInfoActivity) {
				((FgbQueueAddInfoActivity) mContext).OnPreCalcComplete(
						calcResult, null, mPriceBean, addPriceAllInfo);
			}
		} else {
			Utility.toastGolbalMsg(mContext, result.getMsg());
			if (mContext instanceof AddInfoFragment) {
				((AddInfoFragment) mContext).OnPreCalcComplete(null,
						result.getMsg(), null, null);
			} else if (mContext instanceof FgbQueueAddInfoActivity) {
				((FgbQueueAddInfoActivity) mContext).OnPreCalcComplete(null,
						result.getMsg(), null, null);
			}
		}
		// Dismissed on both success and failure paths.
		Utility.dismissDialog(mDialog);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mDialog = new ProgressDialog(mContext);
		mDialog.setIndeterminate(true);
		// Back can close the dialog, but a touch outside it cannot.
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
		try {
			mDialog.show();
			// Set after show because ProgressDialog builds its own layout while being shown, which
			// would replace a view set earlier; a failure here is only logged.
			mDialog.setContentView(Utility.getView(mContext, "正在计算，请稍候..."));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCancelled() {
		if (getDistrict != null) {
			getDistrict.OnDestory();
		}
		DestoryResource();
	}

	private void DestoryResource() {
		// With the listener cleared, later results from the shared search object no longer write
		// into this task; the count down releases any latch still armed.
		mSearch.setOnGetRoutePlanResultListener(null);
		CountDown();
	}

	/**
	 * The latch is null before the first distance calculation and after an interrupted wait, hence
	 * the check.
	 */
	void CountDown() {
		if (countDownLatch != null)
			countDownLatch.countDown();
	}

	public AddInfoFragment getmAddInfoFragment() {
		return mAddInfoFragment;
	}

	public void setmAddInfoFragment(AddInfoFragment mAddInfoFragment) {
		this.mAddInfoFragment = mAddInfoFragment;
	}

}
