/*
 * Runs the home screen of the slide-menu activity. It binds the title bar, the map-centre rider
 * panel, the order menu, the order content panel, the ad views and the top message views, and
 * sends their clicks to the host MainSlidMenuActivity. When the map stops moving, the centre
 * LatLng is reverse-geocoded. The first result becomes the start address in the shared
 * MainSlidOrderBean, and a nearby-rider request follows; its reply updates the map markers, the
 * rider panel text and the order entry menu. Results from the city and address pickers come back
 * through onActivityResult and join the same updateOrderAddress path. The geocoder and the
 * in-flight rider request are kept in fields and released in onDestroy.
 */
package com.alvirel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.anno.FCallback;
import com.alvirel.bean.MainSlidOrderBean;
import com.alvirel.finalsmaplibs.BaseBitmapDescriptor;
import com.alvirel.geo.FGeoCoder;
import com.alvirel.geo.OnGetFGeoCoderResultListener;
import com.alvirel.net.NetConnectionGetSurroundRuningMan;
import com.alvirel.poi.FPoiDetailResult;
import com.alvirel.poi.FPoiResult;
import com.alvirel.util.AddOrderCheckUtil;
import com.alvirel.view.HomeAdView;
import com.alvirel.view.HomeBtnsView;
import com.alvirel.view.HomeLocationView;
import com.alvirel.view.HomeMenuView;
import com.alvirel.view.HomeOrderContentView;
import com.alvirel.view.HomeSlidLayout;
import com.alvirel.view.HomeSoundManNewView;
import com.alvirel.view.HomeTopMsgView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.acom.BaseAppFunction;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.MainMenuPagerModel;
import com.milanix.paotui.customer.model.OrderEnterBean;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import java.util.List;
import java.util.Map;

/**
 * 功能:首页视图
 *
 */
public class FragmentHome extends FragmentBase {
    /** 地址解析类 */
    FGeoCoder mGeoSearch = null;
    /** 处于首页时，中心点坐标 */
    LatLng mCenterLatLng = null;
    /**
     * Zoom used when fragment arguments carry isUpdateSoundMan and the map is recentred. It starts
     * at 17, and saveCurrentMap replaces it with the live map zoom each time an order step is
     * entered.
     */
    float defaultZoomLevel = 17.0f;
    /** 首页可滑动的根布局 */
    public HomeSlidLayout home_root_ll;
    /*****************首页上方title样式 start *****************************/
    View home_title_bar;
    /**
     * Opens the slide drawer when tapped. UpdateLeftPoint toggles its selected state.
     */
    View self_info;
    /**
     * Shows the current city, or the placeholder 选择城市 when there is no start address.
     */
    TextView city_title;
    /**
     * Tapping it opens the city picker, or the login screen when there is no token.
     */
    View title_view;
    /**
     * Centre pin, switched by MapStartDrag and MapEndDrag while the map is dragged.
     */
    HomeLocationView icon_location;
    /**
     * UpdateAdEnter shows or hides it from the found-state value in the system config.
     */
    View ad_center;
    /*****************首页上方title样式 end *****************************/
    /** 快速下单关闭按钮 */
    View close_quick_view;
    /** 首页底部地址布局 */
    HomeOrderContentView home_order_content;
    /**
     * Bottom ad. updateHomeAdView hides it for a null model, and a click opens its activity URL.
     */
    HomeAdView home_ad_view;
    /** 首页menu布局 */
    HomeMenuView home_menu_view;
    /** 获取跑男信息中 短提示语 */
    HomeSoundManNewView homeSoundManView;
    /** 首页灰色背影 */
    View home_gary_bg;
    /**首页上方消息展示*/
    HomeTopMsgView home_top_view;
    /**首页上方按钮布局*/
    HomeBtnsView home_btns_view;

    /** 主页Activity */
    MainSlidMenuActivity menuActivity;
    /** 获取附近跑男 */
    NetConnectionGetSurroundRuningMan mRuningMen = null;
    /**
     * Set after the first rider update, so showTimeTip shows the wait-time tip at most once for
     * each fragment instance.
     */
    boolean isTimeShowed = false;
    /**
     * Guards showInCompleteOrder, so the incomplete-order dialog is requested at most once for
     * each fragment instance.
     */
    boolean isCompletOrderShowed = false;

    /**
     * Casts the host to MainSlidMenuActivity, so this fragment can only live in that activity. It
     * also restores the map centre saved by onSaveInstanceState, because the rider request in
     * updateRunningManAndOrder is skipped while mCenterLatLng is null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuActivity = (MainSlidMenuActivity) getActivity();
        // The key matches the one written in onSaveInstanceState. It is absent when no centre had
        // been set before the fragment was recreated.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("CenterLatLng")) {
            mCenterLatLng = savedInstanceState.getParcelable("CenterLatLng");
        }
    }

    /**
     * Layout resource for the fragment's root view. InitView looks up every child view inside it.
     */
    @Override
    public int getRootViewID() {
        return R.layout.mainslid_fragment_home_new;
    }

    /**
     * Looks up every child view and wires its listeners. One shared click listener dispatches by
     * comparing the clicked view with the stored fields, so each field must be assigned before its
     * view can be clicked.
     */
    @Override
    public void InitView() {
        // Dispatch is by identity against the fields. The grey backdrop has a listener but no
        // action, so taps on it are consumed and do not reach the views beneath.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.equals(self_info)) {
                    menuActivity.isOpenSlidDrawer(true);
                } else if (v.equals(ad_center)) {
                    menuActivity.GetAd(true);
                } else if (v.equals(homeSoundManView)) {
                    // Code 506 comes back through onActivityResult and is also handled as a
                    // special case in UpdatePosition.
                    menuActivity
                            .SelectMapAddress(506);
                } else if (v.equals(title_view)) {
                    OpenSelectCity();
                } else if (v.equals(close_quick_view)) {
                    // Closing the quick-order panel re-enables the drawer swipe here, because
                    // isOpenOtherOrderView(false) does not restore it.
                    isOpenOtherOrderView(false);
                    if (menuActivity != null) {
                        menuActivity.isOpenDrawerLayoutGesture(true);
                    }
                } else if (v.equals(home_gary_bg)) {

                }
            }
        };
        title_view = rootView.findViewById(R.id.title);
        title_view.setOnClickListener(listener);
        homeSoundManView = (HomeSoundManNewView) rootView.findViewById(R.id.home_sound);
        homeSoundManView.setOnClickListener(listener);
        city_title = (TextView) rootView.findViewById(R.id.city_title);
        self_info = rootView.findViewById(R.id.self_info);
        self_info.setOnClickListener(listener);
        ad_center = rootView.findViewById(R.id.ad_center);
        ad_center.setOnClickListener(listener);
        home_root_ll = (HomeSlidLayout) rootView.findViewById(R.id.home_root_ll);
        // progress comes from HomeSlidLayout. Below 0.5 the grey backdrop is hidden, between 0.5
        // and 0.9 it fades in, and above that it is fully opaque.
        home_root_ll.setScrollListener(new HomeSlidLayout.HomeScrollListener() {
            @Override
            public void scrollChange(float progress) {
                if (home_gary_bg != null) {
                    if (progress < 0.5) {
                        home_gary_bg.setVisibility(View.GONE);
                    } else if (progress > 0.5 && progress < 0.9) {
                        home_gary_bg.setVisibility(View.VISIBLE);
                        // Linear ramp: progress 0.8 gives 0.8*4-3 = 0.2 alpha, and 0.85 gives 0.4.
                        home_gary_bg.setAlpha(progress * 4 - 3);
                    } else {
                        home_gary_bg.setVisibility(View.VISIBLE);
                        home_gary_bg.setAlpha(1f);
                    }
                }
            }
        });
        // When the slide layout switches between open and closed, the order panel switches its
        // quick-order look to match.
        home_root_ll.setChangeViewCallBack(new HomeSlidLayout.ChangeViewCallBack() {
            @Override
            public void onChangeStyle(boolean isOpen) {
                if (home_order_content != null) {
                    home_order_content.changeQuickView(isOpen);
                }
            }
        });
        close_quick_view = rootView.findViewById(R.id.close_quick_view);
        close_quick_view.setOnClickListener(listener);
        home_title_bar = rootView.findViewById(R.id.home_title_bar);
        home_gary_bg = rootView.findViewById(R.id.home_gary_bg);
        home_gary_bg.setOnClickListener(listener);
        home_order_content = (HomeOrderContentView) rootView
                .findViewById(R.id.home_order_content);
        // intoAddOrder goes through the login and address checks in setStep. quickAction opens the
        // panel only when it is closed, and turns off the drawer gesture so the drawer does not
        // take the swipe.
        home_order_content.setCommonMenuActionCallback(new HomeOrderContentView.CommonMenuActionCallback() {
            @Override
            public void intoAddOrder() {
                setStep();
            }

            @Override
            public void quickAction() {
                if (home_root_ll != null && !home_root_ll.isOpen) {
                    home_root_ll.scrollOpen();
                    if (menuActivity != null) {
                        menuActivity.isOpenDrawerLayoutGesture(false);
                    }
                }
            }
        });
        home_menu_view = (HomeMenuView) rootView.findViewById(R.id.home_menu_view);
        // updateOrderContent runs when the menu selection changes. It requests the
        // incomplete-order dialog once, refreshes the order panel, and keeps the panel's quick
        // style in step with whether the slide layout is open.
        HomeMenuView.onHomeMenuItemClickListener menuItemClickListener = new HomeMenuView.onHomeMenuItemClickListener() {
            @Override
            public void updateOrderContent(int animation_type) {
                showInCompleteOrder();
                if (home_order_content != null) {
                    home_order_content.updateView(animation_type);
                    home_order_content.updateOtherNoteView();
                    boolean isVisible = false;
                    if (home_root_ll != null && home_root_ll.isOpen) {
                        isVisible = true;
                        // The bean is read only while the panel is open. Send type 1 with sub type
                        // 0 is the one case that recalculates the open panel's height.
                        OrderEnterBean mBean = menuActivity.getMainSlidOrderBean().getOrderEnterBean();
                        if (mBean != null && mBean.getSendType() == 1
                                && mBean.getSubSendType() == 0) {
                            home_root_ll.updateOrderHeight();
                        }
                    }
                    home_order_content.changeQuickView(isVisible);
                }
            }

            // Send types 0 and 3 go straight to setStep. Any other type opens the quick-order
            // panel, and only when it is closed. Nothing happens without an order bean.
            @Override
            public void newOrderActivity() {
                MainSlidOrderBean mainSlidOrderBean = menuActivity
                        .getMainSlidOrderBean();
                OrderEnterBean currentBen = mainSlidOrderBean.getOrderEnterBean();
                if (currentBen != null) {
                    switch (currentBen.getSendType()) {
                        case 0:
                        case 3:
                            setStep();
                            break;
                        default:
                            if (home_root_ll != null && !home_root_ll.isOpen) {
                                isOpenOtherOrderView(true);
                            }
                            break;
                    }
                }
            }
        };
        home_menu_view.setOnHomeMenuItemClickListener(menuItemClickListener);
        icon_location = (HomeLocationView) rootView.findViewById(R.id.icon_location);
        home_ad_view = (HomeAdView) rootView.findViewById(R.id.home_ad_view);
        // A click does nothing when the activity URL is empty. Otherwise the URL is formatted with
        // application data, handed to the activity's DoActions, and a statistics event is logged.
        home_ad_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (home_ad_view != null) {
                    String activityUrl = home_ad_view.getActivityUrl();
                    if (!TextUtils.isEmpty(activityUrl)) {// 进入广告页
                        menuActivity.DoActions(
                                FormatUtile.getFormateString(activityUrl,
                                        mApplication, ""), "", "");
                        Utility.statistics(mActivity,
                                MainSlidMenuActivity.class.getSimpleName(),
                                "homeBottomAdver",
                                "0082");
                    }
                }
            }
        });
        home_top_view = (HomeTopMsgView) rootView
                .findViewById(R.id.home_top_view);
        home_btns_view = (HomeBtnsView) rootView.findViewById(R.id.home_btns_view);
    }

    /**
     * Uses the views bound in InitView, so it needs InitView to have run first. It sets pan input
     * mode, applies the fragment arguments to the order menu, then refreshes the message button,
     * the user hall button and the ad entry.
     */
    @Override
    public void InitData() {
        changeWindowSoftInputMode();
        // false here means the config version is not treated as changed. updateByLoginOrExit
        // passes true on logout.
        InitOrderEnterData(false);
        refreshUnReadCount();
        if (home_btns_view != null) {
            home_btns_view.UpdateUserHall();
        }
        UpdateAdEnter();
    }

    /**
     * Found state 1 shows the entry and any other value hides it. Visibility is set only when it
     * differs from the current value.
     */
    private void UpdateAdEnter() {
        if (mApplication.getBaseSystemConfig().getFoundState() == 1) {//显示广告入口
            if (ad_center != null && ad_center.getVisibility() != View.VISIBLE) {
                ad_center.setVisibility(View.VISIBLE);
            }
        } else {
            if (ad_center != null && ad_center.getVisibility() != View.GONE) {
                ad_center.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pan mode shifts the window instead of resizing it when the keyboard opens, so the map layout
     * keeps its size.
     */
    private void changeWindowSoftInputMode() {
        menuActivity
                .changeWindowSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Forwards resume to the child views and reloads the red-bag data. It passes false to
     * getTraveOrderList so that LastOrderUpdateTime is not reset.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (home_btns_view != null) {
            home_btns_view.InitRedBagData();
        }
        getTraveOrderList(false);
        if (homeSoundManView != null) {
            homeSoundManView.onResume();
        }
        if (home_order_content != null) {
            home_order_content.onResume();
        }
        if (home_top_view != null) {
            home_top_view.onResume();
        }
    }

    /**
     * Pauses the child views before calling super, in the reverse of the order used in onResume.
     */
    @Override
    public void onPause() {
        if (home_top_view != null) {
            home_top_view.onPause();
        }
        if (home_order_content != null) {
            home_order_content.onPause();
        }
        if (homeSoundManView != null) {
            homeSoundManView.onPause();
        }
        super.onPause();
    }

    /**
     * 方法功能:用于更新首页展示广告数据
     **/
    public void updateHomeAdView(@Nullable MainMenuPagerModel homeAdModel) {
        // A null model hides the view and marks it empty. The empty flag is set only while the
        // view is still visible, so repeated null calls do nothing.
        if (home_ad_view != null) {
            if (homeAdModel == null) {
                if (home_ad_view.getVisibility() != View.GONE) {
                    home_ad_view.setVisibility(View.GONE);
                    home_ad_view.setEmpty(true);
                }
            } else {
                if (home_ad_view.getVisibility() != View.VISIBLE) {
                    home_ad_view.setVisibility(View.VISIBLE);
                }
                // Content is refreshed on every non-null call, even when the view is already
                // visible.
                home_ad_view.updateAdView(homeAdModel.getTitlePic(),
                        homeAdModel.getActivityUrl(), homeAdModel.getDescription());
            }
        }
    }

    /**
     * 方法功能:地址初始化
     *
     * @param mConfitVerChanged
     */
    private void InitOrderEnterData(boolean mConfitVerChanged) {
        // Applies the fragment arguments to the home menu. Nothing happens when there are no
        // arguments or no start address. Empty arguments only redraw the order entries for the
        // start address. Otherwise SendType and SubSendType select a menu item, and
        // isUpdateSoundMan=true resets the destination, the note and the send type before the
        // start is applied again.
        if (menuActivity != null) {
            Bundle bundle = getArguments();
            SearchResultItem searchResultItem = menuActivity
                    .getMainSlidOrderBean().getStartResultItem();
            if (bundle != null && searchResultItem != null) {
                if (bundle.size() == 0) {
                    if (home_menu_view != null) {
                        home_menu_view.UpdateOrderEnterView(searchResultItem,
                                mConfitVerChanged);
                    }
                } else {
                    if (bundle.containsKey("SendType")) {
                        int sendType = -1;
                        int subSendType = -1;
                        int action = 0;
                        // Action defaults to 0 when it is absent. The two type ids default to -1,
                        // which marks them as missing.
                        if (bundle.containsKey("Action")) {
                            action = bundle.getInt("Action");
                        }
                        if (bundle.containsKey("SendType")) {
                            sendType = bundle.getInt("SendType");
                        }
                        if (bundle.containsKey("SubSendType")) {
                            subSendType = bundle.getInt("SubSendType");
                        }

                        // If either id is missing the menu stays as it is. For example, SendType 1
                        // without SubSendType skips the update.
                        if (sendType != -1 && subSendType != -1) {
                            if (home_menu_view != null) {

                                home_menu_view.updateMenuBySelect(sendType,
                                        subSendType, action, searchResultItem,
                                        true);
                            }
                        }
                    }
                    if (bundle.containsKey("isUpdateSoundMan")) {
                        boolean isUpdateSoundMan = bundle
                                .getBoolean("isUpdateSoundMan");
                        if (isUpdateSoundMan) {
                            clearEndAddress();
                            menuActivity.getMainSlidOrderBean().setUserNote("");
                            if (home_order_content != null) {
                                home_order_content.clearOrderNote();
                            }
                            OrderEnterBean orderEnterBean = menuActivity.getMainSlidOrderBean().getOrderEnterBean();
                            // Type 5 becomes type 1 before the start is applied again, so the
                            // order entry refresh that follows the rider request reads type 1.
                            if (orderEnterBean != null && orderEnterBean.getSendType() == 5) {
                                orderEnterBean.setSendType(1);
                            }
                            // isUpdateMap is false because the next lines move the map with zoom.
                            // isUpdateOrder=true stores the item as the start and requests nearby
                            // riders.
                            updateOrderAddress(searchResultItem, false, true, true);
                            // defaultZoomLevel starts at 17 and is replaced only by the live map
                            // zoom, so recentring is skipped only when the map reported a zoom of
                            // zero or less.
                            if (defaultZoomLevel > 0) {
                                updateMapPosition(true, defaultZoomLevel, searchResultItem);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the zoom in use when the user leaves for an order step. The isUpdateSoundMan path in
     * InitOrderEnterData reads it back.
     */
    private void saveCurrentMap() {
        if (menuActivity != null && menuActivity.mapView != null) {
            defaultZoomLevel = menuActivity.mapView.getZoom();
        }
    }

    /**
     * 方法功能:清除类型数据
     *
     * @param isClearBuyType
     */
    private void clearOrderTypeData(boolean isClearBuyType) {
        if (home_order_content != null) {
            home_order_content.clearTypeDatas(isClearBuyType);
        }
    }

    /**
     * 方法功能:用于获取特殊订单入口信息
     */
    private void getSpecialOrderEnter() {
        // Called after login so the menu can fetch special entries for the current start address,
        // which may be null.
        if (home_menu_view != null) {
            home_menu_view.getSpecialEnter(menuActivity.getMainSlidOrderBean()
                    .getStartResultItem());
        }
    }

    /**
     * 方法功能:打开选择城市页面
     */
    private void OpenSelectCity() {
        // Without a login token the login screen opens instead of the city picker.
        if (TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
            menuActivity.StartLogin();
        } else {

            Intent intent = Utility.changeSelectCity(mActivity, mApplication,
                    menuActivity.getMainSlidOrderBean().getStartResultItem());
            // Request code 1 is matched in onActivityResult to read back the picked city.
            startActivityForResult(intent,
                    1);
        }
    }

    /**
     * Handles three result sources. Code 1 is the city picker. The presenter's start and end
     * address codes and 506 all go to updateHomeAddress. Results that are not RESULT_OK are
     * ignored. super is called for every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String cityName = data.getStringExtra("CityName");
                if (!TextUtils.isEmpty(cityName)) {
                    UpdateCity(cityName);
                    // Forward-geocodes the city name. The listener built in getGeoSearch passes
                    // the result location to menuActivity.setLocation.
                    getGeoSearch().geocode(cityName, cityName);
                    SearchResultItem searchResultItem = menuActivity
                            .getMainSlidOrderBean().getStartResultItem();

                    boolean isClearEndAddress = false;

                    if (searchResultItem != null) {
                        String currentCity = mApplication
                                .getBaseAppConfig().getOpenCityName(
                                        searchResultItem.getCity(),
                                        searchResultItem.getCounty());
                        // The destination is cleared only when the picked city differs from the
                        // open-city name of the start address, or when there is no start address.
                        // Picking the same city keeps both addresses.
                        if (!TextUtils.equals(currentCity, cityName)) {
                            isClearEndAddress = true;
                        }

                    } else {
                        isClearEndAddress = true;
                    }
                    if (isClearEndAddress) {
                        // With a null item this zooms to 17 without recentring. Recentring is left
                        // to the geocode callback.
                        updateMapPosition(true, 17.0f, null);
                        clearEndAddress();
                    }
                }
            }
        } else if (requestCode == MainSlidMenuPresenter.SELECT_START_ADDR
                || requestCode == MainSlidMenuPresenter.SELECT_END_ADDR) {
            if (resultCode == Activity.RESULT_OK) {
                updateHomeAddress(requestCode, data);
            }
        } else if (requestCode == 506
                && resultCode == Activity.RESULT_OK) {
            updateHomeAddress(requestCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The message button is shown only when the user is logged in, chat is enabled in the system
     * config and the quick-order panel is closed. The new-message flag needs only the first two.
     * When logged out, both flags stay false.
     */
    public void refreshUnReadCount() {
        boolean isShow = false;
        boolean isNewMsg = false;
        if (!TextUtils.isEmpty(mApplication
                .getBaseUserConfig().getToken())
                && mApplication
                .getBaseSystemConfig().isShowUserChat()) {
            if (home_root_ll != null && !home_root_ll.isOpen) {
                isShow = true;
            }
            if (mApplication
                    .getBaseUserConfig().hasUnReadSingleChatMessageCount()) {
                isNewMsg = true;
            } else {
                isNewMsg = false;
            }
        } else {
            isShow = false;
        }
        if (home_btns_view != null) {
            home_btns_view.changeMsgView(isNewMsg, isShow);
        }
    }

    /**
     * 方法功能:用将用于显示更新所在城市
     *
     * @param city
     */
    public void UpdateCity(String city) {
        if (city_title != null) {
            city_title.setText(city);
        }
    }

    /**
     * 方法功能:地图加载完成，会返回当前地图的中心点数据
     */
    public void onMapLoaded(LatLng mLatLng) {
        // Treats the first map load like the end of a drag, so the initial centre is also
        // geocoded.
        onMapStatusChangeFinish(mLatLng);
    }

    /**
     * Start of a drag: hides the rider panel, lifts the centre pin and refreshes the order panel
     * with updateAddress(0). Code 1 is the variant used after destination changes.
     */
    @FCallback
    public void onMapStatusChangeStart() {
        SoundManAndLocationChangeByMap(true);
        if (home_order_content != null) {
            home_order_content.updateAddress(0);
        }
    }

    /**
     * End of a drag: stores the centre, which later gives the rider radius and position. It shows
     * the rider panel in loading state and starts reverse geocoding. The chain continues in
     * onGetReverseGeoCodeResult.
     */
    @FCallback
    public void onMapStatusChangeFinish(LatLng mLatLng) {
        mCenterLatLng = mLatLng;
        SoundManAndLocationChangeByMap(false);
        // State 2 is used while the address is looked up. The callbacks later set 0 on failure and
        // 1 on success.
        homeSoundManView.UpdateState(2);
        homeSoundManView.UpdateLoadingTips("正在获取当前位置");
        getGeoSearch().reverseGeoCode(mLatLng);
    }

    private void SoundManAndLocationChangeByMap(boolean isStart) {
        if (isStart) {
            homeSoundManView.setVisibility(View.GONE);
            icon_location.MapStartDrag();
        } else {
            icon_location.MapEndDrag();
            homeSoundManView.setVisibility(View.VISIBLE);
            homeSoundManView.startSoundAnimation();
        }
    }

    /**
     * Releases the geocoder, stops any in-flight rider request, and forwards destroy to each child
     * view before calling super.
     */
    @Override
    public void onDestroy() {
        if (mGeoSearch != null) {
            mGeoSearch.destroy();
            mGeoSearch = null;
        }
        if (home_top_view != null) {
            home_top_view.onDestroy();
        }
        if (homeSoundManView != null) {
            homeSoundManView.onDestroy();
        }
        if (home_root_ll != null) {
            home_root_ll.onDestroy();
        }
        StopShowRunningMan();
        if (home_menu_view != null) {
            home_menu_view.onDestroy();
        }
        if (home_order_content != null) {
            home_order_content.onDestroy();
        }
        if (icon_location != null) {
            icon_location.onDestroy();
        }
        if (home_ad_view != null) {
            home_ad_view.onDestroy();
        }
        if (home_btns_view != null) {
            home_btns_view.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 方法功能:获取地址解析对象
     *
     * @return FGeoCoder
     */
    public FGeoCoder getGeoSearch() {
        // Created lazily and cached, so the listener is attached once. onDestroy nulls the field,
        // so a later call builds a new coder.
        if (mGeoSearch == null) {
            mGeoSearch = FGeoCoder.newInstance(mActivity);
            OnGetFGeoCoderResultListener listener = new OnGetFGeoCoderResultListener() {

                @Override
                public void onGetGeoCodeResult(FPoiDetailResult poiResult, int expection) {
                    if (poiResult != null) {
                        menuActivity.setLocation(poiResult.getLocation());
                    }
                }

                @Override
                public void onGetReverseGeoCodeResult(List<FPoiResult> fResults, int expection) {
                    // Only the first result is used. It becomes a new start item whose location is
                    // stored as "longitude,latitude", for example 116.4 and 39.9 give
                    // "116.4,39.9".
                    if (fResults != null && fResults.size() > 0) {
                        FPoiResult poiResult = fResults.get(0);
                        String cityString = poiResult.city;
                        String countyString = poiResult.country;
                        String addressTitle = poiResult.name;
                        String adressNote = poiResult.address;
                        String addressLoc = poiResult.location.longitude + "," + poiResult.location.latitude;
                        SearchResultItem mSearchResultItem = new SearchResultItem(1,
                                addressTitle, adressNote, "",
                                addressLoc, 0, cityString, countyString, false, 0L, "", 2, "");
                        // Logged-in users get their own phone number as the contact on the start
                        // address.
                        if (!TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
                            mSearchResultItem.setLinkManMobile(mApplication.getBaseUserConfig().getUserPhone());
                        }

                        // The tip changes to the rider lookup only when a centre exists, because
                        // updateRunningManAndOrder skips the rider request without one.
                        if (mCenterLatLng != null) {
                            homeSoundManView.UpdateLoadingTips("正在获取附近跑男");
                        }
                        // isUpdateMap is false because the map already sits at this point.
                        // isUpdateOrder=true makes the item the start, and no menu item is
                        // selected again.
                        updateOrderAddress(mSearchResultItem, false, true, false);
                    } else {
                        homeSoundManView.UpdateState(0);
                        homeSoundManView.UpdateFail("获取位置信息失败\n请拖动地图重新获取");
                        // A null item clears the start address, which sets the city title to 选择城市
                        // and resets the order entries.
                        updateOrderAddress(null, false, true, false);
                    }
                }
            };
            mGeoSearch.setOnGetGeoCodeResultListener(listener);
        }
        return mGeoSearch;
    }

    /**
     * 方法功能:请求附近跑男并显示
     *
     * @param Radius
     * @param longitude
     * @param latitude
     * @param cityName
     * @param County
     */
    public void StartShowRunningMan(String Radius, double longitude,
                                    double latitude, String cityName, String County,
                                    final boolean isHasSelectOrder, final boolean isChangeCity) {
        // Stops any earlier request first, so the field holds at most one request.
        StopShowRunningMan();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                // A failure still refreshes the order entries and clears the rider markers.
                // ResponseCode state 0 shows the network-settings message, and any other state
                // shows the drag-to-retry hint.
                if (connection instanceof NetConnectionGetSurroundRuningMan) {
                    NetConnectionGetSurroundRuningMan mRuningMen = (NetConnectionGetSurroundRuningMan) connection;
                    updateOrderEnter(isHasSelectOrder,
                            mRuningMen.isNeedUpdateConfig());
                    UpdateMapRunningman(null);
                    homeSoundManView.UpdateState(0);
                    if (mCode.getState() == 0) {
                        homeSoundManView.UpdateFail("请检查网络设置");
                    } else {
                        homeSoundManView.UpdateFail("获取跑男信息失败\n请拖动地图重新获取");
                    }
                }
                // Cleared in every outcome, so StopShowRunningMan finds nothing left to stop.
                mRuningMen = null;
            }

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection instanceof NetConnectionGetSurroundRuningMan) {
                    NetConnectionGetSurroundRuningMan mRuningMen = (NetConnectionGetSurroundRuningMan) connection;
                    // Markers are drawn first, then the order entries are updated using the
                    // server's config-update flag. Next the panel text is built from the driver
                    // count and wait time. Last, the top view requests sound messages for the
                    // request's location.
                    UpdateMapRunningman(mRuningMen.getDatas());
                    updateOrderEnter(isHasSelectOrder,
                            mRuningMen.isNeedUpdateConfig());
                    updateRunMainInfo(mRuningMen.getDriverNum(), String.valueOf(mRuningMen.getTimeLng()));
                    if (home_top_view != null) {
                        home_top_view.getSoundMessage(mRuningMen.getLongitude(), mRuningMen.getLatitude(), mRuningMen.getCityName(), mRuningMen.getCounty());
                    }
                }
                mRuningMen = null;
            }

            @Override
            public void onCanceled(Object connection) {
                mRuningMen = null;
            }
        };
        // Kept in the field so a later drag or onDestroy can stop it.
        mRuningMen = new NetConnectionGetSurroundRuningMan(mActivity, requestCallBack);
        mRuningMen.PostData(Radius, longitude, latitude, cityName, County,
                isChangeCity);
    }

    /**
     * 方法功能:更新跑男信息
     *
     * @param count
     * @param waitTime
     */
    private void updateRunMainInfo(String count, String waitTime) {
        // Builds HTML for the panel. Count "0" gives the few-riders retry text, and a count
        // containing 超过 follows 附近. Any other count follows 附近有, with the number in a grey font
        // tag. For example, "5" becomes 附近有<font color='#444444'>5位跑男</font><br>等待为您服务.
        StringBuffer buffer = new StringBuffer();
        if ("0".equals(count)) {
            buffer.append("附近");
            buffer.append("<font color='#444444'>");
            buffer.append("跑男较少");
            buffer.append("</font>");
            buffer.append("<br>");
            buffer.append("请拖动地图重新获取");
        } else if (count.contains("超过")) {
            buffer.append("附近");
            buffer.append("<font color='#444444'>");
            buffer.append(count);
            buffer.append("位");
            buffer.append("跑男");
            buffer.append("</font>");
            buffer.append("<br>");
            buffer.append("等待为您服务");
        } else {
            buffer.append("附近有");
            buffer.append("<font color='#444444'>");
            buffer.append(count);
            buffer.append("位");
            buffer.append("跑男");
            buffer.append("</font>");
            buffer.append("<br>");
            buffer.append("等待为您服务");
        }
        // Zero riders uses fail state 0 and leaves the wait time unchanged. Otherwise state 1
        // shows the text and the wait time, plus the time tip on the first update only.
        if (TextUtils.equals("0", count)) {
            // 更新0人，暂不更新剩余时间
            homeSoundManView
                    .UpdateState(0);
            homeSoundManView.UpdateFail(Html.fromHtml(buffer.toString()));
        } else {
            homeSoundManView
                    .UpdateState(1);
            homeSoundManView.UpdateSuccessTips(Html.fromHtml(buffer.toString()));
            homeSoundManView.UpdateSuccessWaitTime(waitTime);
            showTimeTip();
        }
        // Also set in the zero case, so if the first update reports no riders the time tip is
        // never shown afterwards.
        isTimeShowed = true;
    }

    private void showTimeTip() {
        if (homeSoundManView != null && !isTimeShowed) {
            homeSoundManView.showTimeTip();
            isTimeShowed = true;
        }
    }

    private void showInCompleteOrder() {
        if (menuActivity != null && !isCompletOrderShowed) {
            menuActivity.showInCompletedOrderDialog();
            isCompletOrderShowed = true;
        }
    }

    /**
     * 方法功能:更新地图中的跑男布局
     *
     * @param datas
     */
    private void UpdateMapRunningman(List<Map<String, String>> datas) {
        // Null data clears the map overlays. Otherwise the marker icon is chosen from the city and
        // county of the start address, or left null when there is no start address.
        if (datas == null) {
            if (menuActivity != null) {
                menuActivity.mapView.clear();
            }
        } else {
            BaseBitmapDescriptor descriptor = null;
            SearchResultItem item = (menuActivity.getMainSlidOrderBean()
                    .getStartResultItem());
            if (item != null) {
                descriptor = mApplication.getBaseAppFunction()
                        .getBitmapDescriptor(item.getCity(), item.getCounty());
            }
            menuActivity.UpdateMapRunningman(datas, descriptor);
        }

    }

    /**
     * Does nothing when no request is in flight, so onDestroy and StartShowRunningMan can both
     * call it without a check.
     */
    private void StopShowRunningMan() {
        if (mRuningMen != null) {
            mRuningMen.StopThread();
            mRuningMen = null;
        }
    }

    /**
     * 方法功能:初始化红包数据
     */
    public void InitRedBagData() {
        if (home_btns_view != null) {
            home_btns_view.InitRedBagData();
        }
    }

    /**
     * 方法功能: 获取通勤单列表,是否强制刷新
     */
    public void getTraveOrderList(boolean isForceUpdate) {
        // Forcing resets LastOrderUpdateTime to 0. The list is fetched only while the lifecycle
        // callbacks report the host activity as the current one.
        if (home_top_view != null) {
            if (isForceUpdate) {
                home_top_view.LastOrderUpdateTime = 0;
            }
            BaseAppFunction baseAppFunction=mApplication.getBaseAppFunction();
            if(baseAppFunction.getFActivityLifecycleCallbacks().getCurrentActivity()==menuActivity){
                home_top_view.getTraveOrderList();
            }
        }
    }

    /**
     * Gate before an order step. Login comes first. Types 0 and 3 need valid start and end
     * addresses and go straight to the step. Other types need a start address: the first call only
     * opens the quick-order panel, and a call from the open panel checks the addresses, enters the
     * step and closes the panel.
     */
    private void setStep() {
        if (TextUtils.isEmpty(mApplication
                .getBaseUserConfig().getToken())) {
            menuActivity.StartLogin();
        } else {
            MainSlidOrderBean mainSlidOrderBean = menuActivity
                    .getMainSlidOrderBean();
            OrderEnterBean orderEnterBean = mainSlidOrderBean.getOrderEnterBean();
            if (orderEnterBean != null) {
                int sendType = orderEnterBean.getSendType();
                if (sendType == 0 || sendType == 3) {
                    if (checkStartAndEndAddr(sendType)) {
                        menuActivity.SetStep(sendType, menuActivity.getOrderBundle());
                        // The zoom is saved only after a step has actually started.
                        saveCurrentMap();
                    }
                } else {
                    SearchResultItem startItem = mainSlidOrderBean.getStartResultItem();
                    if (startItem == null) {
                        // Without a start address the user is asked to pick a position on the map,
                        // and the panel stays as it is.
                        Utility.toastGolbalMsg(menuActivity, "请在地图中获取您的位置");
                    } else {
                        if (home_root_ll != null) {
                            if (!home_root_ll.isOpen) {
                                isOpenOtherOrderView(true);
                            } else {
                                if (checkStartAndEndAddr(sendType)) {
                                    menuActivity.SetStep(sendType, menuActivity.getOrderBundle());
                                    saveCurrentMap();
                                    isOpenOtherOrderView(false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 方法功能:判断起点和终点是否满足下单条件
     *
     * @param sendType
     * @return boolean
     */
    private boolean checkStartAndEndAddr(int sendType) {
        // Reads both addresses from the shared order bean. AddOrderCheckUtil decides, using the
        // activity as context.
        SearchResultItem startResultItem = menuActivity
                .getMainSlidOrderBean().getStartResultItem();
        SearchResultItem endResultItem = menuActivity
                .getMainSlidOrderBean().getEndResultItem();
        return AddOrderCheckUtil.checkStartAndEndAddr(
                menuActivity, sendType, startResultItem, endResultItem);
    }

    /**
     * 方法功能:打开或关闭快速下单界面
     *
     * @param isOpen
     */
    public void isOpenOtherOrderView(boolean isOpen) {
        // Opening turns off the drawer swipe. Closing does not turn it back on, so the close
        // button re-enables it itself. Closing also tells the menu to update its selection.
        if (home_root_ll != null && menuActivity != null) {
            if (isOpen) {
                home_root_ll.scrollOpen();
                menuActivity.isOpenDrawerLayoutGesture(false);
            } else {
                home_root_ll.scrollClose();
                if (home_menu_view != null) {
                    home_menu_view.updateSelectByClose();
                }
            }

        }

    }

    /**
     * 方法功能:用于更新首页起点或终点地址
     **/
    public void updateHomeAddress(int requestCode, Intent data) {
        // AddressType 3 sets isRunmanModify. For send types 0, 3, 4 and 7 this stops
        // UpdatePosition from selecting the menu item again.
        if (data != null) {
            SearchResultItem resultItem = data
                    .getParcelableExtra("SearchResultItem");
            boolean isRunmanModify = false;
            if (data.hasExtra("AddressType")) {
                int type = data.getIntExtra(
                        "AddressType", 0);
                if (type == 3) {
                    isRunmanModify = true;
                }
            }
            UpdatePosition(resultItem, requestCode, isRunmanModify);
        }
    }

    /**
     * 方法功能:根据所选地址更新首页地图和订单
     *
     * @param isRunmanModify
     */
    public void UpdatePosition(SearchResultItem mResultItem,
                               int requestCode, boolean isRunmanModify) {
        // Maps send type and request code to three flags. For types 0 and 3, 506 counts as a start
        // pick, and only start picks move the map and replace the start. For types 1 and 5, 506
        // moves the map and replaces the start, and other codes set only the destination. For
        // types 4 and 7, any pick moves the map and replaces the start. Any other type sets only
        // the destination.
        OrderEnterBean orderEnterBean = menuActivity.getMainSlidOrderBean()
                .getOrderEnterBean();
        if (orderEnterBean != null) {
            int sendType = orderEnterBean.getSendType();
            boolean isUpdateMap = false;
            boolean isHasSelectOrder = false;
            boolean isUpdateOrder = false;
            switch (sendType) {
                case 0:
                case 3:
                    if (requestCode == 506) {
                        requestCode = MainSlidMenuPresenter.SELECT_START_ADDR;
                    }
                    if (requestCode == MainSlidMenuPresenter.SELECT_START_ADDR) {
                        isUpdateMap = true;
                        isUpdateOrder = true;
                        if (!isRunmanModify) {
                            isHasSelectOrder = true;
                        }
                    }
                    break;
                case 1:
                case 5:
                    if (requestCode == 506) {
                        isUpdateMap = true;
                        isHasSelectOrder = false;
                        isUpdateOrder = true;
                    } else {
                        isHasSelectOrder = true;
                    }
                    break;
                case 4:
                case 7:
                    isUpdateMap = true;
                    isUpdateOrder = true;
                    if (!isRunmanModify) {
                        isHasSelectOrder = true;
                    }
                    break;
            }
            if (isUpdateMap) {
                // The centre follows the picked address, so the rider request started below uses
                // the new position.
                mCenterLatLng = mResultItem.getLatLng();
            }
            updateOrderAddress(mResultItem, isUpdateMap, isUpdateOrder,
                    isHasSelectOrder);
        }
    }

    /**
     * 方法功能:根据订单地址更新按钮，地图，附近跑男数据
     */
    private void updateOrderAddress(SearchResultItem mResultItem,
                                    boolean isUpdateMap, boolean isUpdateOrder,
                                    boolean isSelectOrder) {
        // isUpdateOrder decides which end the item fills. true makes it the start and requests
        // riders. false makes it the destination and only refreshes the order panel's address row.
        // isSelectOrder is passed on as the reselect flag for the rider reply.
        if (menuActivity != null) {
            if (isUpdateMap && mResultItem != null) {
                updateMapPosition(false, 0, mResultItem);
            }
            if (isUpdateOrder) {
                MainSlidOrderBean mainSlidOrderBean = menuActivity
                        .getMainSlidOrderBean();
                SearchResultItem oldResultItem = mainSlidOrderBean
                        .getStartResultItem();
                // The old start is read before it is replaced, so the city comparison sees both
                // values.
                mainSlidOrderBean.setStartResultItem(mResultItem);
                boolean isInSameCity = isInSameCity(oldResultItem, mResultItem);
                // Moving to another city gives isInSameCity false, so the entries are rebuilt. A
                // null old or new start also counts as a change of city.
                updateRunningManAndOrder(mResultItem, isSelectOrder,
                        isInSameCity ? false : true);
            } else {
                menuActivity.getMainSlidOrderBean()
                        .setEndResultItem(mResultItem);
                if (home_order_content != null) {
                    home_order_content
                            .updateAddress(1);
                }
            }
        }
    }

    /**
     * 方法功能:更新地图中心点位置
     */
    private void updateMapPosition(boolean isNeedZoom, float level,
                                   SearchResultItem mResultItem) {
        // isNeedZoom with no item only zooms to 17 in place. With an item it centres and zooms to
        // level. Without zoom it only centres, which needs a non-null item.
        if (menuActivity != null) {
            if (isNeedZoom) {
                if (mResultItem == null) {
                    menuActivity.mapView.ZoomTo(17.0f);
                } else {
                    LatLng current = new LatLng(mResultItem.getLat(),
                            mResultItem.getLng());
                    menuActivity.mapView.setLocationWithZoom(current, false,
                            level);
                }
            } else {
                LatLng current = new LatLng(mResultItem.getLat(),
                        mResultItem.getLng());
                menuActivity.mapView.setLocation(current, false);
            }
        }
    }

    /**
     * 方法功能:更新跑男位置等相关数据
     */
    private void updateRunningManAndOrder(SearchResultItem searchResultItem,
                                          boolean isHasSelectOrder, boolean isUpdateOrder) {
        // The rider request needs both the address, for city and county, and mCenterLatLng, for
        // position and radius. Without a centre only the city title changes.
        if (searchResultItem != null) {
            if (mCenterLatLng != null) {
                // The activity derives the radius from the centre, and it is sent as a string.
                String radius = String.valueOf(menuActivity
                        .getRadius(mCenterLatLng));
                StartShowRunningMan(radius, mCenterLatLng.longitude,
                        mCenterLatLng.latitude, searchResultItem.getCity(),
                        searchResultItem.getCounty(), isHasSelectOrder,
                        isUpdateOrder);
            }
            UpdateCity(searchResultItem.getCity());
        } else {
            UpdateCity("选择城市");
            updateOrderEnter(false, true);
        }
    }

    /**
     * 方法功能:刷新订单入口
     */
    private void updateOrderEnter(boolean isHasSelectOrder,
                                  boolean IsUpdateOrderEnter) {
        // Rebuilds the order entry menu when asked to or when the menu is empty. Otherwise only
        // the order panel's address row is refreshed. With a null start, the type data is cleared
        // with isClearBuyType false and the empty entry view is shown.
        if (home_menu_view != null) {
            SearchResultItem searchResultItem = menuActivity
                    .getMainSlidOrderBean().getStartResultItem();
            if (searchResultItem == null) {
                clearOrderTypeData(false);
                home_menu_view.UpdateOrderEnterView(null, IsUpdateOrderEnter);
            } else {
                if (!IsUpdateOrderEnter && home_menu_view != null
                        && home_menu_view.isEmpty()) {
                    IsUpdateOrderEnter = true;
                }
                if (IsUpdateOrderEnter) {
                    OrderEnterBean orderEnterBean = menuActivity
                            .getMainSlidOrderBean().getOrderEnterBean();
                    // Selecting again needs an order bean, because its send type and sub type
                    // choose the menu item.
                    isHasSelectOrder = orderEnterBean == null ? false
                            : isHasSelectOrder;
                    clearOrderTypeData(true);
                    if (isHasSelectOrder) {
                        home_menu_view.updateMenuBySelect(orderEnterBean.getSendType(),
                                orderEnterBean.getSubSendType(), 0,
                                searchResultItem, IsUpdateOrderEnter);
                    } else {
                        home_menu_view.UpdateOrderEnterView(
                                searchResultItem, IsUpdateOrderEnter);
                    }

                } else {
                    if (home_order_content != null) {
                        home_order_content
                                .updateAddress(1);
                    }
                }
            }
        }
    }

    public void UpdateLeftPoint(boolean isShow) {
        if (self_info != null) {
            self_info.setSelected(isShow);
        }
    }

    /**
     * 方法功能:检查两个地址是否是同一个城市
     *
     * @param currentItem
     * @param selectItem
     * @return boolean
     */
    private boolean isInSameCity(SearchResultItem currentItem,
                                 SearchResultItem selectItem) {
        // Compares open-city names, falling back to the raw city when no open-city name is
        // returned. Two items match when getOpenCityName returns the same name for both, even if
        // their raw city strings differ. Any null input gives false.
        boolean equals = false;
        if (currentItem != null && selectItem != null && mApplication != null) {
            String currentCity = mApplication
                    .getBaseAppConfig().getOpenCityName(currentItem.getCity(),
                            currentItem.getCounty());
            String selectCity = mApplication
                    .getBaseAppConfig().getOpenCityName(selectItem.getCity(),
                            selectItem.getCounty());
            if (TextUtils.isEmpty(currentCity)) {
                currentCity = currentItem.getCity();
            }
            if (TextUtils.isEmpty(selectCity)) {
                selectCity = selectItem.getCity();
            }
            equals = TextUtils.equals(currentCity, selectCity);
        }
        return equals;
    }

    /**
     * 方法功能:清除终点地址信息
     */
    private void clearEndAddress() {
        menuActivity.getMainSlidOrderBean().setEndResultItem(null);
        // updateAddress(1) redraws the destination row after it is cleared.
        if (home_order_content != null) {
            home_order_content.updateAddress(1);
        }
    }

    /**
     * 方法功能:根据登录状态刷新主页
     */
    public void updateByLoginOrExit(boolean isLogin) {
        // Both paths refresh the message button and the user hall, clear all type data and force a
        // reload of the commute orders. Login drops the destination, copies the user's phone onto
        // the start and fetches special entries. Logout clears the note, applies the arguments
        // again with config-changed true and hides the ad.
        refreshUnReadCount();
        if (home_btns_view != null) {
            home_btns_view.UpdateUserHall();
        }
        clearOrderTypeData(true);
        getTraveOrderList(true);
        if (isLogin) {// 登陆
            if (menuActivity != null && mApplication != null) {
                menuActivity.getMainSlidOrderBean().setEndResultItem(null);
                SearchResultItem searchResultItem = menuActivity
                        .getMainSlidOrderBean().getStartResultItem();
                if (searchResultItem != null) {
                    searchResultItem.setLinkManMobile(mApplication
                            .getBaseUserConfig().getUserPhone());
                }
                getSpecialOrderEnter();
            }
        } else {
            // 清除留言
            if(menuActivity!=null){
                menuActivity.getMainSlidOrderBean().setUserNote("");
            }
            InitOrderEnterData(true);
            updateHomeAdView(null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the map centre is saved. onCreate reads it back under the same key.
        if (mCenterLatLng != null) {
            outState.putParcelable("CenterLatLng", mCenterLatLng);
        }
        super.onSaveInstanceState(outState);
    }
}
