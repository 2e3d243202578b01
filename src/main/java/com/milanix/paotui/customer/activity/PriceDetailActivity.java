/*
 * Shows an order's fare breakdown, built from a precomputed cost result and a send type passed in
 * the launching intent. initData fills the total, description, coupon row and distance row, then
 * hands the remaining price items to the detail list. Once the map reports loaded, StartRoute
 * draws the route, places markers and captures the map, using points that initStartAndEndPoint
 * chose by send type. Tapping the coupon row opens a coupon picker, and a successful pick is
 * passed straight back as this screen's result. The header's right text opens a pricing-standard
 * web page.
 */
package com.milanix.paotui.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.activity.CouponActivity;
import com.alvirel.bean.MapViewFunction;
import com.alvirel.finalsmaplibs.BaseMapView;
import com.alvirel.view.CustomMapView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.req.PreCalcCostResult;
import com.milanix.paotui.customer.req.PriceInfoItem;
import com.milanix.paotui.customer.view.PriceDetailView;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.net.URLEncoder;
import java.util.ArrayList;

public class PriceDetailActivity extends BaseActivity implements View.OnClickListener {
	private AppBar mAppBar;

	private TextView total_price, descrpite, price_note;
	private TextView total_distance_title, total_distance;

	TextView couponName, couponMoney, couponUnit;
	View select_coupon;

	PreCalcCostResult mPreCalcCostResult;

	private CustomMapView mMapView;

	/**
	 * Read from the "SelectCoupon" extra, defaulting to true; when false, tapping the coupon row
	 * does nothing.
	 */
	boolean canSelectCoupon = true;
	/**
	 * Read from the "SendType" extra, defaulting to 0; it decides the route endpoints, the note
	 * text, the web page title and whether the distance tip appears.
	 */
	private int SendType;

	private PriceDetailView price_detail;

	MapViewFunction mMapViewFunction;

	/**
	 * Filled by initStartAndEndPoint during initData and read by StartRoute when the map reports
	 * loaded; startPoint stays null for send types that have no start.
	 */
	LatLng startPoint;
	LatLng endPoint;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pricedetail);
		initView();
		// initView must come first, because initData writes into the views it looks up and builds
		// the map helper from mMapView.
		initData();
	}

	private void initView() {
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		mAppBar.setTitle("价格明细");
		AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

			public void onHeadViewClicked(int type, View view) {
				// Type 0 closes the screen; type 1 comes from the right-hand text set below.
				if (type == 0) {
					finish();
				} else if (type == 1) {
					//跳转到计价标准页面
					GoCollectDetialPage();
				}

			}
		};
		mAppBar.setOnHeadViewClickListener(listener);
		mAppBar.setRightText("计价标准");
		mAppBar.setShowRight(true);
		mAppBar.setRightTextColor(getResources().getColorStateList(R.color.press_detail));

		total_price = (TextView) findViewById(R.id.total_price);
		total_distance_title = (TextView) findViewById(R.id.total_distance_title);
		total_distance = (TextView) findViewById(R.id.total_distance);
		descrpite = (TextView) findViewById(R.id.descrpite);

		price_detail = (PriceDetailView) findViewById(R.id.price_detail);

		mMapView = (CustomMapView) findViewById(R.id.map_view);

		// Centres the map on the device's current location at zoom 14 until a route is drawn; no
		// saved state is passed to the map.
		mMapView.Init(new LatLng(mApplication.getLocationBean().getLatitude(),
				mApplication.getLocationBean().getLongitude()), 14);
		mMapView.onCreate(null);

		mMapView.setOnMapLoadedCallback(new BaseMapView.OnMapLoadedCallback() {

			public void onMapLoaded() {
				StartRoute();
			}
		});

		couponName = (TextView) findViewById(R.id.coupon_name);
		couponMoney = (TextView) findViewById(R.id.coupon_money);
		couponUnit = (TextView) findViewById(R.id.coupon_unit);
		select_coupon = findViewById(R.id.select_coupon);
		select_coupon.setOnClickListener(this);

		price_note = (TextView) findViewById(R.id.price_note);

	}

	@SuppressWarnings("deprecation")
	private void initData() {

		mMapViewFunction = new MapViewFunction(this, mMapView);

		canSelectCoupon = getIntent().getBooleanExtra("SelectCoupon", true);
		mPreCalcCostResult = getIntent().getParcelableExtra(
				"PreCalcCostResult");
		SendType = getIntent().getIntExtra("SendType", 0);

		if (mPreCalcCostResult != null) {
			total_price.setText("￥" + mPreCalcCostResult.getNeedPayMoney());
			descrpite.setText(mPreCalcCostResult.getTitle());
			initStartAndEndPoint();
			// update price detail view
			ArrayList<PriceInfoItem> mPriceInfoItem = mPreCalcCostResult
					.getPriceInfoItems();
			// Items are removed in place, so each removal is followed by i-- and the same index is
			// checked again. For example, with [Distance, Base, TotalMoney], i=0 removes Distance,
			// and Base then moves to index 0 and is checked as i=0. At i=1 TotalMoney is removed
			// and the loop ends, leaving [Base].
			for (int i = 0; i < mPriceInfoItem.size(); i++) {
				PriceInfoItem current = mPriceInfoItem.get(i);

				if (current.getKey().equals("CouponAmount")) {
					couponName.setText(current.getTitle());
					// A negative up_or_down marks a deduction, so the amount gets a leading minus
					// sign.
					if (current.getUp_or_down() < 0)
						couponMoney.setText("-" + current.getCount());
					else
						couponMoney.setText(current.getCount());

					couponUnit.setText(current.getUnit());

					mPriceInfoItem.remove(current);
					i--;
				} else if (current.getKey().equals("TotalMoney")) {
					mPriceInfoItem.remove(current);
					i--;
				} else if (current.getKey().equals("Distance")) {
					total_distance_title.setText(current.getTitle());
					total_distance.setText(current.getCount()
							+ current.getUnit());

					mPriceInfoItem.remove(current);
					i--;
				} else if (current.getId() == 0) {
					mPriceInfoItem.remove(current);
					i--;
				}
			}

			// The list has been changed in place, so the detail view receives only the items not
			// shown in their own rows or dropped.
			price_detail.SetData(mPriceInfoItem);
			price_detail.UpdataChangeView();

		}

		if (OrderModel.isMonkeySendType(SendType)) {
			price_note.setText("注：价格根据手机型号/故障类型计算，与距离/时间无关");

		} else {
			price_note.setText("注：预估价格根据以下路线进行计算");
		}

	}

	/**
	 * 根据不同下单类型 设置起始点坐标。  某些模式有起始点或无起始点情况
	 */
	private void initStartAndEndPoint() {
		// Cases 0 through 14 fall through to default, so any send type not listed also gets start
		// at the m coordinates and end at the o coordinates.
		switch (SendType) {
		//无需起始点，终点取 m 坐标
		case 4:
		case 6:
		case 7:
		case 8:
		case 10:
		case 16:
			startPoint = null;
			endPoint = new LatLng(mPreCalcCostResult.getmLat(),
					mPreCalcCostResult.getmLng());
			break;
		//无需起始点，终点取 o 坐标
		case 5:
			startPoint = null;
			endPoint = new LatLng(mPreCalcCostResult.getoLat(),
					mPreCalcCostResult.getoLng());
			break;
		case 0:
		case 1:
		case 3:
		case 11:
		case 12:
		case 13:
		case 14:
		default:
			startPoint = new LatLng(mPreCalcCostResult.getmLat(),
					mPreCalcCostResult.getmLng());
			endPoint = new LatLng(mPreCalcCostResult.getoLat(),
					mPreCalcCostResult.getoLng());
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The map helper is released first. The map view is destroyed after super and then nulled,
		// so the null checks in onPause and onResume skip it.
		mMapViewFunction.onDestory();
		super.onDestroy();
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
	}

	public void onClick(View v) {
		if (v.equals(select_coupon) && canSelectCoupon) {
			Utility.statistics(PriceDetailActivity.this,
					PriceDetailActivity.class.getSimpleName(),
					Coupon.class.getSimpleName(), "ToCoupon");
			Intent intent = null;
			// Chooses between two coupon screens depending on Utility.isNewVersionApp.
			if (Utility.isNewVersionApp(this)) {
				intent = new Intent(this, CouponActivity.class);
			} else {
				intent = new Intent(this, Coupon.class);
			}
			// Without a cost result, the coupon screen still opens but gets no limit, token or
			// coupon ID.
			if (mPreCalcCostResult != null && intent != null) {
				intent.putExtra("CouponLimit",
						mPreCalcCostResult.getCouponLimit());
				intent.putExtra("Token", mPreCalcCostResult.getPriceToken());
				intent.putExtra("CouponID", mPreCalcCostResult.getCouponID());
			}
			// Request code 1 is the one onActivityResult checks for.
			startActivityForResult(intent, 1);

		}

	}
	
	//跳转到计价标准页面
	private void GoCollectDetialPage() {
		// The page URL and city name depend on the cost result, so nothing opens without one.
		if (mPreCalcCostResult == null) {
			return;
		}
		Utility.statistics(PriceDetailActivity.this, PriceDetailActivity.class
				.getSimpleName(), WebViewtActivity.class.getSimpleName(),
				"ToPriceStandard");

		Intent intent = new Intent(this, WebViewtActivity.class);
		// For the monkey send type only a title is passed; other types also get HeadStyle 2 and a
		// city name worked out from the result's city and county.
		if (OrderModel.isMonkeySendType(SendType)) {
			intent.putExtra("title", "维修报价");
		} else {
			intent.putExtra("title", "计价标准");
			intent.putExtra("HeadStyle", 2);
			intent.putExtra("costCity", Utility.getPriceCityName(
					mApplication, mPreCalcCostResult.getCity(),
					mPreCalcCostResult.getCounty()));
		}

		// City and county in the query come from the device location, not from the cost result,
		// and only those two values are URL-encoded. The token, distance, freight money, version,
		// price token, city ID and send types are appended as they are.
		intent.putExtra("url",
				mApplication.getBaseAppConfig().getPageUrl() + "?t="
						+ mApplication.getBaseUserConfig().getToken()
						+ "&ctype=1&action=4013&distance="
						+ mPreCalcCostResult.getDistance() + "&price="
						+ mPreCalcCostResult.getFreightMoney() + "&v="
						+ DeviceUtils.getVersionWithPlam(this) + "&city="
						+ URLEncoder.encode(mApplication.getLocationBean().getCity())
						+ "&county="
						+ URLEncoder.encode(mApplication
								.getLocationBean().getCounty())
						+ "&pricetoken="
						+ mPreCalcCostResult.getPriceToken()
						+ "&cityID="
						+ mPreCalcCostResult.getCityID()
						+ "&sendType="
						+ mPreCalcCostResult
								.getSendType()
						+ "&subSendType="
						+ mPreCalcCostResult
								.getSubSendType());
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The coupon screen's result intent is forwarded unchanged to this screen's caller, and
		// the screen closes. A cancel or a missing intent leaves the screen open.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	private void StartRoute() {
		// 开始规划
		if (mPreCalcCostResult != null) {
			// Navigation type 3 is used when no price rule is configured for the result's city and
			// county.
			PriceRuleItem priceRuleItem = mApplication.getBaseAppConfig()
					.getPriceRuleItem(mPreCalcCostResult.getCity(),
							mPreCalcCostResult.getCounty());
			int Type = 3;
			if (priceRuleItem != null) {
				Type = priceRuleItem.getNavigationType();
			}
			// In order: plan the route, add the start and end icons, capture the map, and
			// optionally show the distance tip.
			StartPlan(startPoint, endPoint, Type);
			showStartEndIcon(startPoint, endPoint, SendType);
			CutPicture(startPoint, endPoint);
			//仅这几种类型展示距离提示
			if ((SendType == 0 || SendType == 3 || SendType == 1)) {
				if (!TextUtils.isEmpty(mPreCalcCostResult.getDistanceAndTimeNote()))
				ShowDistancePop(mPreCalcCostResult.getDistanceAndTimeNote(), endPoint);
			}
		}
	}

	/**
	 * 开始规划线路
	 * 
	 * @param startPoint
	 *            起始点
	 * @param endPoint
	 *            终点
	 * @param Type
	 *            导航类型
	 */
	public void StartPlan(LatLng startPoint, LatLng endPoint, int Type) {
		// startPoint may be null here for send types without a start; the helper receives it as
		// is.
		mMapViewFunction.planRouteAddOrder(startPoint, endPoint, Type);
	}

	/**
	 * 添加起始图标
	 * 
	 * @param startPoint
	 * @param endPoint
	 */
	public void showStartEndIcon(LatLng startPoint, LatLng endPoint, int sendType) {
		mMapViewFunction.ShowStartEndIcon(startPoint, endPoint, sendType);
	}

	/**
	 * 截图
	 * 
	 * @param startPoint
	 *            起始点
	 * @param endPoint
	 *            终点
	 */
	public void CutPicture(LatLng startPoint, LatLng endPoint) {
		// Passes the map view itself along with the two points to the helper's capture call.
		mMapViewFunction.CutPicturePriceDeatils(mMapView, startPoint,
				endPoint, false);
	}

	/**
	 * 显示距离提示。
	 * @param distanceStr
	 */
	public void ShowDistancePop(String distanceStr,LatLng point)
	{
		// Places the text as a tip on the map at the given point.
		mMapViewFunction.updatePointTips(distanceStr, point, false);
	}
}
