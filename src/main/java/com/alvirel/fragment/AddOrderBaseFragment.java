/*
 * Runs the shared flow behind the order-entry screens: it keeps the order draft, fetches price
 * rules and cost estimates, starts payment, and drives the map and title bar of the hosting
 * MainSlidMenuActivity. SendType (read from the fragment arguments) chooses which address decides
 * the city, which fields go into the cost request and which map markers are drawn. The usual order
 * is onCreate, InitData, address selection, startNetConCalcCost, then checkAddMoney, which leads
 * to either the confirm screen (result PAY_REQ) or direct payment. Each request is held in one
 * field and restarted through a stop method, and callbacks ignore any connection that is no longer
 * the current one. A successful order clears the arguments, so the next onStart returns to the
 * home step.
 */
package com.alvirel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.alvirel.activity.FragmentBase;
import com.alvirel.activity.MainSlidMenuActivity;
import com.alvirel.anno.FCallback;
import com.alvirel.bean.HomeQuickBean;
import com.alvirel.bean.MapViewFunction;
import com.alvirel.bean.PayMoneyReq;
import com.alvirel.dialog.AppointTimeDialog;
import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.milanix.paotui.customer.PriceBean;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.FgbOrderConfirmActivity;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConCalcCost;
import com.milanix.paotui.customer.asyn.net.NetConCompleteOrderInfo;
import com.milanix.paotui.customer.asyn.net.NetConGetPriceInfo;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetPayType;
import com.milanix.paotui.customer.asyn.net.NetConnectionPayOrder;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.bean.NewOrderBean;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.dialog.AddPriceTipsDialog;
import com.milanix.paotui.customer.model.OrderEnterBean;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.req.CompleteInfoReq;
import com.milanix.paotui.customer.req.PreCalcCostResult;
import com.milanix.paotui.customer.req.PreCalcReq;
import com.milanix.paotui.customer.view.QueueTimeLengthNewDialog;
import com.milanix.paotui.lib.util.DensityUtil;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;
import finals.view.AppointmentTimeDialog;
import finals.view.drag.InputMethodLayout;

public abstract class AddOrderBaseFragment  extends FragmentBase{

    /**
     * Request codes for startActivityForResult; of these, onActivityResult only handles PAY_REQ,
     * and submitOrder starts the confirm screen with it.
     */
    public static final int RECEIVE_ADDR_REQ = 1;
    public static final int COUPON_REQ = 2;
    public static final int PAY_REQ = 3;
    public static final int SEND_ADDR_REQ = 0;
    public static final int ADDRESS_EDIT_REQUSET = 4;
    /**
     * Reset by InitData to a '|'-separated value; getPreCalcReq and updateDistanceTips test only
     * whether it starts with "0".
     */
    String Subscribe = "";
    int SubSendType ;
    int EnterpriseID;
    /**
     * Stays -1 until initSendType finds "SendType" in the arguments, so a fragment created without
     * that key builds requests with -1.
     */
    public int SendType = -1;
    int GoodsInsuranceID = 0;//保价金额
    int GoodsWeightId;//物品重量ID
    int TransportID;//交通工具
    String CityName = "";//城市名称
    String CouponID;// 优惠券
    String QuickOperationsID;
    String QuickOperationsSubID;
    /**
     * Sent with every cost request; reset to "" by InitData.
     */
    String PriceToken;// 获取价格时返回的令牌
    String UserNote;
    public String QuickOperationTitle;
    String UserNoteHint;
    MainSlidMenuActivity mainSlidMenuActivity;
    /**
     * -1 means no payment type has been chosen, so a completed order info leads to submitOrder;
     * any other value makes startCompleteOrderInfo call directlyPay with this type.
     */
    int mPayType;

    String  Incubator;//孵化器类型
    String TouBaoMoney;
    /** 代排队时长,时长间隔,最小排队时长,最大排队时长 */
    int QueueTimeLength = 30;
    int QueueTimeUnitInterval = 10;
    int QueueMinTime = 30;
    int QueueMaxTime = 600;

    PriceBean mPriceBean;
    /**
     * Non-null only after a successful cost calculation; cleared whenever a new price or cost
     * request starts, so isCalCostCompleted and orderPay depend on it.
     */
    public PreCalcCostResult mCostResult;
    /**
     * Cleared to false in both cost callbacks.
     */
    boolean mIsCalcCosting;
    /**
     * Surcharge summary from the last cost result; checkAddMoney shows the tips dialog only when
     * its totoalMoney is above 0.
     */
    AddPriceTipsDialog.AddPriceAllInfo mAddPriceAllInfo;
    public  SearchResultItem mStartSearchResultItem;
    public  SearchResultItem mEndSearchResultItem;
    public CompleteInfoReq mCompleteInfoReq;
    public OrderEnterBean mOrderEnterBean;
    /**
     * Written as a side effect of every getSearchResultItem call, so its value reflects the last
     * time that method ran.
     */
    public  SearchResultItem mSearchResultItem;
    boolean NotUseCoupon;
    /**
     * Set by addOrderSuccess and consumed and reset in onStart.
     */
    boolean AddOrderSuccess;

    /**
     * Current in-flight requests; each callback compares its connection with these fields, so a
     * response from a stopped request does nothing.
     */
    NetConGetPriceInfo mNetConGetPriceInfo;
    NetConCalcCost mNetConCalcCost;
    MapViewFunction mapViewFunction;
    NetConCompleteOrderInfo mNetCompleteOrderInfo;
    NetConnectionPayOrder netConnectionPayOrder;
    AddPriceTipsDialog mAddPriceTipsDialog;
    AppointTimeDialog mAppiontTimeDialog;
    QueueTimeLengthNewDialog mQueueTimeLengthDialog;
    CommonDialog mCancelTipDialog;
    /**
     * Read by goBackToMain: while true, a back press only hides the keyboard.
     */
    public boolean KeyBoardIsShow;
    InputMethodLayout mInputMethodLayout;
    CommonDialog mDistanceTipsDialog;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the fragment to be hosted by MainSlidMenuActivity; InitData and the
        // map methods use its mapView through this field.
        mainSlidMenuActivity = (MainSlidMenuActivity) getActivity();
        initSendType(getArguments());
    }

    @Override
    public void InitData() {
        // Resets the whole draft to defaults. It must run before any cost request, because
        // getPreCalcReq reads mCompleteInfoReq and the map methods use mapViewFunction, both of
        // which are created here.
        Subscribe = "0|1|1900-01-01|1900-01-01";
        GoodsInsuranceID = 0;
        CouponID = "0";
        PriceToken = "";
        QuickOperationsID = "";
        QuickOperationsSubID = "";
        EnterpriseID = 0;
        TransportID = 0;
        GoodsWeightId = 0;

        mPriceBean = null;
        mCostResult =null;
        mAddPriceAllInfo = null;
        mStartSearchResultItem = null;
        mEndSearchResultItem = null;
        mSearchResultItem = null;
        NotUseCoupon = false;
        TouBaoMoney = "0";
        QuickOperationTitle = "";
        UserNote = "";
        mPayType = -1;
        // Re-enables the one-time short-distance warning for the new draft.
        needJudgeDistance = true;
        Incubator = getIncubator(SendType);
        // Joins the incubator value and the user's call-me-with-take setting with '|';
        // saveOrderInfo later reads this back through mCompleteInfoReq.getIncubator().
        String specialType = Incubator + "|" + mApplication.getBaseUserConfig().getCallMeWithTake();
        mCompleteInfoReq = new CompleteInfoReq("", "", "", "", 0,
                specialType, 0L,
                0, "", 0);

        mapViewFunction = new MapViewFunction(mActivity,mainSlidMenuActivity.mapView);
        // Switches the window to resize with the soft keyboard while the order form is shown.
        changeWindowSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    /**
     * Returns the user config's incubator value for SendType 0, 1, 3 and 5, and "0" for every
     * other type, including 4, 7 and -1.
     */
    private String getIncubator(int sendType) {
        String Incubator = "0";

        switch (sendType){
            case 0://寄件
                Incubator = mApplication.getBaseUserConfig().getIncubator();
                break;
            case 1://  帮我买
                Incubator =  mApplication.getBaseUserConfig().getIncubator();
                break;
            case 3://取件
            case 5:
                Incubator =  mApplication.getBaseUserConfig().getIncubator();
                break;

        }
        return Incubator;
    }

    /**
     * A null bundle leaves SendType and SubSendType untouched; missing keys give -1 and 0.
     */
    public void initSendType(Bundle bundle) {

        if(bundle!=null){
            SendType = bundle.getInt("SendType",-1);
            SubSendType = bundle.getInt("SubSendType",0);
        }

    }

    /**
     * Accepts only 0, 1, 3, 4, 5 and 7; the default -1 and every other value return false.
     */
    public boolean isCorrectSendType(int sendType){
        boolean isCorrectSendType = false;
        switch (sendType){
            case 0:
            case 1:
            case 3:
            case 4:
            case 5:
            case 7://帮帮忙
                isCorrectSendType = true;
                break;
        }

        return isCorrectSendType;
    }



    /**
     * Fetches the price info for one location. Any running cost calculation is stopped as well,
     * and mCostResult is cleared, so no cost is treated as complete until a new calculation
     * succeeds after the price info changes.
     */
    protected void startGetPriceInfo(SearchResultItem searchResultItem,final NetPriceInfoCallBack callBack){

        stopNetConCalcCost();
        stopGetPriceInfo();

        String lng = ""+searchResultItem.getLng();
        String lat = ""+searchResultItem.getLat();
        String city = searchResultItem.getCity();
        String county = searchResultItem.getCounty();
        NetConGetPriceInfo.PriceReq req = new NetConGetPriceInfo.PriceReq(lng,lat,city,SendType,county,SubSendType);
        mNetConGetPriceInfo = new NetConGetPriceInfo(mActivity, new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                // Drops callbacks from a request that stopGetPriceInfo or a newer call has
                // replaced.
                if(mNetConGetPriceInfo == connection){

                    if(callBack!=null){
                        callBack.showPriceInfo(mNetConGetPriceInfo.getPriceBean());
                    }

                }
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {

                if(mNetConGetPriceInfo == connection){
                    // The failure is shown both as a toast and through the callback's message.
                    Utility.CommonToast(mActivity, mCode);
                    if(callBack!=null){
                        callBack.showErrorMsg(mCode.getMessage());
                    }
                }
            }

            @Override
            public void onCanceled(Object connection) {

            }
        });
        mPriceBean = null;
        mCostResult = null;
        mNetConGetPriceInfo.postData(req);

    }

    /**
     * Builds a SearchResultItem holding only the city, so the request is made with whatever that
     * item's default coordinates and county are.
     */
    protected void startGetPriceInfo(String cityName, final NetPriceInfoCallBack callBack){
        SearchResultItem searchResultItem = new SearchResultItem();
        searchResultItem.setCity(cityName);
        startGetPriceInfo(searchResultItem,callBack);
    }


    /**
     * Stops the thread and clears the field, so a late callback from it fails the identity check
     * in the listener.
     */
    protected void stopGetPriceInfo(){
        if(mNetConGetPriceInfo!=null){
            mNetConGetPriceInfo.StopThread();
            mNetConGetPriceInfo = null;
        }
    }



    /**
     * Same as the five-argument form with zero online fee and zero goods money.
     */
    protected void startNetConCalcCost(SearchResultItem startAddResultItem, SearchResultItem endAddResultItem, final NetCostCallBack costCallBack) {


        startNetConCalcCost(startAddResultItem,endAddResultItem,costCallBack,0,0);
    }



    /**
     * Starts a cost estimate. It stops any earlier calculation, may show the one-time distance
     * warning, clears the old result, saves the draft locally, and then posts the request built
     * from the current fields.
     */
    protected void startNetConCalcCost(SearchResultItem startAddResultItem, SearchResultItem endAddResultItem, final NetCostCallBack costCallBack, int plusMoney,int goodsMoney) {


        stopNetConCalcCost();
        judgeDistance();
        mCostResult = null;
        mNetConCalcCost = new NetConCalcCost(mActivity, new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (mNetConCalcCost == connection) {
                    // The coupon chosen by the server is kept in CouponID, so the next calculation
                    // sends it back unless a caller changes it.
                    mCostResult = mNetConCalcCost.getCalcResult();
                    CouponID = mNetConCalcCost.getCalcResult().getCouponID();
                    mIsCalcCosting = false;
                    if(costCallBack!=null){
                        costCallBack.onCostCompleted(mNetConCalcCost.getCalcResult());
                    }
                    mAddPriceAllInfo = mNetConCalcCost.getAddPriceAllInfo();

                    // Refreshes the map distance tips now that an estimate exists; true marks the
                    // refresh as coming from a cost calculation.
                    updateDistanceTips(true);

                }
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (mNetConCalcCost == connection) {
                    Utility.CommonToast(mActivity, mCode);
                    mIsCalcCosting = false;
                    if(costCallBack!=null){
                        costCallBack.showErrorMsg(mCode.getMessage());
                    }
                }
            }

            @Override
            public void onCanceled(Object connection) {

            }
        });
        PreCalcReq req = getPreCalcReq(startAddResultItem,endAddResultItem,plusMoney,goodsMoney);
        if (req != null) {
            // Saves the draft on every cost request, so an unfinished order can be restored until
            // goBackHome deletes it.
            saveOrderInfo();
            mNetConCalcCost.postData(req);
        }
    }





    /**
     * Chooses the city and addresses by SendType. Type 5 uses only the end address (city, county
     * and destination city from it). Types 0, 1 and 3 take the city from the start address and the
     * destination from the end. Types 4 and 7 use only the start address. Any other type sends
     * empty addresses with ID 0.
     */
    private PreCalcReq getPreCalcReq(SearchResultItem startAddResultItem, SearchResultItem endAddResultItem, int plusMoney,int goodsMoney) {




        PreCalcReq req  = new PreCalcReq();

        String city = "";
        String county = "";
        String startAddress = "";
        String startLocation = "";
        long startAddressID = 0;
        String endAddress = "";
        String endLocation = "";
        long endAddressID = 0;
        long distance = 0;
        String DesCityName = "";



        if (SendType == 5) {
            if (endAddResultItem != null) {
                city = endAddResultItem.getCity();
                county = endAddResultItem.getCounty();
                endAddress = Utility
                        .getJoinAddress(endAddResultItem);
                // Locations are sent as "lng|lat", for example "116.4|39.9".
                endLocation = "" + endAddResultItem.getLng()
                        + "|" + +endAddResultItem.getLat();
                endAddressID = endAddResultItem.getID();
                DesCityName = endAddResultItem.getCity();

            }
        } else if (SendType == 1 || SendType == 0
                || SendType == 3) {
            // 帮我买,寄件,取件
            if (startAddResultItem != null) {
                city = startAddResultItem.getCity();
                county = startAddResultItem.getCounty();
                startAddress = Utility
                        .getJoinAddress(startAddResultItem);
                startLocation = "" + startAddResultItem.getLng()
                        + "|" + startAddResultItem.getLat();
                startAddressID = startAddResultItem.getID();

            }

            if (endAddResultItem != null) {
                endAddress = Utility
                        .getJoinAddress(endAddResultItem);
                endLocation = "" + endAddResultItem.getLng()
                        + "|" + +endAddResultItem.getLat();
                endAddressID = endAddResultItem.getID();
                DesCityName = endAddResultItem.getCity();
            }

        } else {
            if(SendType == 7||SendType == 4){
                // 帮帮忙,代排队
                if (startAddResultItem != null) {
                    city = startAddResultItem.getCity();
                    county = startAddResultItem.getCounty();
                    startAddress = Utility
                            .getJoinAddress(startAddResultItem);
                    startLocation = ""
                            + startAddResultItem.getLng()
                            + "|"
                            + startAddResultItem.getLat();
                    startAddressID = startAddResultItem.getID();

                }
                // For SendType 4 with a Subscribe starting with "0", the distance field carries
                // QueueTimeLength instead of a distance: with the defaults, 30.
                if (SendType == 4 && Subscribe.startsWith("0")) {
                    // 如果是代排队 且是立即执行 设置代排队的预排时长
                    distance = QueueTimeLength;
                }
            }

        }



        String PubUserMobile = mCompleteInfoReq.getPubUserMobile();
        String ReceiverMobile = mCompleteInfoReq.getReceiverPhone();
        req.setDistance(distance);
        req.setSendType(SendType);
        req.setCity(city);
        req.setCounty(county);
        req.setStartAddress(startAddress);
        req.setStartLocation(startLocation);
        req.setEndAddress(endAddress);
        req.setEndLocation(endLocation);
        req.setSubscribe(Subscribe);
        req.setGoodsMoney(goodsMoney);
        req.setGoodsInsuranceID(GoodsInsuranceID);
        req.setCouponID(CouponID);
        req.setPriceToken(PriceToken);
        req.setParentPriceToken("");
        req.setStoreID(0L);
        req.setStartAddressID(startAddressID);
        req.setEndAddressID(endAddressID);
        // The phone numbers are sent only when both pass checkMobile; if either one fails, neither
        // is set.
        if (FormatUtile.checkMobile(PubUserMobile)
                && FormatUtile.checkMobile(ReceiverMobile)) {
            req.setPubUserMobile(PubUserMobile);
            req.setReceiverMobile(ReceiverMobile);
        }
        req.setQuickOperationsID(QuickOperationsID);
        req.setEnterpriseID(EnterpriseID);
        req.setTransportID(TransportID);
        req.setGoodsWeightId(GoodsWeightId);
        req.setQuickOperationsSubID(QuickOperationsSubID);
        req.setSubSendType(SubSendType);
        req.setUDriverFirst(mCompleteInfoReq.getDriverRelation());
        req.setDesCityName(DesCityName);
        // plusMoney travels as the online fee; goodsMoney was set above.
        req.setOnlineFee(plusMoney);

        return req;
    }

    protected void stopNetConCalcCost(){
        if(mNetConCalcCost!=null){
            mNetConCalcCost.StopThread();
            mNetConCalcCost = null;
        }
    }




    /**
     * 判断计算费用是否完成
     * @return true完成 false 未完成
     */
    public  boolean isCalCostCompleted(){
        // True only between a successful cost callback and the next price or cost request, which
        // clears the result.
        return mCostResult!=null;
    }




    /**
     * 获取支付信息
     */
    protected void startCompleteOrderInfo(CompleteInfoReq req) {
        // Loads the order's completion info. On success the chosen payment path decides what
        // happens next: with no type chosen (mPayType -1) the returned pay-type list goes to
        // submitOrder, otherwise directlyPay runs.
        stopCompleteOrderInfo();
        mNetCompleteOrderInfo = new NetConCompleteOrderInfo(mActivity, new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {

                if(mNetCompleteOrderInfo==connection){
                    if(mPayType == -1){
                        submitOrder(mNetCompleteOrderInfo.getPayTypeListBean());
                    }else{
                        directlyPay();
                    }
                }
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                if(mNetCompleteOrderInfo==connection){
                    Utility.CommonToast(mActivity, mCode);
                }
            }

            @Override
            public void onCanceled(Object connection) {

            }
        });
        // The contact names of the selected addresses are copied into the request just before
        // posting it, so the latest selection wins.
        if(mStartSearchResultItem!=null){
            req.setTakeUserName(mStartSearchResultItem.getLinkMan());
        }

        if(mEndSearchResultItem!=null){
            req.setReceiverName(mEndSearchResultItem.getLinkMan());
        }

        mNetCompleteOrderInfo.postData(req);
    }

    protected void stopCompleteOrderInfo() {
        if (mNetCompleteOrderInfo != null) {
            mNetCompleteOrderInfo.StopThread();
            mNetCompleteOrderInfo = null;
        }
    }

    /**
     * Entry point of payment. When the last estimate has a positive surcharge total and the system
     * config flag equals 1, the surcharge tips dialog must be confirmed first; otherwise payment
     * goes ahead at once.
     */
    public void checkAddMoney() {
        if (mAddPriceAllInfo != null && mAddPriceAllInfo.totoalMoney > 0
                && mApplication.getBaseSystemConfig().getIsShowAddPriceTips() == 1) {
            showAddPriceTipsDialog();
        } else {
           orderPay();
        }
    }

    private void orderPay() {
        // Requires a completed cost calculation: the price token is taken from mCostResult, which
        // is null until a cost request succeeds.
        mCompleteInfoReq.setPriceToken(mCostResult.getPriceToken());
        startCompleteOrderInfo(mCompleteInfoReq);
    }

    private void showAddPriceTipsDialog() {
        hideAddPriceTipsDialog();
        mAddPriceTipsDialog = new AddPriceTipsDialog(mActivity);
        mAddPriceTipsDialog.InitData(mAddPriceAllInfo);
        mAddPriceTipsDialog.setOnIKnowClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Payment continues only through this button; closing the dialog any other way
                // leaves the order unsubmitted.
                mAddPriceTipsDialog.dismiss();
                orderPay();
            }
        });
        mAddPriceTipsDialog.show();
    }

    private void hideAddPriceTipsDialog(){
        if (mAddPriceTipsDialog != null) {
            mAddPriceTipsDialog.dismiss();
        }
        mAddPriceTipsDialog = null;
    }


    /**
     * getSearchResultItem also assigns mSearchResultItem, so the fields read here are those of the
     * returned item. Without an address, the rule for empty city and county is used.
     */
    protected PriceRuleItem GetPriceRuleItem() {

        SearchResultItem searchResultItem = getSearchResultItem();

        PriceRuleItem item = null;
        if(searchResultItem!=null){
            item = mApplication.getBaseAppConfig().getPriceRuleItem(mSearchResultItem.getCity(), mSearchResultItem.getCounty());
        }else{
            item = mApplication.getBaseAppConfig().getPriceRuleItem("", "");
        }
        return item;
    }

    /**
     * Looks up the rule for the end address's city and county, falling back to empty city and
     * county when no end address is set.
     */
    public PriceRuleItem getEndPriceRuleItem() {
        PriceRuleItem item = null;
        if(mEndSearchResultItem!=null){
            item = mApplication.getBaseAppConfig().getPriceRuleItem(mEndSearchResultItem.getCity(), mEndSearchResultItem.getCounty());
        }else{
            item = mApplication.getBaseAppConfig().getPriceRuleItem("", "");
        }
        return item;
    }



    /**
     * Picks the address that decides the order's city. Types 0, 1 and 3 prefer the start address
     * and fall back to the end. Types 4 and 7 use only the start. Type 5 prefers the end and falls
     * back to the start. Any other SendType returns null.
     */
    protected SearchResultItem getSearchResultItem() {


        mSearchResultItem = null;

        switch (SendType) {
            case 0:
            case 1:
            case 3: //寄件帮我买,取件,以取寄件地址为准
                if(mStartSearchResultItem!=null){
                    mSearchResultItem = mStartSearchResultItem;
                }else{
                    if(mEndSearchResultItem!=null){
                        mSearchResultItem = mEndSearchResultItem;
                    }
                }
                break;
            case 4:
            case 7://帮帮忙
                if(mStartSearchResultItem!=null){
                    mSearchResultItem = mStartSearchResultItem;
                }
                break;
            case 5: //以收货地址为准
                if(mEndSearchResultItem!=null){
                    mSearchResultItem = mEndSearchResultItem;
                }else{
                    if(mStartSearchResultItem!=null){
                        mSearchResultItem = mStartSearchResultItem;
                    }
                }
                break;
        }

        return mSearchResultItem;

    }


    /**
     * 显示预约时间选择器
     */
    public void showAppointTimeDialog(TextView timeView,int IsImmediatelyHelpOpen,AppointmentTimeDialog.AppointmentTimeDialogCallback mCallBack) {

        hideAppointTimeDialog();
        // The minimum and maximum booking times come from the price rule of the deciding address,
        // so without an address the user gets a toast instead of a dialog.
        PriceRuleItem item = GetPriceRuleItem();
        if(item!=null){
            mAppiontTimeDialog = new AppointTimeDialog(mActivity,timeView,item.getSubscribeTimeMin(),item.getSubscribeTimeMax(),SendType,IsImmediatelyHelpOpen,10);

            mAppiontTimeDialog.setCallback(mCallBack);

            mAppiontTimeDialog.show();
        }else{
            Utility.toastGolbalMsg(mActivity,"请先选择地址,然后再选择时间");
        }

    }

    public void hideAppointTimeDialog(){
        if (mAppiontTimeDialog != null) {
            mAppiontTimeDialog.dismiss();
        }
        mAppiontTimeDialog = null;
    }

    public void showQueueTimeLengthNewDialog(TextView textView,AppointmentTimeDialog.AppointmentTimeDialogCallback mCallback) {

        // Requires a start address; the dialog opens with the current queue bounds, step and
        // length.
        if(mStartSearchResultItem==null){
            Utility.toastGolbalMsg(mActivity,"请先选择地址,然后再选择时间");
            return;
        }

        hideQueueTimeLengthNewDialog();
        mQueueTimeLengthDialog = new QueueTimeLengthNewDialog(mActivity,textView,QueueMinTime ,
                QueueMaxTime,QueueTimeUnitInterval,QueueTimeLength,1);
        mQueueTimeLengthDialog.setCallback(mCallback);
        mQueueTimeLengthDialog.show();
    }

    private void hideQueueTimeLengthNewDialog() {
        if (mQueueTimeLengthDialog != null) {
            mQueueTimeLengthDialog.dismiss();
        }
        mQueueTimeLengthDialog = null;
    }

    public void HideKeyboard() {
        // peekDecorView returns null before the window's decor exists, and hiding needs a window
        // token, so both checks skip the call early in the lifecycle.
        View v = mActivity.getWindow().peekDecorView();
        if (null != v) {
            if (v.getWindowToken() != null) {
                InputMethodManager inputmanger = (InputMethodManager) mActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }


    /**
     * 确认下单
     *
     * @param mPayTypeListBean
     */
    public void submitOrder(NetConnectionGetPayType.PayTypeListBean mPayTypeListBean) {


        // Opens the confirm screen only when both the pay-type list and a cost result exist;
        // otherwise the problem is only logged and nothing is shown to the user.
        if (mPayTypeListBean != null) {
            if (mCostResult != null) {
                Utility.statistics(mActivity, getClass().getSimpleName(),
                        FgbOrderConfirmActivity.class.getSimpleName(), "ToFgbOrderConfirmActivity");
                Intent intent = new Intent(mActivity,
                        FgbOrderConfirmActivity.class);
                PayMoneyReq payMoneyReq = new PayMoneyReq(0, mCostResult.getNeedPayMoney(), mPayTypeListBean);
                // The confirm screen receives the amount to pay, the cost result and TouBaoMoney;
                // its RESULT_OK comes back through onActivityResult.
                payMoneyReq.setPayNewOrderInfo(mCostResult, TouBaoMoney);
                intent.putExtra("PayMoneyReq", payMoneyReq);
                startActivityForResult(intent, PAY_REQ);
            } else {
                Log.e("feng", "mCostResult == null");
            }
        } else {
            Log.e("feng", "获取支付列表失败");
        }

    }


    public void setOnkeyboarddStateListener(InputMethodLayout.onKeyboardsChangeListener listener) {
        // Only one InputMethodLayout is kept: the previous one is released through OnDestory
        // before a new listener is installed.
        cancelKeyboarddStateListener();

        mInputMethodLayout = new InputMethodLayout(mActivity);
        mInputMethodLayout.setOnkeyboarddStateListener(listener);
    }

    private void cancelKeyboarddStateListener() {
        if(mInputMethodLayout!=null){
            mInputMethodLayout.OnDestory();
            mInputMethodLayout =null;
        }
    }

    /**
     * Stores a copy made by getNewSearchResultItem from the "StartResultItem" parcelable; any
     * exception, such as a wrong type under the key, is only printed and leaves the field
     * unchanged.
     */
    public void initStartSearchResultItem(Bundle bundle) {

        if(bundle!=null){
            try {
                SearchResultItem item = (SearchResultItem) bundle.getParcelable("StartResultItem");
                mStartSearchResultItem = SearchResultItem.getNewSearchResultItem(item);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Same as the start item, but reads "EndResultItem" into mEndSearchResultItem.
     */
    public void initEndSearchResultItem(Bundle bundle) {

        if(bundle!=null){
            try {
                SearchResultItem item = (SearchResultItem) bundle.getParcelable("EndResultItem");
                mEndSearchResultItem = SearchResultItem.getNewSearchResultItem(item);

            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * The "HomeQuickBean" parcelable feeds three fields through separate readers: this title, the
     * ID below and the note hint.
     */
    public void initQuickOperationTitle(Bundle mbundle) {

        if(mbundle!=null){
            try {
                HomeQuickBean item = (HomeQuickBean) mbundle.getParcelable("HomeQuickBean");
                if(item!=null){
                    QuickOperationTitle = item.getTitle();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    public void initQuickOperationID(Bundle mbundle) {

        if(mbundle!=null){
            try {
                HomeQuickBean item = (HomeQuickBean) mbundle.getParcelable("HomeQuickBean");
                if(item!=null){
                    // The numeric ID is stored as text because the cost request and the saved
                    // draft take a string.
                    QuickOperationsID = ""+item.getId();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * A missing or empty "UserNote" becomes "", but a null bundle leaves the previous note in
     * place.
     */
    public void initUserNote(Bundle bundle) {
        if(bundle!=null){
            UserNote = bundle.getString("UserNote");
            if(TextUtils.isEmpty(UserNote)){
                UserNote = "";
            }
        }
    }


    /**
     * 获取默认显示文字
     * @param bundle
     */
    public void initUserNoteHint(Bundle bundle) {
        if(bundle!=null){
            try {
                HomeQuickBean item = (HomeQuickBean) bundle.getParcelable("HomeQuickBean");
                if(item!=null){
                    UserNoteHint = item.getDescribe();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the confirm screen's RESULT_OK marks the order as added; a cancelled payment keeps
        // the draft and the screen.
        if (requestCode == PAY_REQ) {
            if (resultCode == Activity.RESULT_OK) {

                addOrderSuccess();
            }

        }
    }

    /**
     * A back press while the keyboard is open only closes it; a second press asks whether to
     * abandon the order.
     */
    public void goBackToMain() {

        if (KeyBoardIsShow) {
            HideKeyboard();
        } else {
            showCancelTipDialog();
        }
    }

    /**
     * 返回主页面
     */
    public void goBackHome(){
        // Leaving stops the cost request and deletes the locally saved draft before the host
        // switches to step -1.
        stopNetConCalcCost();
        mApplication.getBaseUserConfig().deleteIncompletedOrderInfo();
        mainSlidMenuActivity.SetStep(-1, null);
    }

    /**
     * Clearing the arguments removes "NewOrderBean" as well, so the next onStart sees the success
     * flag and returns home.
     */
    public void addOrderSuccess() {
        AddOrderSuccess = true;
        if(getArguments()!=null){
            getArguments().clear();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Arguments that still hold "NewOrderBean" block the return home; the flag is reset either
        // way, so it only acts on the onStart right after a success.
        if (!getArguments().containsKey("NewOrderBean")) {
            if (AddOrderSuccess) {
                //添加订单成功之后,返回主页面
                goBackHome();
            }
        }
        AddOrderSuccess = false;
    }

    /**
     * 打开使用须知
     */
    public void openUseNotice(){
        // The help page is opened for the city and county of the address chosen by
        // getSearchResultItem, so an address must be selected first.
        SearchResultItem searchResultItem = getSearchResultItem();
        if(searchResultItem!=null){
            String orderCity = searchResultItem.getCity();
            String orderCounty = searchResultItem.getCounty();
            MainSlidingMenuActivity.IntentWeb(mActivity, mApplication, "使用须知", "4005",
                    0, 0, 0, "", "", SendType, SubSendType, orderCity, orderCounty);
        }else{
            Utility.toastGolbalMsg(mActivity,"请先选择地址");
        }
    }

    /**
     * Fades the title bar in as the form scrolls over the map. Below refreshIconHeight everything
     * is reset to the transparent state. Above it, alpha = (scrollY - refreshIconHeight) /
     * (mapHeight - refreshIconHeight), kept between 0 and 1.
     */
    public void changeTitleBarAlpha(AppBar appBar, View refreshView, int scrollY, View fadeView) {

        int mapHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.addorder_map_visible_height);
        int refreshIconHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.addorder_refresh_icon_height);

        if(scrollY > refreshIconHeight){
            float startAlphaHeight = mapHeight - refreshIconHeight;
            float alphaScrollY = scrollY - refreshIconHeight;
            // For example, with mapHeight 300 and refreshIconHeight 50, scrollY 175 gives 125 /
            // 250 = 0.5: the root background gets alpha 127, the fade view 0.5 and the refresh
            // view 0.
            float alpha = alphaScrollY/startAlphaHeight;
            if(alpha>1){
                alpha = 1;
            }
            if(alpha<0){
                alpha = 0;
            }
            if(rootView!=null){
                rootView.setBackgroundColor(Color.argb((int)(255 * alpha), 241,241,241));
            }
            if(appBar!=null){
                // Once the scroll passes the map height, the bar turns opaque white and the icon
                // backgrounds vanish; before that the bar stays clear and the icon backgrounds
                // fade as 1 - alpha.
                if(scrollY - mapHeight >= 0){
                    appBar.setBackground(Color.argb(255,255,255,255));
                    appBar.setLefIconBgAlpha(0);
                    appBar.setRightBgAlpha(0);
                }else{
                    appBar.setBackground(Color.argb(0,255,255,255));
                    appBar.setLefIconBgAlpha(1-alpha);
                    appBar.setRightBgAlpha(1-alpha);
                }
                if(alpha==0){
                    appBar.setShowTitle(false);
                }else{
                    appBar.setShowTitle(true);
                }
                appBar.setTitleTxtAlpha(alpha);
                appBar.setLeftIconSize(DensityUtil.dip2px(mActivity, 45), DensityUtil.dip2px(mActivity,45));
                appBar.setRightIconSize(DensityUtil.dip2px(mActivity, 90), DensityUtil.dip2px(mActivity,45));
            }
            if(refreshView!=null){
                // Fades twice as fast as the title: it reaches 0 when alpha is 0.5.
                float refreshViewAlpha = 1-2*alpha;
                refreshView.setAlpha(refreshViewAlpha);

            }
            if(fadeView!=null){
                float fadeAlpha = 1-alpha;
                fadeView.setAlpha(fadeAlpha);
            }

        }else{
            if(refreshView!=null){
                refreshView.setAlpha(1);
            }
            if(fadeView!=null){
                fadeView.setAlpha(1);
            }
            if(rootView!=null){
                rootView.setBackgroundColor(Color.argb(0, 241,241,241));
            }
            if(appBar!=null){
                appBar.setShowTitle(false);
                appBar.setBackground(Color.argb(0,255,255,255));
                appBar.setTitleTxtAlpha(0);
                appBar.setLefIconBgAlpha(1);
                appBar.setRightBgAlpha(1);
                appBar.setLeftIconSize(DensityUtil.dip2px(mActivity, 45), DensityUtil.dip2px(mActivity,45));
                appBar.setRightIconSize(DensityUtil.dip2px(mActivity, 90), DensityUtil.dip2px(mActivity,45));
            }
        }
    }




    /**
     * Sets the bar title from sendType; 1 and 5 share a title, and any value not listed, including
     * -1, gets the same title as 4.
     */
    public void changeTitle(AppBar mAppBar, int sendType) {

        switch (sendType){
            case 0://寄件
                if(mAppBar!=null){
                    mAppBar.setTitle("帮我送");
                }else{
                    Log.i("Finals","mAppBar== NULL");
                }
                break;
            case 1://  帮我买
            case 5:
                if(mAppBar!=null){
                    mAppBar.setTitle("帮我买");
                }else{
                    Log.i("Finals","mAppBar== NULL");
                }
                break;
            case 3://取件
                if(mAppBar!=null){
                    mAppBar.setTitle("帮我取");
                }else{
                    Log.i("Finals","mAppBar== NULL");
                }
                break;
            case 4://代排队
                if(mAppBar!=null){
                    mAppBar.setTitle("代排队");
                }else{
                    Log.i("Finals","mAppBar== NULL");
                }
                break;
            case 7://帮帮忙
                if(mAppBar!=null){
                    mAppBar.setTitle("帮帮");
                }else{
                    Log.i("Finals","mAppBar== NULL");
                }
                break;
            default:
                if(mAppBar!=null){
                    mAppBar.setTitle("代排队");
                }else{
                    Log.i("Finals","mAppBar== NULL");
                }
                break;
        }
    }

    /**
     * Only SendType 0, 1 and 3 get distance tips, placed at the end address. Both a cost result
     * and that position are needed, or nothing is drawn.
     */
    public void updateDistanceTips(boolean isCalCost) {
        LatLng latLng = null;
        switch (SendType){
            case 0://寄件
            case 1://  帮我买
            case 3://取件
                if(mEndSearchResultItem!=null){
                    latLng = mEndSearchResultItem.getLatLng();
                }
                break;
        }

        if(mCostResult!=null&& latLng!=null){
            // The tip may change by itself only for orders whose Subscribe starts with "0", and
            // never when the estimate reports a finish minute of -1.
            boolean needAutoChanged = false;
            if (!TextUtils.isEmpty(Subscribe)
                    && Subscribe.startsWith("0")) {
                needAutoChanged = true;
            }
            if (mCostResult.getEstimateFinishMinute() == -1) {
                needAutoChanged = false;
            }
            if (mapViewFunction != null) {
                mapViewFunction.updateDistanceTips(mCostResult, latLng, needAutoChanged,isCalCost);
            }

        }

    }
    @FCallback
    public void onMapStatusChangeStart() {
        // The map keeps sending events through these @FCallback methods; isAdded prevents work on
        // a fragment that is not attached.
        if (isAdded()) {
            mapViewFunction.hideInfoWindow();
        }
    }

    @FCallback
    public void onMapStatusChangeFinish() {
        if (isAdded()) {
            updateDistanceTips(false);
        }
    }





    public void initMapView() {
        mainSlidMenuActivity.mapView.clear();
    }

    /**
     * Redraws the order map in a fixed order: clear, zoom 17, recenter, markers, route, snapshot.
     * For SendType 5 the start marker is left out, so only the end point is shown.
     */
    public void updateMapView(View rootView,SearchResultItem mStartSearchResultItem,SearchResultItem mEndSearchResultItem) {
        LatLng mStartLatLng = null;
        LatLng mEndLatLng = null;
        if (mStartSearchResultItem != null
                && SendType != 5) {

            mStartLatLng = mStartSearchResultItem.getLatLng();
        }
        if (mEndSearchResultItem != null) {
            mEndLatLng = mEndSearchResultItem.getLatLng();
        }

        mapViewFunction.clearBaiduMap();
        mapViewFunction.setMapStatus(17);
        changeMapCenter();


        mapViewFunction.ShowStartEndIcon(mStartLatLng, mEndLatLng, SendType);

        // Route type 3 is used unless the price rule of the deciding address gives its own
        // navigation type.
        int navigationType = 3;
        SearchResultItem searchResultItem =  getSearchResultItem();
        if(searchResultItem!=null){
            PriceRuleItem priceRuleItem = mApplication.getBaseAppConfig().getPriceRuleItem(searchResultItem.getCity(), searchResultItem.getCounty());
            if(priceRuleItem!=null){
                //发单页面规划路线
                navigationType = priceRuleItem.getNavigationType();
            }
        }

        mapViewFunction.planRouteAddOrder(mStartLatLng, mEndLatLng, navigationType);
        mapViewFunction.CutPictureAddOrder(rootView, mStartLatLng, mEndLatLng, false);

    }

    public void changeWindowSoftInputMode(int flag){
        mainSlidMenuActivity.changeWindowSoftInputMode(flag);
    }

    @Override
    public void onDestroy() {
        // Stops all four requests and closes every dialog and the keyboard listener before the map
        // helper is released, so no late callback finds a null mapViewFunction.
        stopGetPriceInfo();
        stopNetConCalcCost();
        stopCompleteOrderInfo();
        StopPayOrder();
        hideAddPriceTipsDialog();
        hideAppointTimeDialog();
        hideQueueTimeLengthNewDialog();
        hideCancelTipDialog();
        hideDistanceTipsDialog();
        cancelKeyboarddStateListener();
        if(mapViewFunction!=null){
            mapViewFunction.onDestory();
        }
        mapViewFunction = null;
        // Clearing the arguments keeps a recreated screen from reusing this draft's bundle.
        if(getArguments()!=null){
            getArguments().clear();
        }
        super.onDestroy();
    }

    /**
     * Pays with the already chosen mPayType, without the confirm screen. A success starts the
     * payment and marks the order as added, so the next onStart returns home.
     */
    private void directlyPay(){
        StopPayOrder();
        netConnectionPayOrder = new NetConnectionPayOrder(mActivity,
                new NetConnectionThread.FRequestCallBack() {
                    @Override
                    public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {

                        // Only the success path checks that the connection is still current; a
                        // failure from any request is shown as a toast.
                        if(connection==netConnectionPayOrder){
                            netConnectionPayOrder.StartPay();
                            addOrderSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                        Utility.toastGolbalMsg(mActivity,mCode.getMessage());
                    }

                    @Override
                    public void onCanceled(Object connection) {

                    }


                });


        netConnectionPayOrder.PostData(getOrderReq());
    }


    private void StopPayOrder() {
        if (netConnectionPayOrder != null) {
            netConnectionPayOrder.StopThread();
            netConnectionPayOrder = null;
        }

    }

    /**
     * Returns null when no cost result exists; otherwise it sends the amount to pay, TouBaoMoney,
     * enterprise 0 and the chosen payment type.
     */
    private PayMoneyReq getOrderReq(){
        PayMoneyReq payMoneyReq = null;
        if(mCostResult!=null){
            payMoneyReq  = new PayMoneyReq(0, mCostResult.getNeedPayMoney(), null);
            payMoneyReq.setPayNewOrderInfo(mCostResult, TouBaoMoney);
            payMoneyReq.setEnterpriseID(0);
            payMoneyReq.setPayType(mPayType);
        }
        return payMoneyReq;
    }




    public void showCancelTipDialog() {

        hideCancelTipDialog();
        mCancelTipDialog = new CommonDialog(mActivity, 0);
        mCancelTipDialog.setCommonTitle("是否取消发单");
        mCancelTipDialog.setCommonContent("取消发单后信息将会清除");
        mCancelTipDialog.setCancelButtonText("取消发单");
        mCancelTipDialog.setSureButtonText("继续发单");

        mCancelTipDialog.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListener() {

            @Override
            public void onClick(BaseDialog mDialog, int which) {

                // Only which == 0 abandons the order through goBackHome; any other choice just
                // closes the dialog and keeps the draft.
                if (which == 0) {

                    goBackHome();
                }
            }
        });
        mCancelTipDialog.show();

    }

    private void hideCancelTipDialog() {

        if (mCancelTipDialog != null) {
            mCancelTipDialog.dismiss();
        }
        mCancelTipDialog = null;

    }

    /**
     * Saves the draft only when at least one address is set, so an empty form never overwrites a
     * stored draft. A missing address side is saved as "" with coordinates 0.0.
     */
    public void saveOrderInfo(){
        if(mStartSearchResultItem !=null || mEndSearchResultItem !=null){
            NewOrderBean bean = new NewOrderBean();

            bean.setOrderType(0);
            bean.setSpecialType(mCompleteInfoReq.getIncubator());
            bean.setSendType(SendType);
            bean.setSubSendType(SubSendType);
            bean.setGoodsMoney(getGoodsMoney());
            bean.setReceiverPhone(mCompleteInfoReq.getReceiverPhone());
            bean.setUserPhone(mCompleteInfoReq.getPubUserMobile());
            bean.setCollectingMoney(mCompleteInfoReq.getCollectingMoney());
            bean.setQuickOperationID(QuickOperationsID);
            // A non-empty quick-operation title takes precedence over the goods type from the
            // completion request.
            if(!TextUtils.isEmpty(QuickOperationTitle)){
                bean.setGoodsType(QuickOperationTitle);
            }else{
                bean.setGoodsType(mCompleteInfoReq.getGoodsType());
            }

            String note = mCompleteInfoReq.getNote();
            // Keeps only the text after the first "($)" marker: "abc($)def" becomes "def" and
            // "($)def" becomes "def", while "abc($)" becomes "" because split drops trailing empty
            // parts.
            if(!TextUtils.isEmpty(note)&&note.contains("($)")){
                String[] strs = null;

                try{
                    strs = note.split("\\(\\$\\)");
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(strs!=null&&strs.length>1){
                    note = strs[1];
                }else{
                    note = "";
                }
            }
            bean.setNote(note);

            if(mStartSearchResultItem !=null){
                bean.setStartAddress(Utility.getJoinAddress(mStartSearchResultItem));
                bean.setStartX( mStartSearchResultItem .getLng());
                bean.setStartY(mStartSearchResultItem .getLat());
            }else{
                bean.setStartAddress("");
                bean.setStartX(0.0);
                bean.setStartY(0.0);
            }

            if(mEndSearchResultItem !=null){
                bean.setEndAddress(Utility.getJoinAddress(mEndSearchResultItem));
                bean.setEndX(mEndSearchResultItem.getLng());
                bean.setEndY(mEndSearchResultItem .getLat());
            }else{
                bean.setEndAddress("");
                bean.setEndX(0.0);
                bean.setEndY(0.0);
            }


            SearchResultItem searchResultItem = getSearchResultItem();

            String cityName = "";
            if(searchResultItem!=null){
                // Prefers the configured open-city name for the city and county, falling back to
                // the address's own city.
                cityName = mApplication.getBaseAppConfig().getOpenCityName(searchResultItem.getCity(),searchResultItem.getCounty());
                if (TextUtils.isEmpty(cityName)) {
                    cityName = searchResultItem.getCity();
                }
            }

            bean.setCityName(cityName);
            // Get, send and SendType 1 orders take the destination from the end address; type 5
            // reuses the order city with an empty county; all other types store empty destination
            // fields.
            if(OrderModel.isGetType(SendType)||
                    OrderModel.isSendType(SendType)||
                    1==SendType){
                if(mEndSearchResultItem !=null){
                    bean.setDesCityName(mEndSearchResultItem.getCity());
                    bean.setDesCountyName(mEndSearchResultItem.getCounty());
                }
            }else if(5==SendType){
                bean.setDesCityName(cityName);
                bean.setDesCountyName("");
            } else{
                bean.setDesCityName("");
                bean.setDesCountyName("");
            }

            // Marks the saved bean as an unfinished order; goBackHome deletes it through the same
            // user config.
            bean.setIsInCompletedOrder(1);
            mApplication.getBaseUserConfig().saveIncompletedOrderInfo(bean);
        }


    }

    /**
     * Protected hook that returns 0 here; an override changes the goods money stored by
     * saveOrderInfo.
     */
    protected int getGoodsMoney(){
        return 0;
    }

    /**
     * Allows the short-distance warning at most once per InitData: showDistanceTipsDialog sets it
     * to false.
     */
    private  boolean needJudgeDistance = true;
    /**
     * 判断发货和收货地址距离过近
     */
    private void judgeDistance(){
        // Only get and send types, with both addresses set, are checked. DistanceUtil gives the
        // straight-line distance in meters, which is compared with the system config's minimum
        // order distance.
        if(OrderModel.isGetType(SendType)||
                OrderModel.isSendType(SendType)){
            if(needJudgeDistance){
                if(mStartSearchResultItem!=null&&mEndSearchResultItem!=null){
                    double distance = DistanceUtil.getDistance(mStartSearchResultItem.getLatLng(),
                            mEndSearchResultItem.getLatLng());

                    int orderDistanceLess = mApplication.getBaseSystemConfig().getOrderDistanceLess();

                    if(distance<orderDistanceLess){
                        String title;
                        String content;
                        // The wording depends on whether the order is a send type or a get type.
                        if(OrderModel.isSendType(SendType)){
                            title = "发货和收货距离过近";
                            content = "请确认发货和收货地址是否填写正确";
                        }else{
                            title = "取货和收货距离过近";
                            content = "请确认取货和收货地址是否填写正确";
                        }

                        showDistanceTipsDialog(title,content);
                    }
                }
            }
        }
    }

    private void showDistanceTipsDialog(String title, String content) {
        hideDistanceTipsDialog();
        // The warning only informs: it has no click listener and does not block the cost request
        // that triggered it.
        mDistanceTipsDialog = new CommonDialog(mActivity, 1);

        mDistanceTipsDialog.setCommonTitle(title);
        mDistanceTipsDialog.setCommonContent(content);
        mDistanceTipsDialog.setSureButtonText("我知道了");

        mDistanceTipsDialog.show();
        needJudgeDistance = false;
    }

    private void hideDistanceTipsDialog() {

        if (mDistanceTipsDialog != null ) {
            mDistanceTipsDialog.dismiss();
        }
        mDistanceTipsDialog = null;

    }


    /**
     * Takes a fresh snapshot without clearing the map or planning a route, then refreshes the
     * distance tips; as in updateMapView, SendType 5 omits the start point.
     */
    public void cutPictureAddOrder(SearchResultItem mStartSearchResultItem,SearchResultItem mEndSearchResultItem){
        LatLng mStartLatLng = null;
        LatLng mEndLatLng = null;
        if (mStartSearchResultItem != null
                && SendType != 5) {

            mStartLatLng = mStartSearchResultItem.getLatLng();
        }
        if (mEndSearchResultItem != null) {
            mEndLatLng = mEndSearchResultItem.getLatLng();
        }
        changeMapCenter();
        if(mapViewFunction!=null){
            mapViewFunction.CutPictureAddOrder(rootView, mStartLatLng, mEndLatLng, false);
        }

        updateDistanceTips(false);


    }

    private void changeMapCenter() {

        // Centers the map horizontally and vertically at half of a 180dp header plus 40dp. For
        // example, if dip2px gives 360 for 180 and 80 for 40, y is 180 + 80 = 260 px.
        int []screens = DeviceUtils.getScreenSize(mActivity);
        float topheight = DensityUtil.dip2px(mActivity, 180);
        int x = screens[0] / 2;
        int y = (int)(topheight / 2) + DensityUtil.dip2px(mActivity, 40);
        if (mapViewFunction != null) {
            mapViewFunction.changeMapCenter(x, y);
        }
    }

    /**
     * Builds "start{透明}end :" and passes it to Utility.setNewText with the brace count from
     * Utility.getCount and a transparent color resource, at the 14sp content text size.
     */
    public void setSpecialTxt(TextView textView,String startStr,String endStr){

        StringBuilder builder  = new StringBuilder();

        builder.append(startStr);
        builder.append("{");
        builder.append("透明");
        builder.append("}");
        builder.append(endStr);
        builder.append(" :");
        int pxSize = getResources().getDimensionPixelSize(R.dimen.content_14sp);
        Utility.setNewText(mActivity,textView,builder.toString(),Utility.getCount(builder.toString(),"{","}"),pxSize,com.alvirel.chat.R.color.transparent,0);
    }



    /**
     * Receives the result of startGetPriceInfo; calls come only from the current request, and
     * showErrorMsg follows the toast already shown.
     */
    interface NetPriceInfoCallBack{
        void showPriceInfo(PriceBean mPriceBean);
        void showErrorMsg(String toastMsg);
    }

    /**
     * Receives the result of startNetConCalcCost: onCostCompleted gets the same result stored in
     * mCostResult, before the surcharge info and distance tips are updated.
     */
    interface NetCostCallBack{
        void onCostCompleted(PreCalcCostResult mCostResult);
        void showErrorMsg(String toastMsg);
    }

}
