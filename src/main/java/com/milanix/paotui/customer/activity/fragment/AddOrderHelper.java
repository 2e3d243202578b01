/*
 * Holds the draft of an order being entered and carries it from price lookup through cost
 * pre-calculation to the confirm screen, alongside the dialogs the order screen opens.
 * startGetPriceInfo asks for the city's price info, startNetConCalcCost builds a PreCalcReq from
 * the stored fields and asks for the cost, and both results go back through NetRequestCallBack.
 * checkAddMoney then leads, possibly through a surcharge notice, to orderPay, which posts the
 * completion request; on success submitOrder opens FgbOrderConfirmActivity. One FRequestCallBack
 * serves all three requests and routes by which connection field it matches, and each start method
 * cancels the previous request of its kind. onDestory stops the requests and releases dialogs,
 * recorder and player.
 */
package com.milanix.paotui.customer.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.utils.DistanceUtil;
import com.alvirel.activity.SelectAdressActivity;
import com.alvirel.bean.PayMoneyReq;
import com.alvirel.dialog.AddPhoneDialog;
import com.alvirel.dialog.CommonAddrDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.record.AudioPlayer;
import com.alvirel.record.FRecorderPlayer;
import com.alvirel.record.OnCompleteRecord;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.PriceBean;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.FgbOrderConfirmActivity;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConCalcCost;
import com.milanix.paotui.customer.asyn.net.NetConCompleteOrderInfo;
import com.milanix.paotui.customer.asyn.net.NetConGetPriceInfo;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetPayType;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.dialog.AddPriceTipsDialog;
import com.milanix.paotui.customer.model.CustomContentBean;
import com.milanix.paotui.customer.model.OrderEnterBean;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.req.CompleteInfoReq;
import com.milanix.paotui.customer.req.PreCalcCostResult;
import com.milanix.paotui.customer.req.PreCalcReq;
import com.milanix.paotui.customer.view.ClipBoardDialog;
import com.milanix.paotui.customer.view.DialogChoseServiceContent;
import com.milanix.paotui.customer.view.FgbGoodsWeightDialog;
import com.milanix.paotui.customer.view.FgbTransportToolsDialog;
import com.milanix.paotui.customer.view.PopWindowRelationAddr;
import com.milanix.paotui.customer.view.QueueTimeLengthNewDialog;
import com.milanix.paotui.customer.view.SafeMoneyDialog;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import finals.view.AppointmentTimeDialog;
import finals.view.drag.InputMethodLayout;

import java.util.HashMap;
import java.util.List;

public class AddOrderHelper {

    /**
     * Used to build the network connections, read resources and look up the application; the
     * Activity hosts dialogs and intents.
     */
    private Context mContext;
    private Activity mActivity;
    /**
     * May be null; results are then started from mActivity instead, with the same request codes.
     */
    private Fragment mFragment;
    private BaseApplication app;
    /**
     * Screen-side listener; if null, successes are dropped, including the completion step that
     * opens the confirm screen.
     */
    private NetRequestCallBack mNetRequestCallBack;
    // 时间选择对话框
    AppointmentTimeDialog timeDialog;
    // 用于判断是否有预约
    String Subscribe = "";
    String NoteContent;
    int GoodsInsuranceID = 0;
    int GoodsMoney;
    // 使用的优惠券ID
    String CouponID;
    // 发货类型
    int SendType;
    // 子发货类型
    int SubSendType;
    // 是否计算成本中
    boolean mIsCalcCosting;
    // 搜索的结果
    SearchResultItem mSearchResultItem, startAddResultItem, endAddResultItem;
    // 价格信息
    PriceBean mPriceBean;
    // 计算成本的结果
    PreCalcCostResult mCostResult;
    /**
     * Built once in initData and reused across submits: its mobiles feed getPreCalcReq, and
     * orderPay and startCompleteOrderInfo write into it before posting.
     */
    CompleteInfoReq mCompleteInfoReq;
    /**
     * Read by checkAddMoney to decide on the surcharge notice; this class itself only clears it.
     */
    AddPriceTipsDialog.AddPriceAllInfo mAddPriceAllInfo;
    /**
     * Rows for the service-content picker; the picker opens only when this is non-empty.
     */
    List<HashMap<String, String>> mServiceContentList;
    /**
     * Supplies the picker title and, for SendType 10, the warning text.
     */
    CustomContentBean mCustomContentBean;
    // 计算订单成本
    private NetConCalcCost mNetConCalcCost;
    /**
     * Kept so the shared callback can tell which request a response belongs to by reference.
     */
    private NetConGetPriceInfo mNetConGetPriceInfo;
    private NetConCompleteOrderInfo mNetCompleteOrderInfo;
    String CityName;
    // 价格凭据
    private String PriceToken;
    // 父订单价格凭据
    private String ParentPriceToken;
    String TopContent;
    private InputMethodLayout mInputMethodLayout;
    private AddPhoneDialog mAddPhoneDialog;
    private PopWindowRelationAddr mPopWindowRelationAddr;
    private ClipBoardDialog mBoardDialog;
    private QueueTimeLengthNewDialog mQueueTimeLengthDialog;
    private SafeMoneyDialog mSafeMoneyDialog;
    private DialogChoseServiceContent mFgbDialogChooseUUSpecialType;
    private AddPriceTipsDialog mAddPriceTipsDialog;
    private CommonDialog mDistanceTipsDialog;
    // 声音
    FRecorderPlayer mFRecorderPlayer;
    // 录音的最大时间
    float MaxTime = 15;
    // 声音播放器
    private AudioPlayer mAudioPlayer;
    /**
     * Created lazily by getHandler on the main looper; onDestory clears its queue and drops it.
     */
    private Handler mHandler;
    //取消录音
    boolean RecorderCancel = false;
    //是否不使用优惠券
    boolean NotUseCoupon;
    /**
     * EnterpriseID, TransportID and GoodsWeightId are copied into every PreCalcReq as they stand;
     * initData sets them to 0.
     */
    int EnterpriseID;
    int TransportID;
    int GoodsWeightId;
    private long StoreID = 0;
    String QuickOperationsID, QuickOperationsSubID;
    /**
     * Passed with the cost result into PayMoneyReq.setPayNewOrderInfo; initData sets it to "0".
     */
    String TouBaoMoney;
    /**
     * Forwarded unchanged to the address picker in both change-address methods.
     */
    OrderEnterBean mOrderEnterBean;
    boolean needPay = false;
    boolean isNewOrder = false;
    private FgbTransportToolsDialog mTransportToolsDialog;
    private FgbGoodsWeightDialog mFgbGoodsWeightDialog;
    boolean set_send_num_update = true;
    boolean set_receive_num_update = true;
    boolean set_contact_num_update = true;
    boolean IsAllGone = true;
    // 排队时长
    int QueueTimeLength = 30;
    // 最小间隔粒度
    int QueueTimeUnitInterval = 10;
    /**
     * QueueMinTime and QueueMaxTime bound the queue-length picker; QueueTimeUnitInterval is its
     * step and QueueTimeLength its start value.
     */
    int QueueMinTime = 30;
    int QueueMaxTime = 600;
    /**
     * Lets judgeDistance warn only once: showDistanceTipsDialog clears it, and only initData sets
     * it back to true.
     */
    private boolean needJudgeDistance = true;

    /**
     * Each method gets either a result with an empty message on success, or null values with the
     * response message on failure.
     */
    interface NetRequestCallBack {
        // 价格信息获取完成
        void showPriceInfo(PriceBean mPriceBean, String statusMessge);

        // 计算成本完成
        void onPreCalcComplete(PreCalcCostResult mCostResults, AddPriceTipsDialog.AddPriceAllInfo mAllInfo, String statusMessge);

    }

    /**
     * The request callback is built before initData so any request started later has it. SendType
     * is still 0 when initData runs, so the incubator part of specialType comes from the user
     * config.
     */
    public AddOrderHelper(Context mContext, Activity activity, Fragment fragment, NetRequestCallBack mNetRequestCallBack, OnCompleteRecord mCompleteRecord) {

        this.mContext = mContext;
        this.mActivity = activity;
        this.mFragment = fragment;
        this.app = Utility.getBaseApplication(mContext);
        this.mNetRequestCallBack = mNetRequestCallBack;
        initFRequestCallBack();
        initData(mCompleteRecord);
    }

    /**
     * Resets the draft to a blank order: zero ids and money, coupon "0", empty price tokens, no
     * cached results, and the distance warning re-armed.
     */
    private void initData(OnCompleteRecord mCompleteRecord) {
        // getPreCalcReq tests this string's leading "0"; with this default a SendType 4 order is
        // priced by queue length.
        Subscribe = "0|1|1900-01-01|1900-01-01";
        GoodsMoney = 0;
        GoodsInsuranceID = 0;
        CouponID = "0";
        PriceToken = "";
        ParentPriceToken = "";
        QuickOperationsID = "";
        QuickOperationsSubID = "";
        StoreID = 0;
        EnterpriseID = 0;
        TransportID = 0;
        GoodsWeightId = 0;

        mPriceBean = null;
        mCostResult = null;
        mAddPriceAllInfo = null;
        startAddResultItem = null;
        endAddResultItem = null;
        mHandler = null;
        NotUseCoupon = false;
        TouBaoMoney = "0";
        needJudgeDistance = true;
        // specialType is "<incubator>|<callMeWithTake>". For example, with SendType 10 the
        // incubator part is "0", giving "0|" followed by the configured value.
        String Incubator = getIncubator(SendType);
        String specialType = Incubator + "|" + app.getBaseUserConfig().getCallMeWithTake();
        mCompleteInfoReq = new CompleteInfoReq("", "", "", "", 0, specialType, 0, 0, "", 0);
        mInputMethodLayout = new InputMethodLayout(mActivity);
        // 音频录制
        if (mCompleteRecord != null) {
            mFRecorderPlayer = new FRecorderPlayer(mActivity, mCompleteRecord);
        }
        // 语音播放器
        try {
            mAudioPlayer = new AudioPlayer(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SendType 0, 1, 3, 5, 13 and 14 use the user's configured incubator value; every other type
     * gets "0".
     */
    private String getIncubator(int SendType) {
        String Incubator;
        switch (SendType) {
            case 0:
            case 1:
            case 3:
            case 5:
            case 13:
            case 14:
                Incubator = app.getBaseUserConfig().getIncubator();
                break;
            default:
                Incubator = "0";
                break;
        }
        return Incubator;
    }


    /**
     * Replaces mFRecorderPlayer with one bound to the given listener.
     */
    void initRecorderPlayer(OnCompleteRecord mCompleteRecord) {
        mFRecorderPlayer = new FRecorderPlayer(mActivity, mCompleteRecord);
    }

    /**
     * Shared by all three connections, so its handlers must decide by identity which request
     * answered.
     */
    private NetConnectionThread.FRequestCallBack mFRequestCallBack;

    private void initFRequestCallBack() {
        mFRequestCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object mBaseNetConnection, BaseNetConnection.ResponseCode mCode) {
                if (mNetRequestCallBack == null) {
                    return;
                }

                if (mNetConGetPriceInfo == mBaseNetConnection) {
                    // 价格信息
                    mNetRequestCallBack.showPriceInfo(mNetConGetPriceInfo.getPriceBean(), "");
                } else if (mNetConCalcCost == mBaseNetConnection) {
                    // 计算成本结果
                    mNetRequestCallBack.onPreCalcComplete(mNetConCalcCost.getCalcResult(), mNetConCalcCost.getAddPriceAllInfo(), "");
                } else if (mNetCompleteOrderInfo == mBaseNetConnection) {
                    // 订单信息补全完成
                    submitOrder(mNetCompleteOrderInfo.getPayTypeListBean());
                }
            }

            @Override
            public void onFailure(Object mBaseNetConnection, BaseNetConnection.ResponseCode mCode) {
                Utility.CommonToast(mContext, mCode);
                if (mNetRequestCallBack == null) {
                    return;
                }
                if (mNetConGetPriceInfo == mBaseNetConnection) {
                    // 价格信息
                    mNetRequestCallBack.showPriceInfo(null, mCode.getMessage());
                } else if (mNetConCalcCost == mBaseNetConnection) {
                    // 计算成本结果
                    mNetRequestCallBack.onPreCalcComplete(null, null, mCode.getMessage());
                }
            }

            // Cancellations are deliberately left silent; stop methods already null the field.
            @Override
            public void onCanceled(Object mBaseNetConnection) {

            }
        };
    }

    /**
     * Needs both the pay-type list from the completion response and a cost result; if either is
     * missing it only logs and the user stays on the form.
     */
    private void submitOrder(NetConnectionGetPayType.PayTypeListBean mPayTypeListBean) {
        if (mPayTypeListBean == null) {
            Log.e("feng", "支付列表获取失败");
            return;
        }
        if (mCostResult == null) {
            Log.e("feng", "mCostResult == null");
            return;
        }
        Intent intent = new Intent(mActivity, FgbOrderConfirmActivity.class);
        // The amount charged is the cost result's need-pay money; setPayNewOrderInfo then attaches
        // the rest of the cost result and the insured amount.
        PayMoneyReq mReq = new PayMoneyReq(0, mCostResult.getNeedPayMoney(), mPayTypeListBean);
        mReq.setPayNewOrderInfo(mCostResult, TouBaoMoney);
        intent.putExtra("PayMoneyReq", mReq);
        if (mFragment != null) {
            Utility.statistics(mActivity, mFragment.getClass().getSimpleName(), FgbOrderConfirmActivity.class.getSimpleName(), "ToFgbOrderConfirmActivity");
            // Request code 9 is how the host recognises the return from the confirm screen.
            mFragment.startActivityForResult(intent, 9);
        } else {
            Utility.statistics(mActivity, mActivity.getClass().getSimpleName(), FgbOrderConfirmActivity.class.getSimpleName(), "ToFgbOrderConfirmActivity");
            mActivity.startActivityForResult(intent, 9);
        }
    }

    /**
     * 获取价格信息
     *
     * @param mSearchResultItem
     */
    public void startGetPriceInfo(final SearchResultItem mSearchResultItem) {
        // 首先停止计算任务
        stopNetConCalcCost();
        // The cost request is cancelled too, because a new price lookup makes any cost in flight
        // stale.
        stopGetPriceInfo();
        // Coordinates are turned into strings by concatenation; the city-only overload passes
        // whatever defaults a fresh SearchResultItem holds.
        String lng = "" + mSearchResultItem.getLng();
        String lat = "" + mSearchResultItem.getLat();
        String city = mSearchResultItem.getCity();
        String county = mSearchResultItem.getCounty();
        final NetConGetPriceInfo.PriceReq req = new NetConGetPriceInfo.PriceReq(lng, lat, city, SendType, county, SubSendType);
        mNetConGetPriceInfo = new NetConGetPriceInfo(mContext, mFRequestCallBack);
        // Cached results are cleared at once so showPriceTips, the dialogs and isPreCalcComplete
        // don't use old values while the request runs.
        mPriceBean = null;
        mCostResult = null;
        mNetConGetPriceInfo.postData(req);

    }

    /**
     * Builds a SearchResultItem with only the city set and reuses the full lookup.
     */
    public void startGetPriceInfo(String CityName) {
        SearchResultItem mSearchResultItem = new SearchResultItem();
        mSearchResultItem.setCity(CityName);
        startGetPriceInfo(mSearchResultItem);
    }

    /**
     * 取消请求
     */
    private void stopGetPriceInfo() {
        // Nulling the field also makes any late response from the stopped request unmatched in the
        // callback.
        if (mNetConGetPriceInfo != null) {
            mNetConGetPriceInfo.StopThread();
            mNetConGetPriceInfo = null;
        }
    }


    /**
     * Order matters: the old request is stopped, the too-close warning may show without blocking,
     * and the old cost is cleared before the new request is posted.
     */
    public void startNetConCalcCost(SearchResultItem mSearchResultItem, SearchResultItem endAddResultItem) {
        // 首先停止计算任务
        stopNetConCalcCost();
        judgeDistance();
        mCostResult = null;

        mNetConCalcCost = new NetConCalcCost(mContext, mFRequestCallBack);

        PreCalcReq mPreCalcReq = getPreCalcReq(mSearchResultItem, endAddResultItem);
        if (mPreCalcReq != null) {
            mNetConCalcCost.postData(mPreCalcReq);
        }
    }

    /**
     * Fills a PreCalcReq from the addresses and the draft fields. Which address supplies the city
     * depends on SendType, and an unlisted SendType sends empty addresses with distance 0.
     */
    private PreCalcReq getPreCalcReq(SearchResultItem mSearchResultItem,
                                     SearchResultItem endAddResultItem) {
        PreCalcReq mPreCalcReq = new PreCalcReq();

        String city = "", county = "", startAddress = "", StartLocation = "", endAddress = "", endLocation = "";
        String DesCityName = "";
        long Distance = 0, startAddressID = 0, endAddressID = 0;
        // SendType 5 takes city, county and destination city from the end address and sends no
        // start address.
        if (SendType == 5) {
            if (endAddResultItem != null) {
                city = endAddResultItem.getCity();
                county = endAddResultItem.getCounty();
                endAddress = Utility.getJoinAddress(endAddResultItem);
                // Locations are sent as "lng|lat".
                endLocation = endAddResultItem.getLng() + "|" + endAddResultItem.getLat();
                endAddressID = endAddResultItem.getID();
                DesCityName = endAddResultItem.getCity();
            }
        } else if (SendType == 1
                || SendType == 0
                || SendType == 3
                || SendType == 12
                || SendType == 11
                || SendType == 14
                || SendType == 13) {
            if (mSearchResultItem != null) {
                city = mSearchResultItem.getCity();
                county = mSearchResultItem.getCounty();
                startAddress = Utility.getJoinAddress(mSearchResultItem);
                StartLocation = mSearchResultItem.getLng() + "|" + mSearchResultItem.getLat();
                startAddressID = mSearchResultItem.getID();
            }
            if (endAddResultItem != null) {
                endAddress = Utility.getJoinAddress(endAddResultItem);
                endLocation = endAddResultItem.getLng() + "|" + endAddResultItem.getLat();
                endAddressID = endAddResultItem.getID();
                DesCityName = endAddResultItem.getCity();
            }
        } else if (SendType == 10
                || SendType == 7
                || SendType == 8
                || SendType == 4
                || OrderModel.isMonkeySendType(SendType)
                ) {
            if (mSearchResultItem != null) {
                city = mSearchResultItem.getCity();
                county = mSearchResultItem.getCounty();
                startAddress = Utility.getJoinAddress(mSearchResultItem);
                StartLocation = mSearchResultItem.getLng() + "|" + mSearchResultItem.getLat();
                startAddressID = mSearchResultItem.getID();
            }
            // 非预约时以排队时长代替距离
            if (SendType == 4
                    && Subscribe.startsWith("0")) {
                Distance = QueueTimeLength;
            }
        }

        String PubUserMobile = mCompleteInfoReq.getPubUserMobile();
        String ReceiverMobile = mCompleteInfoReq.getReceiverPhone();

        mPreCalcReq.setDistance(Distance);
        mPreCalcReq.setSendType(SendType);
        mPreCalcReq.setCity(city);
        mPreCalcReq.setCounty(county);
        mPreCalcReq.setStartAddress(startAddress);
        mPreCalcReq.setStartLocation(StartLocation);
        mPreCalcReq.setEndAddress(endAddress);
        mPreCalcReq.setEndLocation(endLocation);
        mPreCalcReq.setSubscribe(Subscribe);
        mPreCalcReq.setGoodsMoney(GoodsMoney);
        mPreCalcReq.setGoodsInsuranceID(GoodsInsuranceID);
        mPreCalcReq.setCouponID(CouponID);
        mPreCalcReq.setPriceToken(PriceToken);
        mPreCalcReq.setParentPriceToken(ParentPriceToken);
        mPreCalcReq.setStoreID(StoreID);
        mPreCalcReq.setStartAddressID(startAddressID);
        mPreCalcReq.setEndAddressID(endAddressID);
        // Both numbers are sent only when both pass the mobile check; if either fails, neither is
        // set.
        if (FormatUtile.checkMobile(PubUserMobile)
                && FormatUtile.checkMobile(ReceiverMobile)) {
            mPreCalcReq.setPubUserMobile(PubUserMobile);
            mPreCalcReq.setReceiverMobile(ReceiverMobile);
        }
        mPreCalcReq.setQuickOperationsID(QuickOperationsID);
        mPreCalcReq.setEnterpriseID(EnterpriseID);
        mPreCalcReq.setTransportID(TransportID);
        mPreCalcReq.setGoodsWeightId(GoodsWeightId);
        mPreCalcReq.setQuickOperationsSubID(QuickOperationsSubID);
        mPreCalcReq.setSubSendType(SubSendType);
        // The driver-relation value of the completion request is sent as the UDriverFirst flag.
        mPreCalcReq.setUDriverFirst(mCompleteInfoReq.getDriverRelation());
        mPreCalcReq.setDesCityName(DesCityName);
        return mPreCalcReq;
    }

    /**
     * 取消请求
     */
    private void stopNetConCalcCost() {
        if (mNetConCalcCost != null) {
            mNetConCalcCost.StopThread();
            mNetConCalcCost = null;
        }
    }

    /**
     * Mutates the given request, normally the shared mCompleteInfoReq, by copying each address's
     * contact name into it before posting.
     */
    private void startCompleteOrderInfo(CompleteInfoReq req) {
        // 首先停止计算任务
        stopCompleteOrderInfo();
        if (startAddResultItem != null) {
            req.setTakeUserName(startAddResultItem.getLinkMan());
        }
        if (endAddResultItem != null) {
            req.setReceiverName(endAddResultItem.getLinkMan());
        }
        mNetCompleteOrderInfo = new NetConCompleteOrderInfo(mContext, mFRequestCallBack);
        mNetCompleteOrderInfo.postData(req);
    }

    /**
     * 取消请求
     */
    private void stopCompleteOrderInfo() {
        if (mNetCompleteOrderInfo != null) {
            mNetCompleteOrderInfo.StopThread();
            mNetCompleteOrderInfo = null;
        }
    }

    /**
     * The dialog is made once and reused. It opens only once price info is loaded with at least
     * one transport option and it isn't already showing.
     */
    void showTransportToolsDialog() {
        if (mTransportToolsDialog == null) {
            mTransportToolsDialog = new FgbTransportToolsDialog(mContext);
        }
        if (mPriceBean != null && mPriceBean.TransportList.size() > 0
                && !mTransportToolsDialog.isShowing()) {
            mTransportToolsDialog.updateAdapter(mPriceBean.TransportList);
            mTransportToolsDialog.show();
        }
    }

    //显示重量窗口
    void showGoodsWeightDialog() {
        // Same pattern as the transport dialog, with the weight surcharge list and the current
        // SendType.
        if (mFgbGoodsWeightDialog == null) {
            mFgbGoodsWeightDialog = new FgbGoodsWeightDialog(mActivity);
        }
        if (mPriceBean != null && mPriceBean.GoodsWeightAddFeeList.size() > 0
                && !mFgbGoodsWeightDialog.isShowing()) {
            mFgbGoodsWeightDialog.updateAdapter(mPriceBean.GoodsWeightAddFeeList);
            mFgbGoodsWeightDialog.setSendType(SendType);
            mFgbGoodsWeightDialog.show();
        }
    }

    /**
     * Submit entry point: the surcharge notice appears only when the surcharge total is above 0
     * and the system config flag equals 1; otherwise payment starts at once.
     */
    public void checkAddMoney() {
        if (mAddPriceAllInfo != null
                && mAddPriceAllInfo.totoalMoney > 0
                && app.getBaseSystemConfig().getIsShowAddPriceTips() == 1) {
            showAddPriceTipsDialog();
        } else {
            orderPay();
        }
    }

    /**
     * Rebuilt on each call so it shows the current surcharge info; payment goes on only when the
     * user taps the button.
     */
    private void showAddPriceTipsDialog() {
        if (mAddPriceTipsDialog != null) {
            mAddPriceTipsDialog.dismiss();
        }
        mAddPriceTipsDialog = null;
        mAddPriceTipsDialog = new AddPriceTipsDialog(mActivity);
        mAddPriceTipsDialog.InitData(mAddPriceAllInfo);
        mAddPriceTipsDialog.setOnIKnowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddPriceTipsDialog.dismiss();
                orderPay();
            }
        });
        mAddPriceTipsDialog.show();
    }

    /**
     * Precondition: mCostResult must be set, i.e. isPreCalcComplete is true; its price token ties
     * the completion request to the priced cost.
     */
    private void orderPay() {
        mCompleteInfoReq.setPriceToken(mCostResult.getPriceToken());
        startCompleteOrderInfo(mCompleteInfoReq);
    }

    /**
     * The old dialog's callback is detached before it is dismissed so it cannot report into the
     * new selection. A dialog opens only when an address exists and a price rule is found; without
     * a rule nothing is shown.
     */
    void showAppointmentTimeDialog(AppointmentTimeDialog.AppointmentTimeDialogCallback mCallBack, TextView mTextView, int IsImmediatelyHelpOpen) {
        if (timeDialog != null) {
            timeDialog.setCallback(null);
            try {
                timeDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (startAddResultItem == null && endAddResultItem == null) {
            Utility.toastGolbalMsg(mActivity, "请先选择地址,然后再选择时间");
        } else {
            PriceRuleItem mPriceRuleItem = GetPriceRuleItem();
            if (mPriceRuleItem != null) {
                // Passed to the dialog as its time step, fixed at 10.
                int unitToken = 10;
                timeDialog = new AppointmentTimeDialog(mActivity, mTextView, mPriceRuleItem.getSubscribeTimeMin(), mPriceRuleItem.getSubscribeTimeMax(), SendType, IsImmediatelyHelpOpen, unitToken);
                timeDialog.setCallback(mCallBack);
                try {
                    timeDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据mSearchResultItem获取该城市的PriceRuleItem对象
     *
     * @return
     */
    public PriceRuleItem GetPriceRuleItem() {
        // getSearchResultItem also stores its result in the field this.mSearchResultItem, which
        // the lookup below reads, so both refer to the same item. With no address the rule is
        // looked up with empty city and county.
        PriceRuleItem mPriceRuleItem;
        SearchResultItem mSearchResultItem = getSearchResultItem();
        if (mSearchResultItem != null)
            mPriceRuleItem = app.getBaseAppConfig().getPriceRuleItem(this.mSearchResultItem.getCity(), this.mSearchResultItem.getCounty());
        else
            mPriceRuleItem = app.getBaseAppConfig().getPriceRuleItem("",
                    "");
        return mPriceRuleItem;
    }

    /**
     * Picks the address whose city governs pricing and also stores it in mSearchResultItem.
     * Examples: SendType 5 with both addresses gives the end one; SendType 4 with only an end
     * address gives null; a SendType not in these cases always gives null.
     */
    public SearchResultItem getSearchResultItem() {
        mSearchResultItem = null;
        switch (SendType) {
            case 0:
            case 1:
            case 3:
            case 11:
            case 12:
            case 13:
            case 14:
                if (startAddResultItem != null) {
                    mSearchResultItem = startAddResultItem;
                } else if (endAddResultItem != null) {
                    mSearchResultItem = endAddResultItem;
                }
                break;
            case 4:
            case 7:
            case 8:
            case 10:
            case 16:
                if (startAddResultItem != null) {
                    mSearchResultItem = startAddResultItem;
                }
                break;
            case 5:
                if (endAddResultItem != null) {
                    mSearchResultItem = endAddResultItem;
                } else if (startAddResultItem != null) {
                    mSearchResultItem = startAddResultItem;
                }
                break;
        }
        return mSearchResultItem;
    }

    /**
     * 跳转地址选择修改
     */
    void changeSendAddress() {
        // If there is no start address the end one is shown instead and the current-location
        // option is turned off. For SendType 1 and 5 a copy of the end address is also sent; the
        // result comes back with request code 6 and addressType 1.
        Intent intent = new Intent(mActivity, SelectAdressActivity.class);
        if (startAddResultItem != null) {
            intent.putExtra("SearchResultItem", startAddResultItem);
        } else {
            intent.putExtra("SearchResultItem", endAddResultItem);
            intent.putExtra("IsShowCurrentAddr", false);
        }
        if (SendType == 1 || SendType == 5) {
            intent.putExtra("EndResultItem", SearchResultItem.clonSearchResltItem(endAddResultItem));
        }
        intent.putExtra("addressType", 1);
        intent.putExtra("SendType", SendType);
        intent.putExtra("OrderEnterBean", mOrderEnterBean);
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, 6);
        } else {
            mActivity.startActivityForResult(intent, 6);
        }
    }

    /**
     * 跳转地址选择修改
     */
    void changeReceiveAddress() {
        // Mirror of changeSendAddress for the end address: addressType 2, request code 7, and no
        // extra end item.
        Intent intent = new Intent(mActivity, SelectAdressActivity.class);
        if (endAddResultItem != null) {
            intent.putExtra("SearchResultItem", endAddResultItem);
        } else {
            intent.putExtra("SearchResultItem", startAddResultItem);
            intent.putExtra("IsShowCurrentAddr", false);
        }
        intent.putExtra("addressType", 2);
        intent.putExtra("SendType", SendType);
        intent.putExtra("OrderEnterBean", mOrderEnterBean);
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, 7);
        } else {
            mActivity.startActivityForResult(intent, 7);
        }
    }


    /**
     * Lazily created so that after onDestory a later call gets a fresh handler rather than the
     * cleared one.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * Does nothing once onDestory has dropped the layout.
     */
    public void setOnkeyboarddStateListener(InputMethodLayout.onKeyboardsChangeListener onKeyboardsChangeListener) {
        if (mInputMethodLayout != null) {
            mInputMethodLayout.setOnkeyboarddStateListener(onKeyboardsChangeListener);
        }
    }

    /**
     * 设置播放动画方式
     */
    void setVoiceView(View mRelateView) {
        if (mAudioPlayer != null) {
            mAudioPlayer.setVoiceView(mRelateView);
        }
    }

    /**
     * Plays only when a recording file exists and the player was created; the path is the
     * recorder's file.
     */
    public void PlayAudio() {
        if (mFRecorderPlayer != null && mFRecorderPlayer.getRecordFile() != null) {
            if (mAudioPlayer != null) {
                mAudioPlayer.PlayAudio(this.mFRecorderPlayer.getRecordFile().getAbsolutePath());
            }
        }
    }


    /**
     * Deletes only when the recorder has a current file.
     */
    void deleteAudioFile() {
        if (mFRecorderPlayer != null && mFRecorderPlayer.getRecordFile() != null) {
            mFRecorderPlayer.DelFile();
        }
    }

    /**
     * 隐藏键盘
     */
    public void HideKeyboard() {
        // peekDecorView does not create the decor view, so before it exists, or when it has no
        // window token, the keyboard is left alone.
        View v = mActivity.getWindow().peekDecorView();
        if (v != null && v.getWindowToken() != null) {
            InputMethodManager inputmanger = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * An empty list shows nothing; otherwise the single dialog is refreshed with the list and the
     * text it fills.
     */
    void showTipsDialog(List<String> mList, Editable mEditText) {
        if (mList.size() == 0) {
            return;
        } else {
            if (mBoardDialog == null) {
                mBoardDialog = new ClipBoardDialog(mActivity);
            }
            mBoardDialog.UpdateList(mList, mEditText);
            mBoardDialog.show();
        }
    }

    /**
     * Recreated each time; the title comes from mCustomContentBean and is null without it.
     */
    void showDialogChoseServiceContent() {
        if (mServiceContentList != null && mServiceContentList.size() > 0) {
            String title = null;
            if (mCustomContentBean != null) {
                title = mCustomContentBean.getRelationLabelName();
            }
            if (mFgbDialogChooseUUSpecialType != null) {
                mFgbDialogChooseUUSpecialType.dismiss();
            }
            mFgbDialogChooseUUSpecialType = null;
            mFgbDialogChooseUUSpecialType = new DialogChoseServiceContent(mActivity, mFragment, title);
            mFgbDialogChooseUUSpecialType.updateData(mServiceContentList);
            if (!mFgbDialogChooseUUSpecialType.isShowing()) {
                mFgbDialogChooseUUSpecialType.show();
            }
        }
    }

    /**
     * The reason text is shown with its brace-marked parts styled. Their colour depends on
     * SendType: 11 or 12 use one colour, 13 or 14 another, and every other type uses the theme
     * text colour.
     */
    void updatePriceTips(String addFeeReason, TextView priceup_tip1) {
        if (priceup_tip1 == null) {
            return;
        }
        if (!TextUtils.isEmpty(addFeeReason)) {
            priceup_tip1.setVisibility(View.VISIBLE);
            int color = R.color.theme_text;
            switch (SendType) {
                case 11:
                case 12:
                    color = R.color.color_c9a96e;
                    break;
                case 13:
                case 14:
                    color = R.color.color_ffcb02;
                    break;
            }
            int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.content_15sp);
            Utility.setNewText(mActivity, priceup_tip1, addFeeReason, Utility.getCount(addFeeReason, "{", "}"), textSize, color, Typeface.NORMAL);
        } else {
            priceup_tip1.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden first, then shown if either the price info or the cost result carries a surcharge
     * reason.
     */
    void showPriceTips(TextView priceup_tip) {
        priceup_tip.setVisibility(View.GONE);
        if (mPriceBean != null && !TextUtils.isEmpty(mPriceBean.getAddFeeReason())) {
            priceup_tip.setVisibility(View.VISIBLE);
        }

        if (mCostResult != null && !TextUtils.isEmpty(mCostResult.getAddFeeReason())) {
            priceup_tip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A selected TextView is always hidden. Otherwise the text depends on SendType and is still
     * hidden when no price rule exists: for example SendType 7 with a help-money hint but no rule
     * for the city stays hidden.
     */
    void showWarningTipsView(TextView tv) {
        if (tv == null) {
            return;
        }
        if (tv.isSelected()) {
            tv.setVisibility(View.GONE);
            return;
        }
        PriceRuleItem mPriceRuleItem = GetPriceRuleItem();
        String text = "";
        switch (SendType) {
            case 1:
            case 5:
                if (mPriceRuleItem != null) {
                    text = mPriceRuleItem.getNearByBuyNote();
                }
                break;
            case 7:
            case 16:
                if (mPriceBean != null) {
                    text = mPriceBean.getHelpMoneyHint();
                }
                break;
            case 10:
                if (mCustomContentBean != null) {
                    text = mCustomContentBean.getCostText();
                }
                break;
        }
        if (mPriceRuleItem == null || TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only a valid mobile number in the field triggers the popup, which is created once and
     * refilled with the number and address-book ids on each call.
     */
    void showRelationAddrPopWindow(EditText mEdit, int AddressBookID, int AddressBookType) {
        if (mEdit == null || !FormatUtile.checkMobile(mEdit.getText().toString())) {
            return;
        }

        if (mPopWindowRelationAddr == null) {
            mPopWindowRelationAddr = new PopWindowRelationAddr(mActivity, mFragment);
        }
        mPopWindowRelationAddr.InitData(SendType, mEdit, mEdit.getText().toString(), AddressBookID, AddressBookType);
    }

    /**
     * Needs a start address. The picker is rebuilt each time, starting from the current
     * QueueTimeLength within QueueMinTime to QueueMaxTime in QueueTimeUnitInterval steps, by
     * default 30 to 600 in steps of 10.
     */
    void showQueueTimeLengthNewDialog(AppointmentTimeDialog.AppointmentTimeDialogCallback mCallBack, TextView mTextView) {
        if (startAddResultItem == null) {
            Utility.toastGolbalMsg(mActivity, "请先选择地址,然后再选择时间");
        } else {
            if (mQueueTimeLengthDialog != null) {
                mQueueTimeLengthDialog.setCallback(null);
                try {
                    mQueueTimeLengthDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mQueueTimeLengthDialog = null;
            mQueueTimeLengthDialog = new QueueTimeLengthNewDialog(mActivity, mTextView, QueueMinTime, QueueMaxTime, QueueTimeUnitInterval, QueueTimeLength);
            mQueueTimeLengthDialog.setCallback(mCallBack);
            if (!mQueueTimeLengthDialog.isShowing()) {
                try {
                    mQueueTimeLengthDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True only once a cost result is stored; orderPay relies on this.
     */
    boolean isPreCalcComplete() {
        return mCostResult != null;
    }

    /**
     * Text that is not a number counts as 0, and negatives are raised to 0. Returns true, storing
     * the new value, only when it changed. Example: "abc" with GoodsMoney 200 becomes 0 and
     * returns true; "-5" with GoodsMoney 0 returns false.
     */
    boolean checkGoodsMoney(EditText editText) {
        if (editText != null) {
            int money = 0;
            try {
                money = Integer.parseInt(editText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (money < 0) {
                money = 0;
            }
            if (money != GoodsMoney) {
                GoodsMoney = money;
                return true;
            }
        }
        return false;
    }

    /**
     * Reused dialog that opens only with a non-empty insurance list. It gets the current pricing
     * address, which may be null.
     */
    void showSafeMoneyDialog(SafeMoneyDialog.OnOldInsuranceSelectedListener listener) {
        if (mSafeMoneyDialog == null) {
            mSafeMoneyDialog = new SafeMoneyDialog(mActivity, "选择保价");
        }
        if (mPriceBean != null && mPriceBean.InsuranceList.size() > 0
                && !mSafeMoneyDialog.isShowing()) {
            mSafeMoneyDialog.InitData(mPriceBean.InsuranceList);
            SearchResultItem mSearchResultItem = getSearchResultItem();
            mSafeMoneyDialog.setOrderSearchResultItem(mSearchResultItem);
            mSafeMoneyDialog.setOnOldInsuranceSelectedListener(listener);
            mSafeMoneyDialog.show();
        }
    }


    /**
     * Opens the usage-notes page for the current pricing address's city and county with the
     * current send types; without an address it only asks the user to pick one.
     */
    void openUserNotification(String simpleName) {
        SearchResultItem mSearchResultItem = getSearchResultItem();
        if (mSearchResultItem != null) {
            String cityName = mSearchResultItem.getCity();
            String countyName = mSearchResultItem.getCounty();
            String className = WebViewtActivity.class.getSimpleName();
            Utility.statistics(mActivity, simpleName, className, "ToUseKnown");
            MainSlidingMenuActivity.IntentWeb(mActivity, app, "使用须知", "4005", 0, 0, 0, "", "",
                    SendType, SubSendType, cityName, countyName);
        } else {
            Utility.toastGolbalMsg(mActivity, "请先选择地址");
        }
    }

    /**
     * Unlike showWarningTipsView, this uses the help-money hint for every SendType and needs no
     * price rule.
     */
    public void showAddOrderTipsView(TextView tv) {
        if (tv == null) {
            return;
        }
        String text = "";
        // 接单员加价提示
        if (mPriceBean != null) {
            text = mPriceBean.getHelpMoneyHint();
        }
        if (!TextUtils.isEmpty(text)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Any earlier phone dialog is dismissed first. The sendType passed in is used, not the
     * helper's field.
     */
    void showAddPhoneDialog(SearchResultItem searchResultItem, int sendType, int addressType, CommonAddrDialog.OnAddrSelectedListener listener) {
        hideAddPhoneDialog();
        mAddPhoneDialog = new AddPhoneDialog(mContext);
        mAddPhoneDialog.updateData(searchResultItem, sendType, addressType);
        mAddPhoneDialog.setOnAddrSelectedListener(listener);
        mAddPhoneDialog.show();
    }

    private void hideAddPhoneDialog() {
        if (mAddPhoneDialog != null) {
            mAddPhoneDialog.dismiss();
        }
        mAddPhoneDialog = null;
    }

    /**
     * Only for get or send order types, and only while needJudgeDistance holds and both addresses
     * are set. Example: a configured minimum of 100 and a computed distance of 80 gives the
     * warning; the cost request still goes ahead.
     */
    private void judgeDistance() {
        String title, content;
        if (!OrderModel.isGetType(SendType) && !OrderModel.isSendType(SendType)) {
            return;
        }
        if (needJudgeDistance && startAddResultItem != null && endAddResultItem != null) {
            double distances = DistanceUtil.getDistance(startAddResultItem.getLatLng(), endAddResultItem.getLatLng());
            int orderDistanceLess = app.getBaseSystemConfig().getOrderDistanceLess();
            if (distances < orderDistanceLess) {
                if (OrderModel.isSendType(SendType)) {
                    title = "发货和收货距离过近";
                    content = "请确认发货和收货地址是否填写正确";
                } else {
                    title = "取货和收货距离过近";
                    content = "请确认取货和收货地址是否填写正确";
                }
                showDistanceTipsDialog(title, content);
            }
        }
    }

    /**
     * Clearing needJudgeDistance here keeps the warning from repeating on every recalculation
     * until initData runs again.
     */
    private void showDistanceTipsDialog(String title, String content) {
        hideDistanceTipsDialog();
        mDistanceTipsDialog = new CommonDialog(mActivity, 1);
        mDistanceTipsDialog.setCommonTitle(title);
        mDistanceTipsDialog.setCommonContent(content);
        mDistanceTipsDialog.setSureButtonText("我知道了");
        mDistanceTipsDialog.show();
        needJudgeDistance = false;
    }

    private void hideDistanceTipsDialog() {
        if (mDistanceTipsDialog != null) {
            mDistanceTipsDialog.dismiss();
        }
        mDistanceTipsDialog = null;
    }

    /**
     * Stops all three requests so no response can reach the screen after teardown. It also
     * releases the input layout, audio player, recorder and handler queue, and dismisses the
     * dialogs it tracks.
     */
    public void onDestory() {

        hideAddPhoneDialog();

        stopGetPriceInfo();

        stopNetConCalcCost();

        stopCompleteOrderInfo();

        hideDistanceTipsDialog();

        if (mTransportToolsDialog != null) {
            mTransportToolsDialog.dismiss();
        }
        mTransportToolsDialog = null;

        if (mFgbGoodsWeightDialog != null) {
            mFgbGoodsWeightDialog.dismiss();
        }
        mFgbGoodsWeightDialog = null;

        if (mAddPriceTipsDialog != null) {
            mAddPriceTipsDialog.dismiss();
        }
        mAddPriceTipsDialog = null;

        if (mInputMethodLayout != null) {
            mInputMethodLayout.OnDestory();
        }
        mInputMethodLayout = null;

        if (mAudioPlayer != null) {
            mAudioPlayer.onDestory();
        }
        mAudioPlayer = null;

        if (mFRecorderPlayer != null) {
            mFRecorderPlayer.onDestory();
        }
        mFRecorderPlayer = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mBoardDialog != null) {
            mBoardDialog.dismiss();
        }
        mBoardDialog = null;
        // The relation popup is both dismissed and destroyed, unlike the dialogs, which are only
        // dismissed.
        if (mPopWindowRelationAddr != null) {
            mPopWindowRelationAddr.dismiss();
            mPopWindowRelationAddr.onDestory();
        }
        mPopWindowRelationAddr = null;

        if (mQueueTimeLengthDialog != null) {
            mQueueTimeLengthDialog.dismiss();
        }
        mQueueTimeLengthDialog = null;

        if (mSafeMoneyDialog != null) {
            mSafeMoneyDialog.dismiss();
        }
        mSafeMoneyDialog = null;

        if (timeDialog != null) {
            timeDialog.dismiss();
        }
        timeDialog = null;
    }

}
