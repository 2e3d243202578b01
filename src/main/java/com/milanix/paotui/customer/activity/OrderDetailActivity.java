/*
 * Shows one delivery order by its id: it fetches the order, picks a page title and a body fragment
 * from the order's state and send type, and shows the map only for states that need it. onResume
 * starts a detail fetch and onPause stops it. A successful fetch runs initViewData, which for
 * active states starts a background trace refresh. When that refresh reports a state change, it
 * sends a local broadcast that this activity's own receiver turns back into a new detail fetch.
 * Payments, cancellation, feedback and sharing start other activities or dialogs, and the results
 * come back through onActivityResult, @FCallback methods or local broadcasts.
 */
package com.milanix.paotui.customer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.dramenia.activity.FeedbackChatNewActivity;
import com.dramenia.activity.FeedbackPageNewActivity;
import com.alvirel.activity.BaseOrderDBActivity;
import com.alvirel.activity.OrderDetailDialogManager;
import com.alvirel.anno.FCallback;
import com.alvirel.bean.PayMoneyReq;
import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.dialog.WebViewDialog;
import com.alvirel.finalsmaplibs.BaseMapView;
import com.alvirel.util.FImageLoader;
import com.alvirel.util.FUnicornInfo;
import com.alvirel.view.CustomMapView;
import com.milanix.paotui.customer.FActivityLifecycleCallbacks;
import com.milanix.paotui.customer.FAuthUtil;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.fragment.FragmentNetError;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConGetOrderDetial;
import com.milanix.paotui.customer.asyn.net.NetConnGetFeedbackChat;
import com.milanix.paotui.customer.asyn.net.NetConnRefreshOrderTrace;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetOrderTrace;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetPayType;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.dialog.BaseProgressDialog;
import com.milanix.paotui.customer.dialog.OrderTraceDetailDialog;
import com.milanix.paotui.customer.fragment.BaseFragment;
import com.milanix.paotui.customer.fragment.FragmentOrderTrace;
import com.milanix.paotui.customer.fragment.FragmentUnknown;
import com.milanix.paotui.customer.fragment.FragmentWaiting;
import com.milanix.paotui.customer.fragment.OrderCancelFragment;
import com.milanix.paotui.customer.fragment.OrderFunctionView;
import com.milanix.paotui.customer.model.FeedbackListItem;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.model.RewardModel;
import com.milanix.paotui.customer.req.CancelOrderReq;
import com.milanix.paotui.customer.req.SharedContent;
import com.milanix.paotui.customer.view.DialogAddTips;
import com.milanix.paotui.customer.view.FeedBackPopWindow;
import com.milanix.paotui.customer.view.ImportGoodsMoneyDialog;
import com.milanix.paotui.customer.view.InviteSharePanel;
import com.milanix.paotui.customer.view.QueueAddTimeSuccessDialog;
import com.milanix.paotui.customer.view.RecommendShareDialog;
import com.milanix.paotui.customer.view.ShareThreeDialog;
import com.milanix.paotui.customer.view.UUHouseTipsDialog;
import com.milanix.paotui.lib.util.DensityUtil;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import finals.DashFrameLayout;
import finals.head.AppBar;
import finals.view.ShareDialog;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseOrderDBActivity implements View.OnClickListener, BaseMapView.OnMapLoadedCallback {


    /**
     * Request codes for the payment and comment screens started from here; onActivityResult tells
     * results apart by these values, so each must stay distinct from the others and from 1021 and
     * CANCEL_ORDER_REQUESTCODE.
     */
    public static int GOODS_MONEY_PAY = 1010;
    public static int DELAYED_PAY = 1011;
    public static int ADD_TIME_PAY = 1012;
    public static int REWARD_PAY = 1013;
    public static int COMMENT = 1014;
    public static int CUSTOM_SERVICE_MONEY_PAY = 1015;
    public static int MONKEY_SERVICE_MONEY_PAY = 1016;
    public DashFrameLayout dashFrameLayout;
    public AppBar mAppBar;
    /**
     * Set to true by initViewData when the order changes into state 5, 10 or 11, or on any update
     * that is not a background one; nothing in this class sets it back to false.
     */
    public boolean IsCutMap = false;
    public String orderID;
    /**
     * Last title chosen by refreshInfo, kept in addition to being shown in the app bar.
     */
    public String mPageTitle = "";
    /**
     * Recomputed by every refreshInfo call; it only picks which menu variant (1 or 2)
     * showFeedBackPopWindow opens.
     */
    boolean canCancelOrder;
    /**
     * Last order received; null until the first successful fetch and cleared again by onNewIntent,
     * so the state-change checks in initViewData are skipped for the first model.
     */
    OrderModel orderModel;
    View fullRewardView;
    FragmentWaiting mFragmentWaiting;
    FragmentUnknown mFragmentUnknown;
    FragmentOrderTrace mFragmentOrderTrace;
    OrderCancelFragment mCancelFragment;
    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcasts are received while the
     * activity is stopped too; isOnPause is what stops them from starting a fetch.
     */
    CallbackReceiver mCallbackReceiver;
    NetConGetOrderDetial netConGetOrderDetial;
    FragmentNetError mFragmentNetError;
    NetConnectionGetPayType netConnectionGetPayType;
    DialogAddTips mAddtipsDialog;
    /**
     * MapView 是地图主控件
     */
    CustomMapView mMapView;
    /**
     * Read by the share listener in shareOrder when a share finishes, so the listener reports the
     * id from the latest shareOrder call, not the id from when the dialog was built.
     */
    String orderIDString;
    ShareDialog mShareDialog;
    /**
     * Request code for CancelOrderActivity; onActivityResult skips it.
     */
    public static int CANCEL_ORDER_REQUESTCODE = 1024;
    QueueAddTimeSuccessDialog mAddTimeSuccessDialog;


    private OrderDetailDialogManager dialogManager;

    RecommendShareDialog recommendDialog = null;


    NetConnGetFeedbackChat netConnGetFeedbackChat;
    /**
     * Feedback subject sent with the feedback-chat request; "0" until goFeedBack stores a caller's
     * value.
     */
    private String OpinionSubject = "0";
    FeedBackPopWindow mFeedBackPopWindow;
    /**
     * True between onPause and onResume; CallbackReceiver checks it so a state-change broadcast
     * does not start a fetch in the background.
     */
    private boolean isOnPause = false;
    private NetConnectionGetOrderTrace mGetOrderTrace;

    OrderTraceDetailDialog mTraceDetailDialog;
    private NetConnRefreshOrderTrace netConnRefreshOrderTrace;
    FAuthUtil mShareUtile;
    FImageLoader fImageLoader;
    ShareThreeDialog mShareThreeDialog;
    UUHouseTipsDialog mHouseTipsDialog;

    FUnicornInfo fUnicornInfo;

    private View rootShapeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turns off the enter animation; it comes before super.onCreate.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        fImageLoader = new FImageLoader(this);
        setContentView(R.layout.activity_my_order_detial);
        // Views and the map must exist before InitData and ShowTips run, and the receiver is
        // registered before the first fetch that onResume starts.
        InitView();
        RegisterReceiver();
        InitData();
        ShowTips();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is stored first so that InitData reads the new order_id. orderModel is
        // then cleared, so the next fetch is handled as a first load and no state-change
        // comparison is made against the previous order.
        setIntent(intent);
        InitData();
        orderModel = null;
        super.onNewIntent(intent);
    }

    /**
     * Finds the views, starts the map at the application's current location at zoom 17, and wires
     * the app bar buttons. Map gesture start and end events go to the trace fragment only while it
     * is attached.
     */
    private void InitView() {
        rootShapeView=findViewById(R.id.rootShapeView);
        dashFrameLayout=findViewById(R.id.dashFrameLayout);
        dashFrameLayout.setShowDash(false);
        /**
         * 获取地图控件引用
         */
        mMapView = findViewById(R.id.bmapView);
        // Centres the map on the last location known to the application until an order's own point
        // is used in onMapLoaded.
        mMapView.Init(new LatLng(mApplication.getLocationBean().getLatitude(),
                mApplication.getLocationBean().getLongitude()), 17.0f);
        mMapView.onCreate(null);
        mMapView.setOnMapLoadedCallback(this);
        mMapView.setOnMapStatusChangeListener(new BaseMapView.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart() {

                if (mFragmentOrderTrace != null && mFragmentOrderTrace.isAdded()) {
                    mFragmentOrderTrace.onMapStatusChangeStart();
                }
            }

            @Override
            public void onMapStatusChange() {

            }

            @Override
            public void onMapStatusChangeFinish() {

                if (mFragmentOrderTrace != null && mFragmentOrderTrace.isAdded()) {
                    mFragmentOrderTrace.onMapStatusChangeFinish();
                }
            }
        });

        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setRightBgIcon(R.drawable.fgb_arrow_left_bg,null);
        mAppBar.setOnClickListener(this);
        // Zero heights send changeTitleBarAlpha into its reset branch: transparent bar, no title,
        // full icon backgrounds.
        changeTitleBarAlpha(null, null, 0, 0, null, null, null);
        AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

            @Override
            public void onHeadViewClicked(int type, View v) {
                // Type 0 is the back icon. Type 1 opens the popup menu, with variant 1 when
                // refreshInfo last found the order cancellable and variant 2 otherwise.
                if (type == 0) {
                    OrderDetailActivity.this.finish();
                } else if (type == 1) {
                    if (canCancelOrder) {
                        showFeedBackPopWindow(v, 1);
                    } else {
                        showFeedBackPopWindow(v, 2);
                    }
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(listener);

        fullRewardView = findViewById(R.id.full_reward);
        fullRewardView.setOnClickListener(this);
    }

    /**
     * Reads order_id from the extras and builds the share helper and the dialogs. When extras are
     * missing or the id is empty it shows a toast and calls finish(); finish() does not return
     * early, so the rest of the method still runs.
     */
    private void InitData() {
        mShareUtile = new FAuthUtil(this, null);
        mShareUtile.InitData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderID = bundle.getString("order_id");
            if (TextUtils.isEmpty(orderID)) {
                Toast.makeText(this, "无效订单", Toast.LENGTH_SHORT).show();
                finish();
            }
            dialogManager = new OrderDetailDialogManager(this, mShareUtile);
            mShareDialog = new ShareDialog(this,mShareUtile);
        } else {
            Toast.makeText(this, "无效订单", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Each return to the foreground fetches the order again with a progress dialog; onPause stops
     * that fetch and the trace refresh.
     */
    @Override
    protected void onResume() {
        isOnPause = false;
        GetOrderDetial(true);
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }

    }

    @Override
    protected void onPause() {
        isOnPause = true;
        StopRefresh();
        StopOrderDetial();
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }

    }

    @Override
    public void onClick(View v) {
        // The full-reward badge is the only view that registers this listener for a click action;
        // the app bar is also registered here but matches no branch.
        if (v.equals(fullRewardView)) {
            if (dialogManager != null) {
                dialogManager.showFullOrderReward();
            }
        }
    }

    /**
     * Stops every network helper this activity owns and closes its dialogs and popups before
     * super.onDestroy. The map is destroyed last, after super.onDestroy, and then cleared to null
     * so the null checks elsewhere see that it is gone.
     */
    @Override
    protected void onDestroy() {

        if (mShareUtile != null) {
            mShareUtile.onDestory();
            mShareUtile = null;
        }
        if (dialogManager != null) {
            dialogManager.onDestroy();
        }

        StopFeedBack();
        StopOrderDetial();
        StopRefresh();
        StopGetPayTypes();
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
        }
        UnRegisterReceiver();
        if (mShareThreeDialog != null) {
            mShareThreeDialog.OnDestory();
        }

        if (mAddtipsDialog != null) {
            mAddtipsDialog.dismiss();
            mAddtipsDialog = null;
        }
        if (mMapView != null) {
            mMapView.clear();
        }
        if (recommendDialog != null) {
            recommendDialog.dismiss();
            recommendDialog = null;
        }

        if (mTraceDetailDialog != null) {
            mTraceDetailDialog.dismiss();
            mTraceDetailDialog = null;
        }
        if (mFeedBackPopWindow != null) {
            mFeedBackPopWindow.onDestroy();
        }
        if (mAddTimeSuccessDialog != null) {
            mAddTimeSuccessDialog.dismiss();
            mAddTimeSuccessDialog = null;
        }
        StopGetOrderTrace();
        StopGetUnicornInfo();
        super.onDestroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
    }

    /**
     * Used only when no order has ever loaded. It passes 140 dp as both heights, so
     * changeTitleBarAlpha gives alpha (140-40)/100 = 1: opaque bar with its title shown over the
     * error fragment.
     */
    private void initViewWhenFailed(BaseNetConnection.ResponseCode mCode) {
        StopRefresh();
        mAppBar.setTitle("订单详情");
        mAppBar.setShowRight(false);
        changeTitleBarAlpha(null, null, DensityUtil.dip2px(this, 140.0f), DensityUtil.dip2px(this, 140.0f), null, null, null);
        if (mFragmentNetError == null) {
            mFragmentNetError = new FragmentNetError();
        }
        mFragmentNetError.setErrorInfo(mCode.getMessage());
        UpdateFragment(mFragmentNetError);
    }

    /**
     * needUpdate closes the open popup menu. mIsBackgroundUpdate false forces IsCutMap.
     * isAutoRefresh lets active states start RefreshData. A detail fetch passes (true, false,
     * true); a trace refresh passes (false, true, false), so a refresh never starts another
     * refresh from here.
     */
    public void initViewData(OrderModel model, boolean needUpdate, boolean mIsBackgroundUpdate, boolean isAutoRefresh) {
        if (mFeedBackPopWindow != null && needUpdate) {
            mFeedBackPopWindow.dismiss();
        }
        // The previous model is compared with the new one, so this must run before the orderModel
        // field is replaced below. Example: old state 4, new state 5 sets IsCutMap.
        if (orderModel != null && model != null) {
            if (model.getState() == 5 && orderModel.getState() != model.getState()) {
                IsCutMap = true;
            } else if (model.getState() == 10 && orderModel.getState() != model.getState()) {
                IsCutMap = true;
            } else if (model.getState() == 11 && orderModel.getState() != model.getState()) {
                IsCutMap = true;
            }
        }
        if (!mIsBackgroundUpdate) {
            IsCutMap = true;
        }
        this.orderModel = model;
        if (orderModel != null) {
            refreshInfo();
            // A flag of 1 shows the badge unless the state is 1, and in state 1 the visibility is
            // left as it was. Any other flag value hides it.
            if(model.getNeedShareOrderNumReward()==1){//是否满赏
                if(model.getState()!=1) {
                    fullRewardView.setVisibility(View.VISIBLE);
                }
            }else {
                fullRewardView.setVisibility(View.GONE);
            }
            // Dialogs are refreshed for every non-null model before the fragment is chosen.
            dialogManager.InitDialogs(model);
            BaseFragment curFragment;
            // State -1 shows the cancel fragment without the map. States 0 to 2 show the waiting
            // fragment with the map, and only 0 and 1 start a trace refresh. States 10 and 11 show
            // the trace fragment. Unknown states show a fallback fragment without the map.
            switch (model.getState()) {
                case	-1:
                    if (mCancelFragment == null) {
                        mCancelFragment = new OrderCancelFragment();
                    }
                    curFragment = mCancelFragment;
                    if (mMapView != null) {
                        mMapView.setVisibility(View.GONE);
                    }
                    break;
                case    0:
                case    1:
                    if (mFragmentWaiting == null) {
                        mFragmentWaiting = new FragmentWaiting();
                    }
                    curFragment = mFragmentWaiting;
                    if (mMapView != null) {
                        mMapView.setVisibility(View.VISIBLE);
                    }

                    if (isAutoRefresh) {
                        RefreshData();
                    }
                    break;
                case    2:
                    if (mFragmentWaiting == null) {
                        mFragmentWaiting = new FragmentWaiting();
                    }
                    curFragment = mFragmentWaiting;
                    if (mMapView != null) {
                        mMapView.setVisibility(View.VISIBLE);
                    }
                    break;
                case    3:
                case    4:
                case    5:
                case	6:
                case    7:
                case    8:
                case    9:
                case    41:
                case    42:
                case    61:
                case    62:
                    // States 3 to 9, 41, 42, 61 and 62 start a refresh and then fall through on
                    // purpose into the 10/11 case, so they share the trace fragment and the
                    // visible map.
                    if (isAutoRefresh) {
                        RefreshData();
                    }
                case	10:
                case	11:
                    if (mFragmentOrderTrace == null) {
                        mFragmentOrderTrace = new FragmentOrderTrace();
                    }
                    curFragment = mFragmentOrderTrace;
                    if (mMapView != null) {
                        mMapView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    if (mFragmentUnknown == null) {
                        mFragmentUnknown = new FragmentUnknown();
                    }
                    curFragment = mFragmentUnknown;
                    if (mMapView != null) {
                        mMapView.setVisibility(View.GONE);
                    }
                    break;
            }
            UpdateFragment(curFragment);
        }
    }

    //更新fragment
    private void UpdateFragment(BaseFragment curFragment) {
        if (curFragment != null) {
            // The model is set before both branches, so refreshInfo always sees the current order.
            curFragment.setOrderModel(orderModel);
            List<Fragment> list = getSupportFragmentManager().getFragments();
            if (list != null && list.size() > 0 && curFragment.equals(list.get(0))) {
                curFragment.refreshInfo();
            } else {
                if (curFragment instanceof FragmentWaiting || curFragment instanceof FragmentOrderTrace) {
                    changeTitleBarAlpha(null, null, 0, 0, null, null, null);
                }
                if (!isFinishing()) {
                    FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
                    mTransaction.replace(R.id.content, curFragment);
                    if (!isFinishing()) {
                        // commit() can throw IllegalStateException once the activity has saved its
                        // state; the exception is printed and the fragment is still asked to
                        // refresh.
                        try {
                            mTransaction.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    curFragment.refreshInfo();
                }

            }
        }
    }

    public void showShareDialog() {
        if (dialogManager != null) {
            dialogManager.showShareDialog();
        }
    }

    @FCallback({FragmentOrderTrace.class,FragmentWaiting.class})
    public void showShareFreeOrderDialog(boolean fromUser) {
        if (dialogManager != null) {
            dialogManager.showShareFreeOrderDialog(fromUser);
        }
    }

    public void recommendReceive(String ReceiverPhone) {
        if (dialogManager != null) {
            dialogManager.recommendReceive(ReceiverPhone);
        }
    }

    /**
     * Reuses one dialog and gives it a new callback and new panel items on every call. A shareType
     * of -100 means no share is made; any other value shares the panel's link, title, text and
     * icon with the receiver's phone, which is empty when no order is loaded.
     */
    public void initRecommend(List<InviteSharePanel.InviteSharePanelItem> panelItems) {
        if (recommendDialog == null) {
            recommendDialog = new RecommendShareDialog(this);
        }
        RecommendShareDialog.RecommendCallBack mCallBack = new RecommendShareDialog.RecommendCallBack() {
            @Override
            public void shareListener(InviteSharePanel.InviteSharePanelItem mPanelItem, int shareType) {
                if (shareType != -100) {
                    String phone = "";
                    if (orderModel != null) {
                        phone = orderModel.getReceiverPhone();
                    }
                    mShareUtile.ShareContent(OrderDetailActivity.this, mPanelItem.getShareUrl(), mPanelItem.getShareTitle(),
                            mPanelItem.getShareContent(), phone, shareType, mPanelItem.getShareIcon());
                }
            }
        };
        recommendDialog.setCallBack(mCallBack);
        recommendDialog.UpdatePanel(panelItems,fImageLoader);
        recommendDialog.show();
    }


    /**
     * Chooses the title and the right-hand menu from state and send type. Cancellation is allowed
     * in states 0 to 2 and in 41/42. States 3 and 4 are also cancellable when they are not stopped
     * by the reservation window. State 5 is cancellable only for send types 4, 6, 7, 8, 10 and
     * monkey types. Several cases fall through on purpose to share their later branches.
     */
    private void refreshInfo() {
        canCancelOrder = false;
        mAppBar.setShowRight(false);
        mAppBar.setClickable(false);
        String pageTitle = "订单详情";
        switch (orderModel.getState()) {
            case -1:
                pageTitle = "订单取消";
                break;
            case 0:
            case 1:
            case 2:
                pageTitle = "等待抢单";
                canCancelOrder = true;
                mAppBar.setShowRight(true);
                mAppBar.setClickable(true);
                break;
            case 3:
            case 4:
                // For a reservation order, limitTime is multiplied by 60 before it is compared
                // with waitTime. Example: a limit of 10 gives 600; a waitTime of 300 shows the
                // menu and breaks with canCancelOrder false. A waitTime of 700 falls through into
                // 41/42, which resets the title and allows cancellation.
                if (orderModel.getIsSubscribe() == 1) {
                    int waitTime = FormatUtile.timeDifferences(orderModel.getSubscribeTime(), orderModel.getSysTime());
                    int limitTime = mApplication.getBaseAppConfig().getCancelSubscribeTimeLimit();
                    if (orderModel.getSendType() == 6 || orderModel.getSendType() == 7 || orderModel.getSendType() == 8 || orderModel.getSendType() == 10 || OrderModel.isMonkeySendType(orderModel.getSendType())) {
                        pageTitle = "进行中";
                    } else {
                        if (orderModel.getSendType() == 1 || orderModel.getSendType() == 5) {
                            pageTitle = "购买中";
                        } else {
                            if (orderModel.getSendType() == 4) {
                                pageTitle = "待排队";
                            } else {
                                // State 4 with a send type not matched above sets limitTime to -1,
                                // which always skips the break below and falls through.
                                // Non-reservation orders skip this whole block and also fall
                                // through.
                                if (orderModel.getState() == 4) {
                                    limitTime = -1;
                                } else {
                                    pageTitle = "等待取货";
                                }
                            }
                        }
                    }
                    if (limitTime != -1 && waitTime < limitTime * 60) {
                        mAppBar.setShowRight(true);
                        break;
                    }
                }
                // 其余情况按 41/42 处理
            case 41:
            case 42:
                if (orderModel.getSendType() == 4) {
                    pageTitle = "待排队";
                } else {
                    if (orderModel.getSendType() == 6 || orderModel.getSendType() == 7 || orderModel.getSendType() == 8 || orderModel.getSendType() == 10 || OrderModel.isMonkeySendType(orderModel.getSendType())) {
                        pageTitle = "进行中";
                    } else {
                        if (orderModel.getSendType() == 1 || orderModel.getSendType() == 5) {
                            pageTitle = "购买中";
                        } else {
                            pageTitle = "等待取货";
                        }
                    }
                }
                mAppBar.setShowRight(true);
                canCancelOrder = true;
                break;
            case 5:
                // State 5 with send type 4 stops here as cancellable; every other send type falls
                // through into the shared 6 to 62 branch.
                if (orderModel.getSendType() == 4) {
                    pageTitle = "待排队";
                    mAppBar.setShowRight(true);
                    canCancelOrder = true;
                    break;
                }
            case 6:
            case 7:
            case 8:
            case 61:
            case 62:
                if (orderModel.getSendType() == 4) {
                    pageTitle = "排队中";
                } else {
                    if (orderModel.getSendType() == 6 || orderModel.getSendType() == 7 || orderModel.getSendType() == 8 || orderModel.getSendType() == 10 || OrderModel.isMonkeySendType(orderModel.getSendType())) {
                        pageTitle = "进行中";
                    } else {
                        pageTitle = "配送中";
                    }
                }
                if (orderModel.getSendType() == 7 || orderModel.getSendType() == 6 || orderModel.getSendType() == 8 || orderModel.getSendType() == 4 || orderModel.getSendType() == 10 || OrderModel.isMonkeySendType(orderModel.getSendType())) {
                    // Only state 5 can reach here and still be cancellable. Send type 4 already
                    // left at case 5, so in practice this covers 6, 7, 8, 10 and monkey send
                    // types.
                    if (orderModel.getState() == 5) {

                        mAppBar.setShowRight(true);
                        canCancelOrder = true;
                        break;
                    }
                }
                mAppBar.setShowRight(true);
                break;
            case 9:
                if (orderModel.getSendType() == 6 || orderModel.getSendType() == 7 || orderModel.getSendType() == 8 || orderModel.getSendType() == 10 || OrderModel.isMonkeySendType(orderModel.getSendType())) {
                    pageTitle = "进行中";
                } else {
                    pageTitle = "排队中";
                }
                mAppBar.setShowRight(true);
                break;
            case 10:
                if (orderModel.getSendType() == 4 || orderModel.getSendType() == 6 || orderModel.getSendType() == 7 || orderModel.getSendType() == 8 || orderModel.getSendType() == 10 || OrderModel.isMonkeySendType(orderModel.getSendType())) {
                    pageTitle = "订单完成";
                } else {
                    pageTitle = "配送完成";
                }
                mAppBar.setShowRight(true);
                break;
            case 11:
                pageTitle = "返程完成";
                mAppBar.setShowRight(true);
                break;
            default:
                pageTitle = "订单详情";
                break;
        }
        mPageTitle = pageTitle;
        setPageTitle(pageTitle);
        // A send-receive type of 2 hides the menu whatever the state, and ShowAnotherFunction also
        // ignores such orders.
        if (orderModel.getSendReceiveType() == 2) {
            mAppBar.setShowRight(false);
        }
    }

    public void setPageTitle(String title) {
        mAppBar.setTitle(title);
    }

    /**
     * Decides what the menu action does. States 0 to 2 ask whether to keep waiting. State 3 goes
     * straight to cancellation. States 4, 41 and 42 show the fee-note dialog only when a note
     * exists and the send type is not one of the listed types. State 5 acts only for the listed
     * send types, and other states do nothing.
     */
    public void ShowAnotherFunction() {
        Utility.statistics(this, OrderDetailActivity.class.getSimpleName(), CommonDialog.class.getSimpleName(), "0055");
        if (orderModel != null && orderModel.getSendReceiveType() != 2) {
            switch (orderModel.getState()) {
                case 0:
                case 1:
                case 2:
                    showWaitingMoreDialogOne();
                    break;
                case 3:
                    CancelMyOrderSure();
                    break;
                case 4:
                case 41:

                case 42:
                    if (TextUtils.isEmpty(orderModel.getHomeServiceFeeNote()) || orderModel.getSendType() == 7 || orderModel.getSendType() == 6 || orderModel.getSendType() == 4 || orderModel.getSendType() == 8 || orderModel.getSendType() == 10 || OrderModel.isMonkeySendType(orderModel.getSendType())) {
                        CancelMyOrderSure();
                    } else {
                        showWaitingMoreDialogTwo();
                    }
                    break;

                case 5:
                    if (orderModel.getSendType() == 7 || orderModel.getSendType() == 6 || orderModel.getSendType() == 4 || orderModel.getSendType() == 8 || orderModel.getSendType() == 10 || OrderModel.isMonkeySendType(orderModel.getSendType())) {
                        if (!TextUtils.isEmpty(orderModel.getHomeServiceFeeNote())) {
                            showWaitingMoreDialogTwo();
                        } else {
                            CancelMyOrderSure();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    // 等待应答弹窗 一
    private void showWaitingMoreDialogOne() {
        CommonDialog waitingDialog1 = new CommonDialog(this, 0);
        waitingDialog1.setCommonTitle(getResources().getString(R.string.always_wait));
        waitingDialog1.setSecondTitle(getResources().getString(R.string.always_run));
        waitingDialog1.setSureButtonText("再等等");
        waitingDialog1.setCancelButtonText("不等了");
        waitingDialog1.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListener() {

            @Override
            public void onClick(BaseDialog mDialog, int which) {
                // A which value of 0 leads to the cancel page. Any other value only records a
                // statistic and closes the dialog.
                if (which == 0) {
                    CancelMyOrderSure();
                    mDialog.dismiss();
                } else {
                    Utility.statistics(OrderDetailActivity.this, CommonDialog.class.getSimpleName(),
                            OrderDetailActivity.class.getSimpleName(), "0056");
                    mDialog.dismiss();
                }
            }
        });
        waitingDialog1.show();
    }

    // 等待应答弹窗 二
    private void showWaitingMoreDialogTwo() {
        // The note is split on "|", giving title first and body second. Example: "A|B" gives title
        // A and body B; "A" gives an empty body. Both callers check that the note is not empty
        // before calling.
        String[] HomeServiceFeeNote = orderModel.getHomeServiceFeeNote().split("\\|");
        String title = "";
        if (HomeServiceFeeNote != null && HomeServiceFeeNote.length > 0) {
            title = HomeServiceFeeNote[0];
        }
        String content = "";
        if (HomeServiceFeeNote != null && HomeServiceFeeNote.length > 1) {
            content = HomeServiceFeeNote[1];
        }
        CommonDialog waitingDialog = new CommonDialog(this, 0);
        waitingDialog.setCommonTitle(title);
        waitingDialog.setCommonContent(content);
        waitingDialog.setSureButtonText("再等等");
        waitingDialog.setCancelButtonText("取消订单");
        waitingDialog.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListener() {
            @Override
            public void onClick(BaseDialog mDialog, int which) {
                if (which == 0) {
                    CancelMyOrderSure();
                    mDialog.dismiss();
                } else {
                    mDialog.dismiss();
                }
            }
        });
        waitingDialog.show();
    }

    // 跳转取消订单页面
    public void CancelMyOrderSure() {
        if (!DeviceUtils.isHasNetWork(this)) {
            Utility.toastGolbalMsg(this, getResources().getString(R.string.app_nonetwork));
        } else {
            Utility.statistics(this, CommonDialog.class.getSimpleName(), CancelOrderActivity.class.getSimpleName(), "0057");
            int type;
            if (orderModel.getState() == 0) {
                type = 0;
            } else {
                type = 1;
            }
            CancelOrderReq cancelOrderReq = new CancelOrderReq(orderID, "", type);
            Intent intent = new Intent(this, CancelOrderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "取消订单");
            bundle.putParcelable("cancelOrderReq", cancelOrderReq);
            if (!TextUtils.isEmpty(orderModel.getAddUUCoin())) {
                bundle.putString("Tips", orderModel.getAddUUCoin());
            }
            if (!TextUtils.isEmpty(orderModel.getDropDialogNote())) {
                bundle.putString("DropNote", orderModel.getDropDialogNote());
            }
            if (TextUtils.isEmpty(orderModel.getAccepPhone())) {
                bundle.putBoolean("HasDriver", false);
            } else {
                bundle.putBoolean("HasDriver", true);
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, CANCEL_ORDER_REQUESTCODE);
        }
    }

    /**
     * 意见反馈跳转
     *
     * @param OpinionSubject 留言类型
     */
    public void goFeedBack(String OpinionSubject) {
        // The subject is stored in a field because the request and GotoChat both read it later.
        this.OpinionSubject = OpinionSubject;
        getFeedbackInfo();
    }

    /**
     * Replaces any running feedback request. Success opens the chat for the returned parent item.
     * A failure with state 1 falls back to GotoOrder with the subject the connection reports, and
     * other failures only show a toast. The connection check drops callbacks from a request that
     * has since been replaced.
     */
    private void getFeedbackInfo() {
        StopFeedBack();
        netConnGetFeedbackChat = new NetConnGetFeedbackChat(this, new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == netConnGetFeedbackChat) {
                    GotoChat(netConnGetFeedbackChat.getParentItem());
                }
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (mCode.getState() == 1) {
                    if (connection == netConnGetFeedbackChat) {
                        GotoOrder(netConnGetFeedbackChat.getOpinionSubject());
                    }
                } else {
                    Utility.toastGolbalMsg(OrderDetailActivity.this, mCode.getMessage());
                }
            }

            @Override
            public void onCanceled(Object connection) {

            }
        });
        // Needs a loaded orderModel, because the order id is taken from the model and not from the
        // orderID field.
        netConnGetFeedbackChat.PostData(orderModel.getOrderID(), "2", "1", OpinionSubject);
    }

    private void StopFeedBack() {
        if (netConnGetFeedbackChat != null) {
            netConnGetFeedbackChat.StopThread();
            netConnGetFeedbackChat = null;
        }
    }

    /**
     * Re-initialises the QiYu function, then starts an FUnicornInfo request behind a progress
     * dialog that cannot be dismissed. On success it opens the QiYu intent for this order. Any
     * earlier request is stopped first so only one runs.
     */
    private void OpenQiYu() {
        mApplication.getBaseAppFunction().ReInitQiYu();
        BaseProgressDialog progressDialog = new BaseProgressDialog(this, "正在交互，请稍后...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        StopGetUnicornInfo();
        fUnicornInfo = new FUnicornInfo(this, new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                startActivity(Utility.getQiYuIntent(OrderDetailActivity.this, orderModel.getOrderID()));
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                Utility.toastGolbalMsg(OrderDetailActivity.this, mCode.getMessage());
            }

            @Override
            public void onCanceled(Object connection) {

            }
        });
        fUnicornInfo.OpenFeedback(progressDialog, orderModel.getOrderID());
    }

    private void StopGetUnicornInfo() {
        if (fUnicornInfo != null) {
            fUnicornInfo.onDestroy();
            fUnicornInfo = null;
        }
    }

    public void GotoChat(FeedbackListItem currentItem) {
        // The city decides the route: some cities go through OpenQiYu and the rest open the in-app
        // feedback chat with the item's id, text and time.
        boolean isDirectly = Utility.isDirectlyCity(mApplication, orderModel == null ? null : orderModel.getCityName());
        if (isDirectly) {
            OpenQiYu();
        } else {
            Intent intent = new Intent(this, FeedbackChatNewActivity.class);
            intent.putExtra("OrderId", orderID);
            intent.putExtra("ChatId", "" + currentItem.ID);
            intent.putExtra("Opinion", currentItem.Opinion);
            intent.putExtra("AddTime", currentItem.AddTime);
            intent.putExtra("OpinionSubject", OpinionSubject);
            if (orderModel != null) {
                intent.putExtra("OrderCode", orderModel.getOrder());
            }
            startActivity(intent);
        }
    }

    public void GotoOrder(String OpinionSubject) {
        // Subject "1" goes to a chat, through QiYu or the in-app chat chosen by city. Every other
        // subject opens the feedback page with ProblemScore "1".
        if ("1".equals(OpinionSubject)) {
            boolean isDirectly = Utility.isDirectlyCity(mApplication, orderModel == null ? null : orderModel.getCityName());
            if (isDirectly) {
                OpenQiYu();
            } else {
                Utility.gotoFeedbackChat(this, orderModel.getOrderID(), orderModel.getOrder(), OpinionSubject);
            }
        } else {
            Intent traceintent = new Intent(this, FeedbackPageNewActivity.class);
            traceintent.putExtra("OrderId", orderModel.getOrderID());
            traceintent.putExtra("OrderCode", orderModel.getOrder());
            traceintent.putExtra("CityName", orderModel.getCityName());
            traceintent.putExtra("ProblemScore", "1");
            startActivity(traceintent);
        }
    }

    @FCallback(name = DialogAddTips.class)
    public void AddTips(String count, int rewardID) {
        Utility.statistics(this, OrderDetailActivity.class.getSimpleName(), FgbOrderConfirmActivity.class.getSimpleName(),
                "0081");
        // Tips use source type "4", which submitOrder maps to business type "4" and REWARD_PAY.
        getPayeTypes("4", count,rewardID);
    }

    public FImageLoader getImageLoader() {
        return fImageLoader;
    }

    public CustomMapView getMapView() {
        return mMapView;
    }



    //地图加载完成的回调
    @Override
    public void onMapLoaded() {
        // getLngLat returns longitude at index 0 and latitude at index 1, so the two are swapped
        // when the LatLng is built. The radius is stored in a static field on FragmentWaiting,
        // which the attached waiting fragment uses to find nearby couriers.
        if (orderModel != null) {
            double[] result = Utility.getLngLat(orderModel.getPointLocation());
            LatLng mLocation = new LatLng(result[1], result[0]);
            FragmentWaiting.mapRadius = getRadius(mLocation);
            if (mFragmentWaiting != null && mFragmentWaiting.isAdded()) {
                mFragmentWaiting.getSurroundingRuningMen(orderModel, mLocation);
            }
        }
        // Runs even when no order has loaded, so the trace fragment can capture the map once it
        // has drawn.
        if (mFragmentOrderTrace != null && mFragmentOrderTrace.isAdded()) {
            mFragmentOrderTrace.CutPicture();
        }
    }

    private int getRadius(LatLng location) {
        // Falls back to 100 when the map has already been released in onDestroy.
        return mMapView == null ? 100 : mMapView.getRadius(location);
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        // The share helper sees every result first, including ones it does not handle, because
        // social-login and share results come back through this method.
        if (mShareUtile != null) {
            mShareUtile.onActivityResult(requestCode, responseCode, data);
        }
        // Only successful results outside the cancel, delayed-pay, reward and comment codes lead
        // to a reaction. The dialog type set here (1 goods fee, 0 add time, 2 service payment) is
        // the type that openQueueAddTimeDetails later receives.
        if (responseCode == RESULT_OK &&
                (requestCode != CANCEL_ORDER_REQUESTCODE && requestCode != DELAYED_PAY && requestCode != REWARD_PAY && requestCode != COMMENT)) {
            if (requestCode == GOODS_MONEY_PAY) {
                if (mAddTimeSuccessDialog == null) {
                    mAddTimeSuccessDialog = new QueueAddTimeSuccessDialog(this);
                }
                mAddTimeSuccessDialog.setType(1);
                mAddTimeSuccessDialog.setTitle("商品费支付成功 !");
                mAddTimeSuccessDialog.show();
            } else if (requestCode == ADD_TIME_PAY) {
                if (mAddTimeSuccessDialog == null) {
                    mAddTimeSuccessDialog = new QueueAddTimeSuccessDialog(this);
                }
                mAddTimeSuccessDialog.setType(0);
                mAddTimeSuccessDialog.setTitle("排队加时成功 !");
                mAddTimeSuccessDialog.show();
            } else if (requestCode == 1021) {
                if (orderModel != null) {
                    int Prise = data.getIntExtra("Praise", 0);
                    orderModel.setPraise(Prise);
                }
            } else if(requestCode == CUSTOM_SERVICE_MONEY_PAY){
                if (mAddTimeSuccessDialog == null) {
                    mAddTimeSuccessDialog = new QueueAddTimeSuccessDialog(this);
                }
                mAddTimeSuccessDialog.setType(2);
                mAddTimeSuccessDialog.setTitle("支付成功 !");
                mAddTimeSuccessDialog.show();
            }else if(requestCode == MONKEY_SERVICE_MONEY_PAY){
                if (mAddTimeSuccessDialog == null) {
                    mAddTimeSuccessDialog = new QueueAddTimeSuccessDialog(this);
                }
                mAddTimeSuccessDialog.setType(2);
                mAddTimeSuccessDialog.setTitle("支付成功 !");
                mAddTimeSuccessDialog.show();
            }
        }
        super.onActivityResult(requestCode, responseCode, data);
    }

    public void getMoney() {
        if (mFragmentOrderTrace != null && mFragmentOrderTrace.isAdded()) {
            mFragmentOrderTrace.OpenShare();
        }
    }

    /**
     * orderurl is read as title|content|image|link. Each part is taken in turn, and any failure
     * leaves the parts not yet taken empty. Example: "T|C" sets the title and then fails on the
     * image, so content, which is read last, also stays empty. A null string leaves all four
     * empty.
     */
    public void StartShare(String orderurl, UMShareListener umShareListener) {
        SharedContent content = new SharedContent();
        String shareTitle = "";
        String shareImage = "";
        String shareLink = "";
        String shareContent = "";
        try {
            shareTitle = orderurl.split("\\|")[0];
            shareImage = orderurl.split("\\|")[2];
            shareLink = orderurl.split("\\|")[3];
            shareContent = orderurl.split("\\|")[1];
        } catch (Exception e) {

        }
        content.setShareTitle(shareTitle);
        content.setShareImage(shareImage);
        content.setShareLink(shareLink);
        content.setShareContent(shareContent);
        mShareDialog.setContent(content);
        mShareDialog.setShareListener(umShareListener);
        if (!isFinishing()) {
            mShareDialog.show();
        }

    }

    /**
     * The dialog and its listener are built once and reused. Later calls only change the image
     * file and the id that the listener reports.
     */
    public void shareOrder(String orderIDString, File shareImage) {
        OrderDetailActivity.this.orderIDString = orderIDString;
        if (mShareThreeDialog == null) {
            UMShareListener snsListener = new UMShareListener() {

                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    // 分享成功
                    mApplication.getBaseAppFunction().ShareSuccess(OrderDetailActivity.this.orderIDString, 1, 1, "");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    Utility.toastGolbalMsg(OrderDetailActivity.this, "分享失败");
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    Utility.toastGolbalMsg(OrderDetailActivity.this, "分享取消");
                }
            };
            mShareThreeDialog = new ShareThreeDialog(this, mShareUtile, snsListener);
        }
        mShareThreeDialog.setShareFile(shareImage);

        if (!isFinishing()) {
            mShareThreeDialog.show();
        }
    }

    /**
     * Clears the flag on the loaded model, so a later re-render from a trace refresh keeps the
     * badge hidden. A new detail fetch brings a fresh model that may show it again.
     */
    @FCallback(name = WebViewDialog.class)
    public void HideFullReward() {
        if(orderModel!=null){
            orderModel.setNeedShareOrderNumReward(0);
            if (dialogManager != null) {
                dialogManager.dismissFullOrderReward();
            }
        }
        if(fullRewardView!=null){
            fullRewardView.setVisibility(View.GONE);
        }
    }

  /**
   * Maps the source type to a business type and request code. "1" gives "2" and DELAYED_PAY, "2"
   * gives "1" and GOODS_MONEY_PAY, "6" stays "6" with CUSTOM_SERVICE_MONEY_PAY, "7" becomes "6"
   * with MONKEY_SERVICE_MONEY_PAY, and anything else gives "4" and REWARD_PAY. A null pay-type
   * bean only writes a log.
   */
  public void submitOrder(NetConnectionGetPayType.PayTypeListBean payTypeListBean,String SourceType, int mRewardID,String mPayMoney){
      if (payTypeListBean != null) {
          Intent intent = new Intent(this, FgbOrderConfirmActivity.class);
          // The reward id and business type are written into orderModel before
          // setPayOrderSpecialMoney reads them from it, so this order of steps matters.
          orderModel.setExtendedID(mRewardID);
          int requestCode = 0;//请求码
          if("1".equals(SourceType)){//1：排队加时  2：商品费补交 4：打赏  6：客服订单   7：大闹天宫
              orderModel.setBusinessType("2");
              requestCode = DELAYED_PAY;
          }else if("2".equals(SourceType)){
              orderModel.setBusinessType("1");
              requestCode = GOODS_MONEY_PAY;
          }else if("6".equals(SourceType)){
              orderModel.setBusinessType(SourceType);
              requestCode = CUSTOM_SERVICE_MONEY_PAY;
          }else if("7".equals(SourceType)){
              orderModel.setBusinessType("6");//该字段需要转成6
              requestCode = MONKEY_SERVICE_MONEY_PAY;
          }else{
              orderModel.setBusinessType("4");
              requestCode = REWARD_PAY;
          }
          PayMoneyReq payMoneyReq = new PayMoneyReq(1, mPayMoney, payTypeListBean);
          payMoneyReq.setPayOrderSpecialMoney(orderModel);
          intent.putExtra("PayMoneyReq", payMoneyReq);
          startActivityForResult(intent, requestCode);
      } else {
          Log.e("wren", "获取支付列表失败");
      }
    }

    @FCallback(QueueAddTimeSuccessDialog.class)
    public void openQueueAddTimeDetails(int type) {
        String title = "排队加时明细";
        if(type == 1){
            title ="商品费支付明细";
        }else if(type == 2){
            title ="支付明细";
        }
        if (orderModel != null) {
            Intent intent = new Intent(this, WebViewtActivity.class);
            intent.putExtra("title", title);
            // Builds the detail page URL from the app's page URL, the user token, action 4053, the
            // URL-encoded city and county, the app version and the order id. Nothing happens when
            // no order has loaded.
            intent.putExtra(
                    "url",
                    mApplication.getBaseAppConfig().getPageUrl() + "?t=" + mApplication.getBaseUserConfig().getToken()
                            + "&ctype=1&action=4053&city="
                            + URLEncoder.encode(mApplication.getLocationBean().getCity())
                            + "&county="
                            + URLEncoder.encode(mApplication.getLocationBean().getCounty()) + "&v="
                            + DeviceUtils.getVersionWithPlam(this) + "&orderid=" + orderModel.getOrderID());
            startActivity(intent);
        }
    }

    /**
     * 打开投诉，打赏，分享订单
     */
    private void showFeedBackPopWindow(View moreView, int type) {
        // Without a loaded order only a toast appears. Deleting is offered only for states 10 and
        // 11 when completePay is 1.
        if (orderModel == null) {
            Utility.toastGolbalMsg(this, "订单数据获取失败");
        } else {
            if (moreView != null) {
                boolean showDeleteView = false;
                if ((orderModel.getState() == 10 || orderModel.getState() == 11) && orderModel.getCompletePay() == 1) {
                    showDeleteView = true;
                }
                if (mFeedBackPopWindow == null) {
                    mFeedBackPopWindow = new FeedBackPopWindow(this);
                }
                mFeedBackPopWindow.InitData(showDeleteView, orderModel.getSendReceiveType(), orderModel.getOrderID(),
                        type).showPopupWindow(moreView);
                mFeedBackPopWindow.setOrderState(orderModel.getState());
                mFeedBackPopWindow.setOnDeleteOrderSuccessListener(new FeedBackPopWindow.OnDeleteOrderSuccessListener() {
                    // After a delete the order is removed locally, then a delete broadcast goes
                    // out and the activity finishes (sendLocalBroadcast calls finish).
                    @Override
                    public void onDeleteOrderSuccess(String orderID) {
                        Utility.statistics(OrderDetailActivity.this, OrderDetailActivity.class.getSimpleName(),
                                MyOrderActivity.class.getSimpleName(), "0078");
                        deleteCurrentOrder(orderID);
                        sendLocalBroadcast(orderID, "delete.order.action");
                    }
                });
            }
        }
    }

    public void ShowTips() {
        // The tips dialog shows only when the intent asks for it and the config has a message.
        // Both config values are then cleared, so the dialog shows at most once per stored
        // message.
        boolean showUUhose = getIntent().getBooleanExtra("showUUhose", false);
        String titleString = mApplication.getBaseAppConfig().getSheZhangMsg();
        String urlString = mApplication.getBaseAppConfig().getSheZhangUrl();
        if (!TextUtils.isEmpty(titleString) && showUUhose) {
            mHouseTipsDialog = new UUHouseTipsDialog(this);
            mHouseTipsDialog.setTitle(titleString);
            mHouseTipsDialog.setUrl(urlString);
            mHouseTipsDialog.show();
            mApplication.getBaseAppConfig().setSheZhangMsg("");
            mApplication.getBaseAppConfig().setSheZhangUrl("");
        }
    }


    public void ShowAddTipDialog(ArrayList<RewardModel> mList) {
        if (mList == null || mList.size() == 0) {
            Utility.toastGolbalMsg(this, "数据获取失败");
        } else {
            // A new dialog is built on every call and replaces the field. If show() throws, the
            // field is cleared so onDestroy does not dismiss a dialog that never showed.
            mAddtipsDialog = new DialogAddTips(this, null);

            if (!mAddtipsDialog.isShowing()) {
                mAddtipsDialog.updateData(mList);
                try {
                    mAddtipsDialog.show();
                } catch (Exception e) {
                    mAddtipsDialog = null;
                }
            }
        }
    }

    // 显示配送明细
    private void showOrderTraceDialog(List<OrderModel> modelList) {
        // One dialog is reused and filled with the new list each time.
        if (mTraceDetailDialog == null) {
            mTraceDetailDialog = new OrderTraceDetailDialog(this);
        }
        mTraceDetailDialog.UpdateData(modelList);
        mTraceDetailDialog.show();
    }

    /**
     * Type 0 gives a transparent bar with round 44 dp icons and no title. Type 1 gives a solid bar
     * with 25 dp icons, a title and a dashed border. Other values change nothing.
     */
    public void changeView(int type) {
        switch (type) {
            case 0:
                dashFrameLayout.setShowDash(false);
                mAppBar.setLeftIcon(R.drawable.round_back_icon,null);
                mAppBar.setRightIcon(R.drawable.round_more_icon,null);
                mAppBar.setBackground(getResources().getColor(R.color.transparent));
                mAppBar.setShowTitle(false);
                mAppBar.setLeftIconSize(DensityUtil.dip2px(this, 44f), DensityUtil.dip2px(this, 44f));
                mAppBar.setRightIconSize(DensityUtil.dip2px(this, 44f), DensityUtil.dip2px(this, 44f));
                break;
            case 1:
                dashFrameLayout.setShowDash(true);
                mAppBar.setLeftIcon(R.drawable.img_back,null);
                mAppBar.setRightIcon(R.drawable.zjr_trace_more,null);
                mAppBar.setBackground(getResources().getColor(R.color.title_bg));
                mAppBar.setShowTitle(true);
                mAppBar.setLeftIconSize(DensityUtil.dip2px(this, 25f), DensityUtil.dip2px(this, 25f));
                mAppBar.setRightIconSize(DensityUtil.dip2px(this, 25f), DensityUtil.dip2px(this, 25f));
                break;

            default:
                break;
        }
    }

    /**
     * Fades the bar as content scrolls. alpha goes from 0 to 1 over the last 100 dp before
     * currentHeight reaches fragmentHeight. Example in dp, fragmentHeight 500: at 450, alpha =
     * (450-400)/100 = 0.5; at 420 the raw value is negative, clamps to 0 and the title hides. A
     * fragmentHeight of 0 always takes the reset branch.
     */
    public void changeTitleBarAlpha(View refreshView, View arrowView, int currentHeight, int fragmentHeight, View waitingRound, View divider_line_view, View manHeadRoundBgView) {
        int alphaBaseHeight = DensityUtil.dip2px(this, 100f);
        int startAlphaHeight = fragmentHeight - alphaBaseHeight;
        int refreshAlphaBaseHeight = DensityUtil.dip2px(this, 150f);
        int refreshStartAlphaHeight = fragmentHeight - refreshAlphaBaseHeight;

        // The fade starts 150 dp before the end, while alpha only becomes non-zero in the last 100
        // dp, so the refresh view can fade out before the bar starts to show.
        if (fragmentHeight > 0 && currentHeight > refreshStartAlphaHeight) {
            float alphaScrollY = currentHeight - startAlphaHeight;
            float alpha = (alphaScrollY / ((float) alphaBaseHeight));
            if (alpha > 1.0f) {
                alpha = 1.0f;
            }
            if (alpha < 0.0f) {
                alpha = 0.0f;
            }
            rootShapeView.setBackgroundColor(Color.argb((int)(255*alpha), 241, 241, 241));
            // Once currentHeight reaches fragmentHeight, the bar is opaque white with a dashed
            // border and no icon backgrounds. Below that the bar stays transparent and the icon
            // backgrounds fade out as 1 - alpha.
            if (currentHeight - fragmentHeight >= 0) {
                dashFrameLayout.setShowDash(true);
                mAppBar.setBackground(Color.argb(255, 255, 255, 255));
                mAppBar.setLefIconBgAlpha(0f);
                mAppBar.setRightBgAlpha(0f);

            } else {
                dashFrameLayout.setShowDash(false);
                mAppBar.setBackground(Color.argb(0, 255, 255, 255));
                mAppBar.setLefIconBgAlpha(1 - alpha);
                mAppBar.setRightBgAlpha(1 - alpha);

            }
            if (alpha == 0f) {
                mAppBar.setShowTitle(false);
            } else {
                mAppBar.setShowTitle(true);
            }
            mAppBar.setTitleTxtAlpha(alpha);
            mAppBar.setLeftIconSize(DensityUtil.dip2px(this, 45f), DensityUtil.dip2px(this, 45f));
            mAppBar.setRightIconSize(DensityUtil.dip2px(this, 45f), DensityUtil.dip2px(this, 45f));
            mAppBar.setRightBgIconSize(DensityUtil.dip2px(this, 45f), DensityUtil.dip2px(this, 45f));

            float refreshAlphaScrollY = currentHeight - refreshStartAlphaHeight;
            float refreshAlpha = (refreshAlphaScrollY / ((float) refreshAlphaBaseHeight));
            // The refresh view fades at twice the rate. Example in dp, fragmentHeight 500: at 425,
            // refreshAlpha = (425-350)/150 = 0.5, so 1 - 2*0.5 = 0 and it is fully hidden halfway
            // through the range.
            float refreshViewAlpha = 1.0f - refreshAlpha * 2;
            if (refreshViewAlpha > 1.0f) {
                refreshViewAlpha = 1.0f;
            }
            if (refreshViewAlpha < 0.0f) {
                refreshViewAlpha = 0.0f;
            }
            if (refreshView != null) {
                refreshView.setAlpha(refreshViewAlpha);
            }
            if (waitingRound != null) {
                waitingRound.setAlpha(refreshViewAlpha);
            }
            // The arrow and divider reach 0 when alpha is about 0.77 (1/1.3), before the bar is
            // fully opaque.
            float arrowViewAlpha = 1.0f - alpha * 1.3f;
            if (arrowViewAlpha > 1.0f) {
                arrowViewAlpha = 1.0f;
            }
            if (arrowViewAlpha < 0.0f) {
                arrowViewAlpha = 0.0f;
            }
            if (arrowView != null) {
                arrowView.setAlpha(arrowViewAlpha);
            }
            if (divider_line_view != null) {
                divider_line_view.setAlpha(arrowViewAlpha);
            }
            if (manHeadRoundBgView != null) {
                manHeadRoundBgView.setAlpha(alpha);
            }
        } else {
            // Reset state: every fading view is fully shown except the head ring, which is hidden,
            // and the bar is transparent with no title and full icon backgrounds.
            if (refreshView != null) {
                refreshView.setAlpha(1.0f);
            }
            if (waitingRound != null) {
                waitingRound.setAlpha(1.0f);
            }
            if (arrowView != null) {
                arrowView.setAlpha(1.0f);
            }
            if (divider_line_view != null) {
                divider_line_view.setAlpha(1.0f);
            }
            if (manHeadRoundBgView != null) {
                manHeadRoundBgView.setAlpha(0.0f);
            }
            dashFrameLayout.setShowDash(false);
            rootShapeView.setBackgroundColor(Color.argb(0, 241, 241, 241));
            mAppBar.setShowTitle(false);
            mAppBar.setBackground(Color.argb(0, 255, 255, 255));
            mAppBar.setTitleTxtAlpha(0);
            mAppBar.setLefIconBgAlpha(1f);
            mAppBar.setRightBgAlpha(1f);
            mAppBar.setLeftIconSize(DensityUtil.dip2px(this, 45f), DensityUtil.dip2px(this, 45f));
            mAppBar.setRightIconSize(DensityUtil.dip2px(this, 45f), DensityUtil.dip2px(this, 45f));
            mAppBar.setRightBgIconSize(DensityUtil.dip2px(this, 45f), DensityUtil.dip2px(this, 45f));
        }
    }

    /**
     *
     * @param sourceType 1：排队加时  2：商品费补交 4：打赏  6：客服订单   7：大闹天宫
     */
    @FCallback({ImportGoodsMoneyDialog.class,OrderFunctionView.class})
    public void getPayeTypes(String sourceType, final String money,final int rewardID) {
        StopGetPayTypes();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                Utility.toastGolbalMsg(OrderDetailActivity.this, mCode.getMessage());
            }

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                // A result from a request that has since been replaced is ignored, because the
                // field then points at the newer connection.
                if (connection == netConnectionGetPayType) {
                    submitOrder(netConnectionGetPayType.getPayTypeListBean(),netConnectionGetPayType.getSourceType(),rewardID,money);
                }
            }

            @Override
            public void onCanceled(Object connection) {

            }
        };
        netConnectionGetPayType = new NetConnectionGetPayType(this, requestCallBack);
        netConnectionGetPayType.PostData(orderID, sourceType);
    }

    private void StopGetPayTypes() {
        if (netConnectionGetPayType != null) {
            netConnectionGetPayType.StopThread();
            netConnectionGetPayType = null;
        }
    }

    /**
     * Stops both the detail fetch and the trace refresh before starting a new fetch, so at most
     * one of each runs. isShowProgress is true from onResume and false when a broadcast triggers
     * the fetch.
     */
    public void GetOrderDetial(boolean isShowProgress) {
        StopOrderDetial();
        StopRefresh();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                Utility.toastGolbalMsg(OrderDetailActivity.this, mCode.getMessage());
                if (connection == netConGetOrderDetial) {
                    // Code -200303 removes the order locally, broadcasts that it is invalid and
                    // finishes. Code -200302 only finishes. Other codes show the error fragment
                    // only when no order has loaded; otherwise the last view stays.
                    if (mCode.getCode() == -200303) {
                        deleteCurrentOrder(orderID);
                        sendLocalBroadcast(orderID, "invalid.order.action");
                    } else if (mCode.getCode() == -200302) {
                        finish();
                    } else {
                        if (orderModel == null) {
                            initViewWhenFailed(mCode);
                        }
                    }
                }
            }

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == netConGetOrderDetial) {
                    // A fresh detail result counts as a foreground update: it closes the popup,
                    // marks the map to be cut and lets active states start auto refresh.
                    initViewData(netConGetOrderDetial.getOrderModel(), true, false, true);
                }
            }

            @Override
            public void onCanceled(Object connection) {

            }
        };
        netConGetOrderDetial = new NetConGetOrderDetial(this, isShowProgress, callBack);
        netConGetOrderDetial.PostData(orderID);
    }

    /**
     * 取消请求订单详情信息的网络连接
     */
    public void StopOrderDetial() {
        if (netConGetOrderDetial != null) {
            netConGetOrderDetial.StopThread();
            netConGetOrderDetial = null;
        }
    }

    /**
     * Starts a trace refresh for the loaded order. If the server reports a state change, it stops
     * and broadcasts a state change, which CallbackReceiver turns into a new detail fetch.
     * Otherwise it re-renders the current model as a background update. Without a loaded order the
     * connection is built but never posted.
     */
    public void RefreshData() {
        StopRefresh();
        netConnRefreshOrderTrace = new NetConnRefreshOrderTrace(this, false);
        netConnRefreshOrderTrace.setStateCallback(new NetConnRefreshOrderTrace.onOrderStateCallback() {
            @SuppressWarnings("deprecation")
            @Override
            public void onCallback(NetConnRefreshOrderTrace connection, OrderModel orderModel, BaseNetConnection.ResponseCode mCode) {
                // The callback's orderModel parameter hides the field, so the re-render below
                // names the activity's field explicitly.
                if (NetConnectionThread.IsResultSuccess(mCode) && connection == netConnRefreshOrderTrace
                        && netConnRefreshOrderTrace != null) {
                    if (netConnRefreshOrderTrace.isOrderStateChange()) {
                        StopRefresh();
                        // 发送广播
                        Intent intent0 = new Intent("push_order_state_change_action");
                        Utility.sendLocalBroadcast(OrderDetailActivity.this, intent0);
                    } else {
                        initViewData(OrderDetailActivity.this.orderModel, false, true, false);
                    }
                }
            }
        });
        if (orderModel != null) {
            netConnRefreshOrderTrace.PostData(orderModel, orderID);
        }
    }

    /**
     * 停止定时刷新的网络连接
     */
    public void StopRefresh() {
        if (netConnRefreshOrderTrace != null) {
            netConnRefreshOrderTrace.StopThread();
            netConnRefreshOrderTrace = null;
        }
    }

    // ----------------------------------配送明细------------------------------

    public void getOrderTraceDetail() {
        // Replaces any running trace request. Success opens the delivery-detail dialog only for a
        // non-empty list, and a failure shows a toast only when it comes from the current request.
        StopGetOrderTrace();
        mGetOrderTrace = new NetConnectionGetOrderTrace(this, new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == mGetOrderTrace) {
                    List<OrderModel> modelList = mGetOrderTrace.getBeanList();
                    if (modelList != null && modelList.size() != 0) {
                        showOrderTraceDialog(mGetOrderTrace.getBeanList());
                    }
                }
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == mGetOrderTrace) {
                    Utility.toastGolbalMsg(OrderDetailActivity.this, mCode.getMessage());
                }
            }

            @Override
            public void onCanceled(Object connection) {

            }
        });
        mGetOrderTrace.PostData(orderID);
    }

    private void StopGetOrderTrace() {
        if (mGetOrderTrace != null) {
            mGetOrderTrace.StopThread();
            mGetOrderTrace = null;
        }
    }

    // ---------------------通知相关的广播---------------------------

    /**
     * 发送订单广播并关闭页面
     */
    private void sendLocalBroadcast(String orderID, String action) {
        // Every caller leaves the page here, because the broadcast is followed by finish().
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("orderID", orderID);
        Utility.sendLocalBroadcast(this, intent);
        finish();
    }

    /**
     * Listens for order state changes, including the ones RefreshData sends itself, and for share
     * results.
     */
    public void RegisterReceiver() {
        mCallbackReceiver = new CallbackReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("push_order_state_change_action");
        filter.addAction("com.alvirel.share.success");
        Utility.RegisterLocalReceiver(this, mCallbackReceiver, filter);
    }

    public void UnRegisterReceiver() {
        Utility.UnRegisterLocalReceiver(this, mCallbackReceiver);
    }

    @FCallback(name = FActivityLifecycleCallbacks.class)
    public void refreshUnReadCount() {
    }

    class CallbackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A state change starts a fetch without a progress dialog, and only while the activity
            // is not paused; onResume fetches anyway when it comes back.
            if (intent.getAction().equals("push_order_state_change_action")) {
                if (!isOnPause) {
                    GetOrderDetial(false);
                }
            } else if (intent.getAction().equals("com.alvirel.share.success")) {
                // ShareType 1 records a statistic and shows a toast. ShareType 2 hides the
                // full-reward badge and shows the message both as a toast and in a one-button
                // dialog. Other values are ignored.
                int ShareType = intent.getIntExtra("ShareType", 0);
                if (ShareType == 1) {
                    String Message = intent.getStringExtra("Message");
                    Utility.statistics(OrderDetailActivity.this, OrderDetailActivity.class.getSimpleName(),
                            OrderDetailActivity.class.getSimpleName(), "0074");
                    Utility.toastGolbalMsg(OrderDetailActivity.this, Message);
                } else if (ShareType == 2) {
                    HideFullReward();
                    String Message = intent.getStringExtra("Message");
                    Utility.toastGolbalMsg(context, Message);
                    CommonDialog dialog = new CommonDialog(context, 1);
                    dialog.setCommonContent(Message);
                    dialog.setSureButtonText("确定");
                    dialog.show();
                }
            }
        }
    }
}
