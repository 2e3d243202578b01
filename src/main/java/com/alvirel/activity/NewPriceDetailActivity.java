/*
 * Shows the cost breakdown of a precalculated order over a map of its route. The work is split
 * between the activity, which owns the views and the map, and the inner presenter, which holds the
 * order data and decides what to show. onCreate builds the views and the map, then creates the
 * presenter, whose Init reads the intent extras, fills the totals and the item list, and fixes the
 * route's start and end points. When the map reports that it has loaded, the presenter draws the
 * route, markers, snapshot and distance tip through the activity's public methods. A chosen coupon
 * is passed back to this screen's caller.
 */
package com.alvirel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.bean.MapViewFunction;
import com.alvirel.finalsmaplibs.BaseMapView;
import com.alvirel.view.CustomMapView;
import com.alvirel.view.NewPriceDetailView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.activity.Coupon;
import com.milanix.paotui.customer.activity.PriceDetailActivity;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.req.PreCalcCostResult;
import com.milanix.paotui.customer.req.PriceInfoItem;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.net.URLEncoder;
import java.util.List;

/**
 * Title: 计价规则 NewPriceDetailActivity
 */
public class NewPriceDetailActivity extends BaseActivity implements BaseMapView.OnMapLoadedCallback
        , View.OnClickListener {
    AppBar mAppBar;
    CustomMapView map_view;
    MapViewFunction mMapViewFunction;
    /**
     * Created after InitView, so the listeners set up there reach it only when they fire.
     */
    NewPriceDetailPressenter mPressenter;

    View map_view_bg;
    NewPriceDetailView price_detail_view;
    View btn_select_coupon;
    TextView tv_coupon_name;
    TextView tv_coupon_money;
    TextView tv_total_price;
    TextView tv_price_describe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_price_detail);
        InitView();
        InitData();
        mPressenter = new NewPriceDetailPressenter(this);
        mPressenter.Init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guarded because onDestroy sets map_view to null.
        if (map_view != null) {
            map_view.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (map_view != null) {
            map_view.onPause();
        }
    }

    private void InitData() {
        // Needs map_view, so InitView has to run before this.
        mMapViewFunction = new MapViewFunction(this, map_view);
    }

    private void InitView() {
        AppBar.onHeadViewClickListener headListener = new AppBar.onHeadViewClickListener() {

            @Override
            public void onHeadViewClicked(int type, View view) {
                // 0: left button, 1: right text
                if (type == 0) {
                    finish();
                } else if (type == 1) {
                    mPressenter.GoCollectDetialPage();
                }
            }
        };

        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setRightText("计价标准");
        mAppBar.setOnHeadViewClickListener(headListener);

        map_view = (CustomMapView) findViewById(R.id.map_view);
        // Centers the map on the stored device location at zoom 16, and creates the map with no
        // saved state.
        map_view.Init(new LatLng(mApplication.getLocationBean().getLatitude(), mApplication.getLocationBean().getLongitude()), 16f);
        map_view.onCreate(null);
        map_view.setOnMapLoadedCallback(this);
        map_view_bg = findViewById(R.id.map_view_bg);

        price_detail_view = (NewPriceDetailView) findViewById(R.id.price_detail_view);

        btn_select_coupon = findViewById(R.id.btn_select_coupon);
        btn_select_coupon.setOnClickListener(this);
        tv_coupon_name = (TextView) findViewById(R.id.tv_coupon_name);
        tv_coupon_money = (TextView) findViewById(R.id.tv_coupon_money);

        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_price_describe = (TextView) findViewById(R.id.tv_price_describe);
    }

    /**
     * Receives the list already filtered by the presenter, without the coupon, total, distance and
     * id-0 items.
     */
    public void UpdatePriceItem(List<PriceInfoItem> mPriceInfoItem) {
        price_detail_view.UpdateDataList(mPriceInfoItem);
    }

    /**
     * An empty money string hides the whole coupon row. The title and amount are set only when the
     * row is shown.
     */
    public void UpdateCoupon(String title, String money) {
        if (!TextUtils.isEmpty(money)) {
            btn_select_coupon.setVisibility(View.VISIBLE);
            tv_coupon_name.setText(title);
            tv_coupon_money.setText(money);
        } else {
            btn_select_coupon.setVisibility(View.GONE);
        }

    }

    public void UpdateTotalMoney(String totalMoney) {
        tv_total_price.setText(totalMoney);
    }

    public void UpdateDescribe(String describe) {
        tv_price_describe.setText(describe);
    }

    public void ShowDistancePop(String distanceStr,LatLng point){
        mMapViewFunction.updatePointTips(distanceStr, point,false);
    }


    @Override
    public void onMapLoaded() {
        mPressenter.StartRoute();
    }

    /**
     * Plans the route with the navigation type the presenter derived from the city's price rule.
     */
    public void StartPlan(LatLng startPoint,LatLng endPoint,int navigationType){
        mMapViewFunction.planRouteAddOrder(startPoint, endPoint, navigationType);
    }

    public void showStartEndIcon(LatLng startPoint,LatLng endPoint,int sendType){
        mMapViewFunction.ShowStartEndIcon(startPoint, endPoint, sendType);
    }

    public void CutPicture(LatLng startPoint,LatLng endPoint){
        mMapViewFunction.CutPicturePriceDeatils(map_view, startPoint, endPoint,false);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btn_select_coupon)) {
            mPressenter.ClickSelectCoupon();
        }
    }

    /**
     * Forwards every result to the presenter, which acts only on request code 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPressenter.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onDestroy() {
        // The map helper is released before the map view it was built on.
        mMapViewFunction.onDestory();

        if (map_view != null) {
            map_view.onDestroy();
            map_view = null;
        }
        super.onDestroy();
    }

    /**
     * Holds all order state for the screen and reaches the activity only through mActivity.
     */
    private static class NewPriceDetailPressenter extends BasePressenter {
        /**
         * Order type from the SendType extra, default 0. It chooses the route endpoints, the price
         * page title and whether a distance tip is shown.
         */
        private int SendType;
        NewPriceDetailActivity mActivity;
        /**
         * Defaults to true, as the extra does, so coupons can be chosen unless the caller passes
         * false.
         */
        boolean canSelectCoupon = true;
        PreCalcCostResult mPreCalcCostResult;
        private PriceInfoItem distanceItem;
        /**
         * Set by initStartAndEndPoint, where startPoint is null for order types that have only a
         * destination.
         */
        LatLng startPoint,endPoint;

        public NewPriceDetailPressenter(NewPriceDetailActivity activity) {
            super(activity);
            mActivity = activity;
        }

        @Override
        public void Init() {
            super.Init();
            Intent intent = mActivity.getIntent();
            canSelectCoupon = intent.getBooleanExtra(
                    "SelectCoupon", true);
            // Without this extra, InitData and StartRoute return early and the screen keeps its
            // layout defaults.
            mPreCalcCostResult = intent.getParcelableExtra("PreCalcCostResult");
            SendType = intent.getIntExtra("SendType",0);

            InitData();
        }

        public void InitData(){
            if(mPreCalcCostResult==null)
                return;
                // Values are shown as the quote returns them, e.g. a need-pay value of 25.5 shows
                // as 费用合计：25.5元.
                mActivity.UpdateTotalMoney("费用合计："+mPreCalcCostResult.getNeedPayMoney()+"元");
                mActivity.UpdateDescribe("* "+mPreCalcCostResult.getTitle());
                initStartAndEndPoint();
            List<PriceInfoItem> mPriceInfoItem = mPreCalcCostResult.getPriceInfoItems();
            PriceInfoItem currentItem;
            // Filters the list in place. Each removal is followed by i-- so that the element
            // shifting into slot i is not skipped, e.g. for [A, CouponAmount, B], removing at i=1
            // drops i to 0 and the loop's i++ lands on B.
            for (int i=0;i<mPriceInfoItem.size();i++){
                currentItem = mPriceInfoItem.get(i);
                // The coupon line moves from the list to the coupon row. A count of exactly "0.00"
                // gives an empty amount, which hides that row.
                if(currentItem.getKey().equals("CouponAmount")){
                    String money = "";
                    if(!currentItem.getCount().equals("0.00")){
                        // A negative up_or_down marks a deduction, e.g. a count of 5.00 with a
                        // negative direction shows as -5.00 followed by the unit.
                        if (currentItem.getUp_or_down() < 0) {
                            money = "-"+currentItem.getCount()+currentItem.getUnit();
                        } else {
                            money = currentItem.getCount()+currentItem.getUnit();
                        }
                    }
                    mActivity.UpdateCoupon(currentItem.getTitle(), money);
                    mPriceInfoItem.remove(currentItem);
                    i--;
                }else if(currentItem.getKey().equals("TotalMoney")){
                    mPriceInfoItem.remove(currentItem);
                    i--;
                }else if(currentItem.getKey().equals("Distance")){
                    distanceItem = currentItem;
                    mPriceInfoItem.remove(currentItem);
                    i--;
                }else if(currentItem.getId() == 0){
                    mPriceInfoItem.remove(currentItem);
                    i--;
                }
            }
            mActivity.UpdatePriceItem(mPriceInfoItem);
        }

        private void initStartAndEndPoint() {
            // Maps each order type to its endpoints. The listed two-point types and any unlisted
            // type start at the m coordinates and end at the o coordinates. Types 4, 6, 7, 8, 10
            // and 16 have no start and end at the m point. Type 5 has no start and ends at the o
            // point.
            switch (SendType) {
                case 0:
                case 1:
                case 3:
                case 11:
                case 12:
                case 13:
                case 14:
                    startPoint = new LatLng(mPreCalcCostResult.getmLat(), mPreCalcCostResult.getmLng());
                    endPoint = new LatLng(mPreCalcCostResult.getoLat(), mPreCalcCostResult.getoLng());
                    break;
                case 4:
                case 6:
                case 7:
                case 8:
                case 10:
                case 16:
                    startPoint = null;
                    endPoint = new LatLng(mPreCalcCostResult.getmLat(), mPreCalcCostResult.getmLng());
                    break;
                case 5:
                    startPoint = null;
                    endPoint = new LatLng(mPreCalcCostResult.getoLat(), mPreCalcCostResult.getoLng());
                    break;
                default:
                    startPoint = new LatLng(mPreCalcCostResult.getmLat(), mPreCalcCostResult.getmLng());
                    endPoint = new LatLng(mPreCalcCostResult.getoLat(), mPreCalcCostResult.getoLng());
                    break;
            }
        }
        private  void  GoCollectDetialPage(){
            Utility.statistics(mActivity, NewPriceDetailActivity.class.getSimpleName(),
                    WebViewtActivity.class.getSimpleName(), "ToPriceStandard");
            Intent cost = new Intent(mActivity,
                    WebViewtActivity.class);
            // Order types accepted by isMonkeySendType get only a repair-quote title. All others
            // also get header style 2 and the pricing city name.
            if (OrderModel.isMonkeySendType(SendType)) {
                cost.putExtra("title", "维修报价");
            } else {
                cost.putExtra("title", "计价标准");
                cost.putExtra("HeadStyle", 2);
                cost.putExtra(
                        "costCity",
                        Utility.getPriceCityName(mApplication, mPreCalcCostResult.getCity(), mPreCalcCostResult.getCounty()));
            }
            // The page URL carries the user token, the order distance and freight, the app
            // version, the current city and county from the location (URL-encoded with the
            // platform default charset), and the quote's price token, city id, send type and sub
            // send type. It therefore depends on a quote having been passed in the intent.
            cost.putExtra("url", mApplication.getBaseAppConfig().getPageUrl()
                    + "?t=" + mApplication.getBaseUserConfig().getToken()
                    + "&ctype=1&action=4013"
                    + "&distance="
                    + mPreCalcCostResult.getDistance()
                    + "&price="
                    + mPreCalcCostResult.getFreightMoney()
                    + "&v="
                    + DeviceUtils.getVersionWithPlam(mActivity)
                    + "&city="
                    + URLEncoder.encode(mApplication
                    .getLocationBean().getCity())
                    + "&county="
                    + URLEncoder.encode(mApplication
                    .getLocationBean().getCounty()) + "&pricetoken="
                    + mPreCalcCostResult.getPriceToken() + "&cityID="
                    + mPreCalcCostResult.getCityID() + "&sendType="
                    + mPreCalcCostResult.getSendType() + "&subSendType="
                    + mPreCalcCostResult.getSubSendType());

            mActivity.startActivity(cost);
        }

        public void ClickSelectCoupon(){
            // When the caller passed SelectCoupon false, the tap does nothing.
            if(canSelectCoupon){
                Utility.statistics(mActivity, PriceDetailActivity.class.getSimpleName(),
                        Coupon.class.getSimpleName(), "ToCoupon");
                Intent intent = new Intent(mActivity,
                        CouponActivity.class);
                // The coupon limit, price token and current coupon id go along only when a quote
                // exists. Request code 1 routes the answer to onActivityResult.
                if(mPreCalcCostResult!=null){
                    intent.putExtra("CouponLimit", mPreCalcCostResult.getCouponLimit());
                    intent.putExtra("Token", mPreCalcCostResult.getPriceToken());
                    intent.putExtra("CouponID", mPreCalcCostResult.getCouponID());
                }

                mActivity.startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The coupon is not applied here. Its result data is handed unchanged to this screen's
            // caller and the screen finishes. A cancelled result or null data keeps the screen
            // open.
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    if(data!=null){
                        mActivity.setResult(Activity.RESULT_OK, data);
                        mActivity.finish();
                    }
                }
            }
        }

        public void StartRoute() {
            if(mPreCalcCostResult==null)
                return;
            // The navigation type comes from the price rule for the quote's city and county, and
            // falls back to 3 when no rule is found.
            PriceRuleItem priceRuleItem = mApplication
                    .getBaseAppConfig().getPriceRuleItem(
                            mPreCalcCostResult.getCity(), mPreCalcCostResult.getCounty());
            int navigationType;
            if (priceRuleItem != null) {
                navigationType = priceRuleItem.getNavigationType();
            } else {
                navigationType = 3;
            }
            // The route, markers and snapshot all use the endpoints set by initStartAndEndPoint
            // during Init.
            mActivity.StartPlan(startPoint,endPoint,navigationType);
            mActivity.showStartEndIcon(startPoint,endPoint,SendType);

            mActivity.CutPicture(startPoint,endPoint);
            // Only types 0, 1 and 3 with a non-empty distance-and-time note get a tip, anchored at
            // the end point.
            if((SendType == 0
                    || SendType == 3
                    || SendType == 1)){
                if(!TextUtils.isEmpty(mPreCalcCostResult.getDistanceAndTimeNote())){
                    mActivity.ShowDistancePop( mPreCalcCostResult.getDistanceAndTimeNote(), endPoint);
                }
            }

        }

        /**
         * Nothing is released here, because the activity tears down the map and its helper itself.
         */
        @Override
        public void onDestroy() {

        }
    }

}
