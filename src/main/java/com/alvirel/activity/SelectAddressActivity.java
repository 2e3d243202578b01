/*
 * Lets the user pick an address on a map, hosting two fragments in one container: a selection page
 * (step 0) and a search page (step 1). onCreate builds the views, reads the launch extras (an
 * existing SearchResultItem, address type, send type, source type, coordinates and city) to set
 * the start point, the title and the city subtitle, then swaps in the fragment for the requested
 * step. The fragments call back through the FCallback-annotated methods to move the map, store the
 * chosen item, show location tips and submit. Reverse geocode results are forwarded to the select
 * fragment's POI list. SubmitInfo returns the chosen item through setResult and, for some send
 * types, first requires isOpen to pass.
 */
package com.alvirel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.anno.FCallback;
import com.alvirel.finalsmaplibs.BaseMapView;
import com.alvirel.geo.OnGetFGeoCoderResultListener;
import com.alvirel.poi.FPoiDetailResult;
import com.alvirel.poi.FPoiResult;
import com.alvirel.view.CustomMapView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseFragmentActivity;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.OrderEnterBean;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.Utility;

import finals.DashFrameLayout;
import finals.head.AppBar;

import java.util.List;

public class SelectAddressActivity extends BaseFragmentActivity implements
        BaseMapView.OnMapLoadedCallback, OnGetFGeoCoderResultListener {
    public int addressType;// 1:发货地地址 2:收货地地址
    /**
     * Read from the "SendType" extra (default 0); it picks the title, enables isNeedShop for 1 and
     * 5, and decides in SubmitInfo whether isOpen must pass.
     */
    public int sendType;
    /**
     * ID of the item passed in at launch; setSearchResultItem stamps it back onto new items in
     * source type 1, so an edited address keeps its ID.
     */
    public long mOldID;
    private DashFrameLayout dashView;

    /**
     * Step requested at launch. setStep's parameter shadows this field and only writes step, so
     * this keeps the launch value, which backToTop relies on.
     */
    public int mStep;
    /**
     * 0 or 1; it switches header, save button, map gestures and the submit rules.
     */
    public int mSourceType;
    public boolean mIsNoData;
    public int mAddressSubType;
    /**
     * Page currently shown, as set by setStep; onBackPressed reads it.
     */
    int step = 0;
    /**
     * Set only when the "LatLng" extra holds two non-zero values; a non-null value enables
     * isNeedShop for sender addresses with send type 1 or 5.
     */
    LatLng mLastPoint = null;
    SearchResultItem searchResultItem;
    CustomMapView mapView;// 地图
    View centerPointView;
    View locationTipsView;
    TextView locationTipsTextView;
    LatLng currentPoint;// 起点
    public LatLng centerLatLng = null;
    SelectAddressFragmentSearch mSearchFragment;
    SelectAddressFragmentSelect mSelectFragment;
    /**
     * Fragment last chosen by setStep; the save button acts only when it is the select fragment.
     */
    FragmentBase mCurrentFragment;
    AppBar mAppBar;
    String cityString;
    String countyString;
    SearchSurround mGeoSearch;
    /**
     * Request code for the city picker, matched in onActivityResult.
     */
    private final static int SELECT_CITY = 0x65;

    /**
     * Optional; its name can become the title, and isOpen matches its send type and sub send type
     * against the city's price rule.
     */
    private OrderEnterBean mOrderEnterBean;

    /**
     * InitView must run before InitData, because InitData calls UpdateLocation and setCity, which
     * touch views; setStep runs last because it needs mStep, sendType and mLastPoint from
     * InitData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        InitView();
        InitData();
        setStep(mStep);
    }

    private void InitView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        // which is 0 for back, 1 for save and 2 for city selection; other values do nothing.
        AppBar.onHeadViewClickListener mOnHeadViewClickListener = new AppBar.onHeadViewClickListener() {

            @Override
            public void onHeadViewClicked(int which, View v) {
                // 0:返回 1:保存 2:选择城市
                if (which == 1) {
                    if (mCurrentFragment instanceof SelectAddressFragmentSelect) {
                        ((SelectAddressFragmentSelect) mCurrentFragment)
                                .saveAddressInfo();
                    }
                } else if (which == 2) {
                    selectCity();
                } else if (which == 0) {
                    onBackPressed();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(mOnHeadViewClickListener);
        mAppBar.setRightText("保存");
        mapView = (CustomMapView) this.findViewById(R.id.map_view);
        // The map starts at the application's last known location at zoom 17; InitData then
        // recenters it through setLocation.
        mapView.Init(new LatLng(mApplication.getLocationBean().getLatitude(),
                mApplication.getLocationBean().getLongitude()), 17.0F);
        mapView.onCreate(null);
        // Once the map has loaded, onMapLoaded tells the select fragment to refresh as if the map
        // had stopped moving.
        mapView.setOnMapLoadedCallback(this);
        centerPointView = this.findViewById(R.id.icon_location);
        locationTipsView = this.findViewById(R.id.ll_location);
        locationTipsTextView = (TextView) this.findViewById(R.id.scanning);
        dashView = (DashFrameLayout) findViewById(R.id.dash_view);
    }

    private void InitData() {

        // Value 2 hides the tip panel at startup.
        UpdateLocation(2);
        Intent mIntent = getIntent();
        searchResultItem = (SearchResultItem) mIntent
                .getParcelableExtra("SearchResultItem");
        addressType = mIntent.getIntExtra("addressType", 1);
        mStep = mIntent.getIntExtra("Step", 0);
        mSourceType = mIntent.getIntExtra("SourceType", 0);
        mIsNoData = mIntent.getBooleanExtra("NoData", false);
        mAddressSubType = mIntent.getIntExtra("AddressSubType", 0);
        if (mIntent.hasExtra("OrderEnterBean")) {
            mOrderEnterBean = mIntent.getParcelableExtra("OrderEnterBean");
        }
        String mCity = "";
        String mCounty = "";
        // City comes from the item, otherwise from the "City" extra; county comes only from the
        // item. Whichever is empty falls back to the device location, e.g. no item and no City
        // extra gives the located city and county.
        if (searchResultItem != null) {
            mCity = searchResultItem.getCity();
            mCounty = searchResultItem.getCounty();
            mOldID = searchResultItem.getID();
        } else {
            mCity = mIntent.getStringExtra("City");
        }
        if (TextUtils.isEmpty(mCity)) {
            mCity = mApplication.getLocationBean().getCity();
        }
        if (TextUtils.isEmpty(mCounty)) {
            mCounty = mApplication.getLocationBean().getCounty();
        }
        setCity(mCity);
        PriceRuleItem tempItem = mApplication.getBaseAppConfig()
                .getPriceRuleItem(mCity, mCounty);
        // Remembered for isOpen: a submitted item whose price rule has this same city name skips
        // the service checks.
        mCityName = tempItem.getCityName();
        // With an item, the map starts at the item's coordinates, and the "LatLng" extra only
        // fills mLastPoint.
        if (searchResultItem != null) {
            currentPoint = new LatLng(searchResultItem.getLat(),
                    searchResultItem.getLng());
            String mLatLng = getIntent().getStringExtra("LatLng");
            // Index 0 is used as longitude and index 1 as latitude; a zero in either is treated as
            // no coordinate.
            double[] mDouble = Utility.getLngLat(mLatLng);
            if (mDouble[0] != 0 && mDouble[1] != 0) {
                mLastPoint = new LatLng(mDouble[1], mDouble[0]);
            }
        } else {
            String mLatLng = getIntent().getStringExtra("LatLng");
            double[] mDouble = Utility.getLngLat(mLatLng);
            if (mDouble[0] != 0 && mDouble[1] != 0) {
                currentPoint = new LatLng(mDouble[1], mDouble[0]);
                mLastPoint = new LatLng(mDouble[1], mDouble[0]);
            } else {
                // No usable coordinate, so the map starts at the device location and mLastPoint
                // stays null.
                currentPoint = new LatLng(mApplication.getLocationBean()
                        .getLatitude(), mApplication.getLocationBean()
                        .getLongitude());
            }
        }
        setLocation();
        sendType = mIntent.getIntExtra("SendType", 0);
        String mTitle = "";
        // Address type 1 chooses a pickup-side title by send type, e.g. send type 4 gives the
        // queueing-place title; send types not listed leave the title empty. Type 2 picks one of
        // two receiving titles, and any other type uses the sending title.
        switch (addressType) {
            case 1:
                if (sendType == 1
                        || sendType == 5) {
                    mTitle = "购买地址";
                } else if (sendType == 3
                        || sendType == 12
                        || sendType == 14) {
                    mTitle = "取货地";
                } else if (sendType == 0
                        || sendType == 11
                        || sendType == 13) {
                    mTitle = "发货地";
                } else if (sendType == 4) {
                    mTitle = "排队地点";
                } else if (sendType == 7) {
                    mTitle = "帮帮地点";
                } else if (sendType == 16) {
                    mTitle = "上门地点";
                } else if (sendType == 8) {
                    mTitle = "取车地点";
                } else if (sendType == 10) {
                    if (mOrderEnterBean != null) {
                        mTitle = mOrderEnterBean.getName();
                    } else {
                        mTitle = "服务地点";
                    }
                }
                break;
            case 2:
                if (sendType == 1
                        || sendType == 5) {
                    mTitle = "收货地址";
                } else {
                    mTitle = "收货地";
                }
                break;
            default:
                mTitle = "发货地";
                break;
        }
        // A "TitleName" extra overrides whatever the switch chose.
        if (mIntent.hasExtra("TitleName")) {
            mTitle = mIntent.getStringExtra("TitleName");
        }
        if (mAppBar != null) {
            mAppBar.setHeadType(0);
            mAppBar.setTitle(mTitle);
        } else {
            Log.i("Finals", "mAppBar== NULL");
        }
        // After the activity is recreated, the fragment manager may still hold the fragments;
        // reusing them keeps setStep from making duplicates.
        List<Fragment> mList = getSupportFragmentManager().getFragments();
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                Fragment mTempFragment = mList.get(i);
                if (mTempFragment instanceof SelectAddressFragmentSearch) {
                    mSearchFragment = (SelectAddressFragmentSearch) mTempFragment;
                } else if (mTempFragment instanceof SelectAddressFragmentSelect) {
                    mSelectFragment = (SelectAddressFragmentSelect) mTempFragment;
                }
            }
        }
        // Built with this activity, which implements the geocoder result listener;
        // onActivityResult uses it to geocode a picked city.
        mGeoSearch = new SearchSurround(this);
    }

    /**
     * Step 0 shows the select fragment and step 1 the search fragment, creating each lazily; any
     * other step keeps the previous mCurrentFragment. isNeedShop is set only when send type is 1
     * or 5, address type is 1 and mLastPoint is known, and it is never reset here.
     */
    public void setStep(int mStep) {
        this.step = mStep;
        setSoftInputMode(mStep);
        // 根据来源类型和步骤更新头部
        changeHeaderView(mSourceType, mStep);
        if (mStep == 0) {
            if (mSelectFragment == null) {
                mSelectFragment = new SelectAddressFragmentSelect();
            }
            Utility.statistics(this, SelectAddressActivity.class.getSimpleName(),
                    SelectAddressFragmentSelect.class.getSimpleName(), "ToSelectAddressFragmentSelect");
            mCurrentFragment = mSelectFragment;
            if (sendType == 1 || sendType == 5) {

                if (addressType == 1
                        && mLastPoint != null) {
                    mSelectFragment.isNeedShop = true;
                }

            }
        } else if (mStep == 1) {
            if (mSearchFragment == null) {
                mSearchFragment = new SelectAddressFragmentSearch();
            }
            Utility.statistics(this, SelectAddressActivity.class.getSimpleName(),
                    SelectAddressFragmentSearch.class.getSimpleName(), "ToSelectAddressFragmentSearch");

            if (sendType == 1 || sendType == 5) {

                if (addressType == 1
                        && mLastPoint != null) {
                    mSearchFragment.isNeedShop = true;
                }
            }
            mCurrentFragment = mSearchFragment;
        }
        // A finishing activity must not start a fragment transaction.
        if (isFinishing()) {
            return;
        }
        // A fragment that is already attached is not replaced again; mCurrentFragment is still
        // null if the first step was neither 0 nor 1.
        if (mCurrentFragment == null || mCurrentFragment.isAdded()) {
            return;
        }
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        mTransaction.replace(R.id.containter, mCurrentFragment);
        // commit throws IllegalStateException once the activity state has been saved; here that is
        // caught and printed, and the page simply does not switch.
        try {
            mTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapLoaded() {
        if (mSelectFragment != null) {
            mSelectFragment.onMapStatusChangeFinish();
        }
    }

    /**
     * Markers are cleared and the geocoder released before super.onDestroy, and the map is
     * destroyed after it. Both fields are then nulled, so late calls such as MoveMap or
     * UpdatePosition fall through their null checks.
     */
    @Override
    protected void onDestroy() {
        // 清除地图标记
        if (mapView != null) {
            mapView.clear();
            mapView.RemoveAllView();
        }
        if (mGeoSearch != null) {
            mGeoSearch.destroy();
        }
        mGeoSearch = null;
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = null;
    }

    /**
     * Moves the map to the given point with animation.
     */
    public void MoveMap(double Latitude, double Longitude) {
        LatLng mLatLng = new LatLng(Latitude, Longitude);
        if (mapView != null) {
            mapView.setLocation(mLatLng, true);
        }
    }

    @Override
    public void onGetGeoCodeResult(FPoiDetailResult result, int code) {
    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onGetReverseGeoCodeResult(List<FPoiResult> fResults, int code) {
        // Results reach only an attached select fragment; otherwise they are logged and dropped.
        if (mSelectFragment != null && mSelectFragment.isAdded()) {
            mSelectFragment.UpdatePoiList(fResults);
        } else {
            Log.e("Finals", "无法更新列表");
        }
    }

    /**
     * Recenters the map on the chosen item and copies its city and county. The local currentPoint
     * shadows the field, which stays at the start point. It also clears the select fragment's
     * isNeedUpdateTitle flag.
     */
    @FCallback({SelectAddressFragmentSearch.class, SelectAddressFragmentSelect.class})
    public void UpdatePosition(boolean isNeedAnim) {
        if (searchResultItem != null) {
            LatLng currentPoint = new LatLng(searchResultItem.getLat(), searchResultItem.getLng());
            if (mapView != null) {
                mapView.setLocation(currentPoint, isNeedAnim);
            }
            if (mSelectFragment != null) {
                mSelectFragment.isNeedUpdateTitle = false;
            }
            setCity(searchResultItem.getCity());
            setCounty(searchResultItem.getCounty());
        } else {
            Log.e("Finals", "没有坐标");
        }
    }

    /**
     * 从搜索页进入时直接关闭，否则回到选择页
     */
    public void backToTop() {

        // Uses the launch step, not the current one: when the activity opened straight on the
        // search page it closes, hiding the keyboard while the window is still attached; otherwise
        // it returns to the select page.
        if (mStep == 1) {
            HideKeyboard();
            this.finish();
        } else {
            setStep(0);
        }
    }

    /**
     * Without an item it only shows a toast. In source type 0 with a send type outside 0, 1, 3,
     * 11, 12, 13 and 14 (e.g. 5 or 4), a false isOpen returns early and the activity stays open;
     * isOpen has already shown the reason.
     */
    @FCallback({SelectAddressFragmentSelect.class, SelectAddressFragmentSearch.class})
    public void SubmitInfo(String mUserNote, long mAddressID) {
        Intent mIntent = new Intent();
        if (searchResultItem != null) {
            if (mSourceType == 0 && sendType != 0 && sendType != 3
                    && sendType != 1 && sendType != 11
                    && sendType != 12 && sendType != 13
                    && sendType != 14 && !isOpen()) {
                return;
            }
            searchResultItem.setUserNote(mUserNote);
            // In source type 1 the item is marked as having data and takes the address ID given by
            // the caller.
            if (mSourceType == 1) {
                searchResultItem.setNoData(false);
                searchResultItem.setID(mAddressID);
            }
            mIntent.putExtra("SearchResultItem", searchResultItem);
            this.setResult(Activity.RESULT_OK, mIntent);
            finish();
            HideKeyboard();
        } else {
            Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 设置软键盘模式
     */
    public void setSoftInputMode(int type) {
        // Type 0 (select page) keeps the layout still, and any other type pans the window so the
        // focused field stays visible.
        int mSetInputType;
        // 选择界面不调整布局，搜索界面平移窗口
        if (type == 0) {
            mSetInputType = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        } else {
            mSetInputType = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        }
        Window mWindow = getWindow();
        if (mWindow != null) {
            mWindow.setSoftInputMode(mSetInputType);
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the current step: on the search page it defers to backToTop; otherwise the result
        // is cancelled and the activity closes.
        if (step == 1) {
            backToTop();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }

    }

    @FCallback(name = SelectAddressFragmentSelect.class)
    public void UpdateLocation(int mTips) {
        String locTips = "";
        switch (mTips) {
            case 0:
                locTips = "数据加载中";
                break;
            case 1:
                locTips = "位置获取失败";
                break;
            default:
                break;
        }
        locationTipsTextView.setText(locTips);
        if (mTips == 2) {
            locationTipsView.setVisibility(View.GONE);
        } else {
            locationTipsView.setVisibility(View.VISIBLE);
        }
    }

    public CustomMapView getMapView() {
        return mapView;
    }

    @FCallback(SelectAddressFragmentSelect.class)
    public void setSearchResultItem(SearchResultItem searchResultItem) {

        if (mSourceType == 1 && searchResultItem != null) {
            searchResultItem.setAddressSubType(mAddressSubType);
            searchResultItem.setID(mOldID);
        }
        this.searchResultItem = searchResultItem;

    }

    public SearchResultItem getSearchResultItem() {
        return searchResultItem;
    }

    public String getCity() {
        return cityString;
    }

    /**
     * Also shows the city as the app bar subtitle.
     */
    public void setCity(String city) {
        this.cityString = city;
        if (mAppBar != null) {
            mAppBar.setSubTitle(cityString);
        } else {
            Log.i("Finals", "mAppBar== NULL");
        }
    }

    public String getCounty() {
        return countyString;
    }

    /**
     * Only stored; unlike setCity it changes no view.
     */
    public void setCounty(String county) {
        this.countyString = county;
    }

    @FCallback(name = SelectAddressFragmentSelect.class)
    public void startAnmition() {
        Animation mAnimation = new TranslateAnimation(0, 0, 0, -30);
        mAnimation.setDuration(100);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setRepeatCount(1);
        centerPointView.startAnimation(mAnimation);
    }

    public SearchSurround getGeoSearch() {
        return mGeoSearch;
    }

    /**
     * peekDecorView returns null before the window is built, and without a window token the
     * keyboard cannot be hidden, so both are checked.
     */
    private void HideKeyboard() {
        View v = getWindow().peekDecorView();
        if (null != v && v.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

    }

    /**
     * The picker gets the current item and returns through onActivityResult with SELECT_CITY.
     */
    private void selectCity() {
        Intent mIntent = Utility.changeSelectCity(this, mApplication,
                searchResultItem);
        startActivityForResult(mIntent, SELECT_CITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with a non-empty "CityName" is used. It updates the subtitle and
        // geocodes, passing the name as both arguments.
        if (requestCode == SELECT_CITY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String mCityName = data.getStringExtra("CityName");
                if (TextUtils.isEmpty(mCityName)) {
                    return;
                }
                setCity(mCityName);
                if (mGeoSearch != null) {
                    mGeoSearch.geocode(mCityName, mCityName);
                }
            }
        }
    }

    /**
     * Filled in InitData from the price rule for the launch city and county.
     */
    private String mCityName = "";

    /**
     * Expects searchResultItem to be non-null, as SubmitInfo checks first. It looks up the price
     * rule for the item's city and county and returns true at once if that rule's city name equals
     * mCityName. Otherwise, for send type 5, a sender address is always open and a receiver
     * address needs openNearByBuy equal to 1. Any other send type needs mOrderEnterBean with a
     * matching entry in the rule's send type list. Every false result shows a toast.
     */
    private boolean isOpen() {
        boolean isOpen = false;
        PriceRuleItem mPriceRuleItem = mApplication.getBaseAppConfig()
                .getPriceRuleItem(searchResultItem.getCity(),
                        searchResultItem.getCounty());
        if (mCityName.equals(mPriceRuleItem.getCityName())) {
            return true;
        }
        if (sendType == 5) {
            if (addressType == 1) {
                isOpen = true;
            } else {
                if (mPriceRuleItem.getOpenNearByBuy() == 1) {
                    isOpen = true;
                } else {
                    Utility.toastGolbalMsg(this, "该城市暂未开通就近买");
                }
            }
        } else {
            if (mOrderEnterBean != null) {
                List<OrderEnterBean> mEnterBeans = mPriceRuleItem
                        .getSendTypeList();
                if (mEnterBeans == null || mEnterBeans.size() < 1) {
                    Utility.toastGolbalMsg(this,
                            "该城市暂未开通" + mOrderEnterBean.getName());
                    return isOpen;
                }
                for (int i = 0; i < mEnterBeans.size(); i++) {
                    // The local shadows the field: this.mOrderEnterBean is the launch bean, and an
                    // entry matches only when both send type and sub send type are equal.
                    OrderEnterBean mOrderEnterBean = mEnterBeans.get(i);
                    if (mOrderEnterBean.getSendType() == this.mOrderEnterBean
                            .getSendType()
                            && mOrderEnterBean.getSubSendType() == this.mOrderEnterBean
                            .getSubSendType()) {
                        isOpen = true;
                        break;
                    }
                }
                if (!isOpen) {
                    Utility.toastGolbalMsg(this,
                            "该城市暂未开通" + mOrderEnterBean.getName());
                }
            } else {
                Utility.toastGolbalMsg(this, "该城市暂未开通此服务");
            }
        }
        return isOpen;
    }

    /**
     * In source type 0 the save button is hidden and scrolling is on. In source type 1 save shows
     * only on step 0, the title follows the sub type (1 home, 2 company, 3 shop, anything else
     * generic), zoom is on, and scrolling is allowed only for sub types 1 to 3.
     */
    private void changeHeaderView(int sourceType, int step) {
        if (step == 0) {
            if (dashView != null) {
                dashView.setShowDash(true);
            } else {
                Log.i("Finals", "dashView== NULL");
            }
        } else {
            if (dashView != null) {
                dashView.setShowDash(true);
            } else {
                Log.i("Finals", "dashView== NULL");
            }
        }

        if (sourceType == 0) {
            if (mAppBar != null) {
                mAppBar.setHeadType(0);
                mAppBar.setShowRight(false);
            } else {
                Log.i("Finals", "mAppBar== NULL");
            }
            if (mapView != null)
                mapView.setScrollGesturesEnabled(true);
        } else if (sourceType == 1) {
            if (mAppBar != null) {
                mAppBar.setHeadType(1);
            } else {
                Log.i("Finals", "mAppBar== NULL");
            }
            if (step == 0) {
                if (mAppBar != null) {
                    mAppBar.setShowRight(true);
                } else {
                    Log.i("Finals", "mAppBar== NULL");
                }
            } else {
                if (mAppBar != null) {
                    mAppBar.setShowRight(false);
                } else {
                    Log.i("Finals", "mAppBar== NULL");
                }
            }
            // 1:家 2:公司 3:店铺
            if (mAddressSubType == 1) {
                mAppBar.setTitle("设置家的地址");
            } else if (mAddressSubType == 2) {
                mAppBar.setTitle("设置公司地址");
            } else if (mAddressSubType == 3) {
                mAppBar.setTitle("设置店铺地址");
            } else {
                mAppBar.setTitle("补充地址详情");
            }
            mapView.setZoomGesturesEnabled(true);
            if (mAddressSubType == 1
                    || mAddressSubType == 2
                    || mAddressSubType == 3) {
                mapView.setScrollGesturesEnabled(true);

            } else {
                mapView.setScrollGesturesEnabled(false);
            }
        }
    }

    /**
     * Centers without animation; it does nothing before InitData has set currentPoint.
     */
    public void setLocation() {
        if (mapView != null && currentPoint != null) {
            mapView.setLocation(currentPoint, false);
        }
    }

    /**
     * If both fragments are attached, only the search fragment is cleared.
     */
    public void UpdateResultClear() {
        if (mSearchFragment != null && mSearchFragment.isAdded()) {
            mSearchFragment.UpdateResultClear();
        } else if (mSelectFragment != null && mSelectFragment.isAdded()) {
            mSelectFragment.UpdateResultClear();
        }
    }

    /**
     * The toast and the new ID go to the select fragment only while it is attached; otherwise the
     * call does nothing.
     */
    public void saveAddressSuccess(long mAddressID) {
        // 保存完成
        if (mSelectFragment != null && mSelectFragment.isAdded()) {
            Utility.toastGolbalMsg(this, "地址保存成功");
            mSelectFragment.saveAddressSuccess(mAddressID);
        }

    }

    /**
     * The map view is paused and resumed along with the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }
}
