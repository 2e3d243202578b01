/*
 * Presenter for the main map screen: it keeps the current order step in mStep, where -1 means the
 * home view, and setStep swaps a cached fragment for that step into the activity's content area.
 * Map events, broadcasts and activity results are routed to whichever fragment matches mStep. It
 * also runs the user-info, coupon and ad requests, each held in a field that is stopped before a
 * new request starts. It owns the prompt dialogs as well. The activity is expected to call
 * onCreate (which registers the receiver) before Init (which re-links restored fragments and
 * starts the requests), and onDestroy stops requests, unregisters and dismisses dialogs.
 */
package com.alvirel.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.bean.HomeQuickBean;
import com.alvirel.bean.MainSlidOrderBean;
import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonAddrDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.dialog.GPSPermissionDenyDialog;
import com.alvirel.dialog.MainCouponDialog;
import com.alvirel.dialog.NoGPSDialog;
import com.alvirel.fragment.BuyAddOrderFragment;
import com.alvirel.fragment.GetAddOrderFragment;
import com.alvirel.fragment.QueueAddOrderFragment;
import com.alvirel.fragment.SendAddOrderFragment;
import com.alvirel.fragment.UUHelpAddOrderFragment;
import com.milanix.paotui.customer.Common;
import com.milanix.paotui.customer.FAuthUtil;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.UserBean;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.customer.activity.ZVerifiphoneActivity;
import com.milanix.paotui.customer.activity.fragment.ChooseRepairContentActivity;
import com.milanix.paotui.customer.activity.fragment.CreateOrderHelper;
import com.milanix.paotui.customer.activity.fragment.FgbQueueAddInfoActivity;
import com.milanix.paotui.customer.activity.fragment.OfficeSendAndGetInfoActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetAd;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetCouponList;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetUserInfo;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.bean.NewOrderBean;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.AdDialogItemInfo;
import com.milanix.paotui.customer.model.CouponList;
import com.milanix.paotui.customer.model.MainMenuPagerModel;
import com.milanix.paotui.customer.model.OrderEnterBean;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.view.DialogADbar;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainSlidMenuPresenter extends BasePressenter {
    /**
     * One cached fragment per step, created lazily in setStep and re-linked in Init after the
     * fragment manager restores them, so a step switch reuses the same instance instead of
     * stacking duplicates.
     */
    FragmentHome fragmentHome;
    BuyAddOrderFragment buyAddOrderFragment;
    SendAddOrderFragment sendAddOrderFragment;
    UUHelpAddOrderFragment uuHelpAddOrderFragment;
    GetAddOrderFragment getAddOrderFragment;
    QueueAddOrderFragment queueAddOrderFragment;

    /**
     * Typed reference to the host activity, also handed to the base presenter; every fragment
     * transaction, dialog and startActivity call here goes through it.
     */
    MainSlidMenuActivity mActivity;
    /**
     * Local broadcast actions added to the receiver's filter in RegisterReceiver; UPDATE_ACCOUNT
     * reloads user info, UPDATE_USERINFO refreshes the photo or phone depending on the "type"
     * extra.
     */
    public static final String UPDATE_ACCOUNT = "UPDATE_ACCOUNT";
    public static final String UPDATE_USERINFO = "UPDATE_USERINFO";

    /**
     * Codes for choosing the start (6) or end (7) address; SelectMapAddress uses them as request
     * codes and getAddressType uses them as the typeCode that selects the address type.
     */
    public static final int SELECT_START_ADDR = 6;
    public static final int SELECT_END_ADDR = 7;

    /**
     * Null means not registered; RegisterReceiver and UnRegisterReceiver test it so the receiver
     * is registered at most once and unregistered only when present.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Current step: -1 is the home view, and the other values are the send types handled in
     * setStep (0, 1, 3, 4, 5, 7). Back handling, coupon and ad popups, and the map callbacks all
     * branch on it.
     */
    int mStep = -1;

    /**
     * Pending order parameters built in selectOrderAction and read in couponAndOthersStep; while
     * it is null, couponAndOthersStep returns without doing anything.
     */
    CreateOrderHelper mCreateOrderHelper = null;

    /**
     * Dialogs kept as fields so they can be reused, dismissed by closeOtherDialog and torn down in
     * onDestroy.
     */
    MainCouponDialog mCouponDialog;
    CommonDialog mCancelTipDialog;
    FAuthUtil mAuthUtil;
    NetConnectionGetUserInfo mGetUserInfo;
    NetConnectionGetAd mConnectionGetAd;

    /**
     * Double-back-to-exit state: canExit is true during the window after the first back press, and
     * exitTimerTask is the timer that closes that window.
     */
    boolean canExit = false;
    Timer exitTimerTask = null;
    /**
     * In-flight coupon request; the callbacks compare the reporting connection with this field, so
     * results from a stopped earlier request are ignored.
     */
    NetConnectionGetCouponList mNetConnectionGetCouponList = null;
    /**
     * Prompt for resuming a stored incomplete order; rebuilt on each showInCompletedOrderDialog
     * call.
     */
    private CommonDialog mInCompletedOrderDialog;
    /**
     * Ad list dialog, created on the first non-empty ad result and refilled with InitData on later
     * ones.
     */
    private DialogADbar mFindDialog = null;
    /**
     * GPS prompts managed by CheckGpsPermission; each is created once and then shown or dismissed
     * as the state changes.
     */
    private NoGPSDialog noGPSDialog = null;
    private GPSPermissionDenyDialog mGpsPermissionDenyDialog = null;
    /**
     * Common-address picker; it must still be set when the HOME_SElECTADDRESS result comes back,
     * because onActivityResult delivers the picked address to it.
     */
    CommonAddrDialog mCommonAddrDialog = null;

    /**
     * The activity reference goes to the base presenter and is also kept with its concrete type
     * for the activity-specific calls.
     */
    public MainSlidMenuPresenter(MainSlidMenuActivity activity) {
        super(activity);
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered here, before Init starts any requests, so a broadcast sent
        // while those requests run still reaches UpdateState.
        super.onCreate(savedInstanceState);
        RegisterReceiver();
        mAuthUtil = new FAuthUtil(mActivity, null);
        mAuthUtil.InitData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The red dot is refreshed only on the home step, because UpdateLeftPoint draws it on the
        // home fragment.
        if (mStep == -1) {
            UpdateLeftPoint();
        }
    }


    /**
     * 设置下单流程
     */
    public void setStep(int step, Bundle bundle) {
        // True only when leaving an order step for home. Example: mStep 0 and setStep(-1, …) give
        // true; mStep -1 and setStep(-1, …) give false. The flag is passed to the home fragment in
        // its arguments.
        boolean isUpdateSoundMan = false;

        if (mStep != -1 && step == -1) {
            isUpdateSoundMan = true;
        }
        mStep = step;
        // The transaction is started before the switch, but it is only committed when the chosen
        // fragment isn't attached yet.
        FragmentTransaction mTransaction = mActivity.getSupportFragmentManager().beginTransaction();
        FragmentBase currentFragment = null;
        switch (step) {
            case 0:
                // Each fragment gets an empty arguments Bundle when it is created, because
                // setArguments cannot be called again once the fragment is attached. Later calls
                // clear and refill that same Bundle instead. A null bundle leaves the previous
                // arguments in place.
                if (sendAddOrderFragment == null) {
                    sendAddOrderFragment = new SendAddOrderFragment();
                    Bundle tmpBundle = new Bundle();
                    sendAddOrderFragment.setArguments(tmpBundle);
                }
                Bundle sendBundle = sendAddOrderFragment.getArguments();
                if (sendBundle != null && bundle != null) {
                    sendBundle.clear();
                    sendBundle.putAll(bundle);
                }
                currentFragment = sendAddOrderFragment;
                break;
            // Send types 1 and 5 share the buy fragment, so switching between them keeps one
            // instance and only refreshes its arguments.
            case 1:
            case 5:
                if (buyAddOrderFragment == null) {
                    buyAddOrderFragment = new BuyAddOrderFragment();
                    Bundle tmpBundle = new Bundle();
                    buyAddOrderFragment.setArguments(tmpBundle);
                }
                Bundle buyBundle = buyAddOrderFragment.getArguments();
                if (buyBundle != null && bundle != null) {
                    buyBundle.clear();
                    buyBundle.putAll(bundle);
                }

                currentFragment = buyAddOrderFragment;

                break;
            case 3:

                if (getAddOrderFragment == null) {
                    getAddOrderFragment = new GetAddOrderFragment();
                    Bundle tmpBundle = new Bundle();
                    getAddOrderFragment.setArguments(tmpBundle);
                }

                Bundle getBundle = getAddOrderFragment.getArguments();
                if (getBundle != null && bundle != null) {
                    getBundle.clear();
                    getBundle.putAll(bundle);
                }
                currentFragment = getAddOrderFragment;
                break;
            case 4:
                if (queueAddOrderFragment == null) {
                    queueAddOrderFragment = new QueueAddOrderFragment();
                    Bundle tmpBundle = new Bundle();
                    queueAddOrderFragment.setArguments(tmpBundle);
                }
                Bundle queueBundle = queueAddOrderFragment.getArguments();
                if (queueBundle != null && bundle != null) {
                    queueBundle.clear();
                    queueBundle.putAll(bundle);
                }
                currentFragment = queueAddOrderFragment;
                break;
            case 7:
                if (uuHelpAddOrderFragment == null) {
                    uuHelpAddOrderFragment = new UUHelpAddOrderFragment();
                    Bundle tmpBundle = new Bundle();
                    uuHelpAddOrderFragment.setArguments(tmpBundle);
                }
                Bundle helpBundle = uuHelpAddOrderFragment.getArguments();
                if (helpBundle != null && bundle != null) {
                    helpBundle.clear();
                    helpBundle.putAll(bundle);
                }
                currentFragment = uuHelpAddOrderFragment;
                break;
            // Handles -1 and any step not listed above by showing the home fragment; mStep still
            // keeps the value that was passed in.
            default:

                if (fragmentHome == null) {
                    fragmentHome = new FragmentHome();
                    Bundle tmpBundle = new Bundle();
                    fragmentHome.setArguments(tmpBundle);
                }

                // The home arguments are always reset: the flag is written first and the caller's
                // bundle is merged after it, so a caller key of the same name wins.
                Bundle tmpBundle = fragmentHome.getArguments();
                if (tmpBundle != null) {
                    tmpBundle.clear();
                    tmpBundle.putBoolean("isUpdateSoundMan", isUpdateSoundMan);
                    if (bundle != null)
                        tmpBundle.putAll(bundle);
                }
                currentFragment = fragmentHome;
                // Returning home recentres the map on the middle of the screen.
                changeMapCenter();
                break;
        }

        // The drawer swipe gesture is enabled only on the home step, so it can't open over an
        // order form.
        if (mStep != -1) {
            mActivity.isOpenDrawerLayoutGesture(false);
        } else {
            mActivity.isOpenDrawerLayoutGesture(true);
        }

        // An attached fragment is not replaced again; InitData is called so it re-reads the
        // refreshed arguments. Otherwise it replaces the content view. mStep was already assigned,
        // so it keeps the new value even if commit throws.
        if (currentFragment != null) {
            if (currentFragment.isAdded()) {
                currentFragment.InitData();
            } else {
                mTransaction.replace(R.id.root_content, currentFragment);
                try {
                    mTransaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void Init() {
        super.Init();

        // After the activity is recreated, the fragment manager restores its fragments; pointing
        // the fields at them stops setStep from creating second copies. getFragments is checked
        // for null before the loop.
        List<Fragment> lists = mActivity.getSupportFragmentManager().getFragments();
        if (lists != null) {
            for (int i = 0; i < lists.size(); i++) {
                Fragment curFragment = lists.get(i);
                if (curFragment instanceof FragmentHome) {
                    fragmentHome = (FragmentHome) curFragment;
                } else if (curFragment instanceof BuyAddOrderFragment) {
                    buyAddOrderFragment = (BuyAddOrderFragment) curFragment;
                } else if (curFragment instanceof SendAddOrderFragment) {
                    sendAddOrderFragment = (SendAddOrderFragment) curFragment;
                } else if (curFragment instanceof UUHelpAddOrderFragment) {
                    uuHelpAddOrderFragment = (UUHelpAddOrderFragment) curFragment;
                } else if (curFragment instanceof GetAddOrderFragment) {
                    getAddOrderFragment = (GetAddOrderFragment) curFragment;
                } else if (curFragment instanceof QueueAddOrderFragment) {
                    queueAddOrderFragment = (QueueAddOrderFragment) curFragment;
                }
            }
        }

        // Init order: update check, optional startup page, GPS check, ad jump, then the user-info,
        // coupon and ad requests.
        CheckUpdate();
        // A non-empty startup page URL only decides whether HangZhouActivity opens; the URL itself
        // is not put in the intent.
        String urString = mApplication.getBaseUserInfoConfig().getActivityIndexBean().getStartupPageUrl();
        if (!TextUtils.isEmpty(urString)) {
            Intent intent = new Intent(mActivity, HangZhouActivity.class);
            mActivity.startActivity(intent);
        }

        CheckGpsPermission(mActivity);

        Intent intent = mActivity.getIntent();
        if (intent != null) {
            // When the launch intent marks the startup ad as clicked and a jump URL is configured,
            // the URL goes straight to the activity's action dispatcher.
            boolean AdIsClicked = intent.getBooleanExtra("AdIsClicked", false);
            String startUpJumpUrl = mApplication.getBaseAppConfig().getStartUpJumpUrl();
            if (AdIsClicked && !TextUtils.isEmpty(startUpJumpUrl)) {
                mActivity.DoActions(startUpJumpUrl, "", "");
            }
        }

        // getUserInfoData and getCouponList do nothing without a token, while GetAd sends its
        // request regardless of login.
        getUserInfoData();
        getCouponList(0);
        GetAd(false);
    }

    /**
     * Opens the dialog activity with type 2 only for a logged-in user (non-empty token) when an
     * update URL is configured.
     */
    private void CheckUpdate() {
        if (!TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {

            if (!TextUtils.isEmpty(mApplication.getBaseSystemConfig().getUpdateUrl())) {
                Utility.OpenDialogActivity(mActivity, 2, "");
            }
        }
    }

    /**
     * Back press is resolved in priority order: an order step asks to cancel, an open other-order
     * panel on home is closed, the first plain press arms a 2-second exit window, and a second
     * press inside it exits the app.
     */
    public void onBackPressed() {
        if (mStep != -1) {
            showCancelTipDialog();
        } else if (fragmentHome != null && fragmentHome.isAdded() && fragmentHome.home_root_ll.isOpen) {
            fragmentHome.isOpenOtherOrderView(false);
            mActivity.isOpenDrawerLayoutGesture(true);
        } else if (!canExit) {
            Utility.toastGolbalMsg(mActivity, "再按一次退出程序");
            canExit = true;
            // Timer runs its task on a background thread after 2000 ms, which closes the window.
            // Example: presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s show the toast
            // twice.
            exitTimerTask = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    canExit = false;
                    exitTimerTask = null;
                }
            };
            exitTimerTask.schedule(timerTask, 2000);
        } else {
            // The pending timer is cancelled so its thread ends before the application exits.
            if (exitTimerTask != null) {
                exitTimerTask.cancel();
                exitTimerTask = null;
            }

            mApplication.exit();
        }
    }


    /**
     * Listens for seven local actions through Utility's local-receiver helper and forwards each
     * one to UpdateState.
     */
    public void RegisterReceiver() {
        if (mReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("push_msg_center_action");
            filter.addAction("push_ad_action");
            filter.addAction("push_order_state_change_action");
            filter.addAction(UPDATE_ACCOUNT);
            filter.addAction(UPDATE_USERINFO);
            filter.addAction("cancel.order.action");
            filter.addAction("order.pay.action");
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A null intent or context is dropped, because UpdateState reads the action
                    // and extras.
                    if (intent == null || context == null) {
                        return;
                    }
                    UpdateState(intent.getAction(), intent);
                }
            };
            Utility.RegisterLocalReceiver(mActivity, mReceiver, filter);
        }
    }

    /**
     * The field is nulled after unregistering so that a later RegisterReceiver registers again.
     */
    public void UnRegisterReceiver() {
        if (mReceiver != null) {
            Utility.UnRegisterLocalReceiver(mActivity, mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Branches on the action string. Order-state changes and cancellations refresh the travel
     * order list and the order count, the message action refreshes the dots, and the ad action
     * refetches ads without the user-request flag.
     */
    private void UpdateState(String action, Intent intent) {
        if (action.equals("push_msg_center_action")) {
            UpdateLeftPoint();
            ShowMissionPoint();
        } else if (action.equals("push_ad_action")) {
            GetAd(false);
        } else if (action.equals("push_mission_center")) {

        } else if (action.equals("push_order_state_change_action")) {
            getTraveOrderList();
            mActivity.TraceOrderNum();
        } else if (action.equals(UPDATE_ACCOUNT)) {
            getUserInfoData();
        } else if (action.equals(UPDATE_USERINFO)) {
            // A missing "type" extra counts as 0: type 0 refreshes the user photo, type 1 the
            // phone, and any other value does nothing.
            int type = 0;
            if (intent != null && intent.hasExtra("type")) {
                type = intent.getIntExtra("type", 0);
            }
            if (type == 0) {
                mActivity.UpdateUserPhoto();
            } else if (type == 1) {
                mActivity.UpdateUserPhone();
            }
        }
        else if(action.equals("cancel.order.action")){
            getTraveOrderList();
            mActivity.TraceOrderNum();
        }else if(action.equals("order.pay.action")) {
            // After payment, the order list is refreshed only when PayMoneyType is 0 or 2; a
            // missing extra becomes -1 and is ignored.
            if (intent.hasExtra("PayMoneyType")) {
                int PayMoneyType = intent.getIntExtra("PayMoneyType", -1);
                if (PayMoneyType == 0 || PayMoneyType == 2) {
                    getTraveOrderList();
                }
            }
        }
    }

    /**
     * Nothing happens until the home fragment exists; true asks the home fragment to refresh.
     */
    private void getTraveOrderList(){
        if(fragmentHome!=null){
            fragmentHome.getTraveOrderList(true);
        }
    }
    /**
     * Requires a token and cancels any earlier request first. type is passed through to the
     * request: Init and login use 0, othersHomeAction passes the CounponType extra.
     */
    private void getCouponList(int type) {
        if (!TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
            StopGetCouponList();
            NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {
                @Override
                public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                    // The toast is shown only for the current request, but the field is cleared in
                    // every case, so the next call starts clean.
                    if (connection == mNetConnectionGetCouponList) {
                        Utility.toastGolbalMsg(mActivity, mCode.getMessage());
                    }
                    mNetConnectionGetCouponList = null;
                }

                @Override
                public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                    if (connection == mNetConnectionGetCouponList) {
                        List<CouponList> couponLists = mNetConnectionGetCouponList.getCouponLists();
                        int TimeExtiredNum = mNetConnectionGetCouponList.getTimeExtiredNum();
                        int ListType = mNetConnectionGetCouponList.getListType();
                        int Type = mNetConnectionGetCouponList.getType();
                        // Only list types 1 and 2 lead to the coupon dialog; any other type is
                        // dropped after it is read.
                        if (ListType == 1 || ListType == 2) {
                            ShowCouponDialog(couponLists, TimeExtiredNum, ListType, Type);

                        }

                    }
                    mNetConnectionGetCouponList = null;
                }

                @Override
                public void onCanceled(Object connection) {
                    mNetConnectionGetCouponList = null;
                }
            };
            mNetConnectionGetCouponList = new NetConnectionGetCouponList(mActivity, mCallBack);
            // All arguments are fixed except type, which sits in the fourth position.
            mNetConnectionGetCouponList.PostData("2", "", "0",type, 1, "");

        }
    }

    /**
     * Stops the request thread and clears the field; callers then start a new request, or just
     * leave it stopped in teardown.
     */
    private void StopGetCouponList() {
        if (mNetConnectionGetCouponList != null) {
            mNetConnectionGetCouponList.StopThread();
            mNetConnectionGetCouponList = null;
        }
    }

    /**
     * 显示优惠券提示框
     *
     * @param couponList
     * @param timeExtiredNum
     * @param ListType
     * @param type
     */
    private void ShowCouponDialog(List<CouponList> couponList, int timeExtiredNum, int ListType, int type) {
        // No popup is shown over an order step (mStep != -1) or for an empty or null list.
        if (couponList == null || couponList.size() == 0 || mStep != -1) {
            return;
        }

        if (mCouponDialog == null) {
            mCouponDialog = new MainCouponDialog(mActivity);
        }

        // The dialog is filled before the show decision, so it holds the latest coupons even when
        // today's popup is skipped.
        mCouponDialog.UpdateData(couponList, timeExtiredNum, ListType);

        //type=0 时同一天只显示一次
        boolean isShowCoupon = true;
        long currentTimeInMillis = 0;
        // Type 0 popups are limited to once per calendar day, while other types always show. The
        // date is stored only after show(), so a skip caused by a finishing activity doesn't use
        // up today's slot.
        if (type == 0) {
            currentTimeInMillis = System.currentTimeMillis();
            isShowCoupon = isShowCoupon(currentTimeInMillis);
        }
        if (!mActivity.isFinishing() && isShowCoupon) {
            mCouponDialog.show();

            //显示成功后才能缓存成功
            if (type == 0) {
                mApplication.getBaseAppConfig().setCouponDialogShowDate(currentTimeInMillis);
            }

        }

        // The dismiss listener is set again on every call, so it replaces the previous one.
        mCouponDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mFindDialog != null && !mFindDialog.isShowing() && !mActivity.isFinishing()) {
                }
            }
        });
    }

    /**
     * 是否显示优惠券
     *
     * @param currentTimeInMillis 当前时间
     * @return
     */
    private boolean isShowCoupon(long currentTimeInMillis) {
        //上次显示不是今天，那么显示
        boolean isShowCoupon = true;
        // Compares day, month and year in the default time zone. Example: shown at 23:50 and
        // checked at 00:10 the next day gives different days, so true. A stored 0 means 1 January
        // 1970, which differs from today, so true.
        long lastTimeInMillis = mApplication.getBaseAppConfig().getCouponDialogShowDate();

        Calendar lastDay = Calendar.getInstance();
        lastDay.setTimeInMillis(lastTimeInMillis);

        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(currentTimeInMillis);

        if (lastDay.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)
                && lastDay.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                && lastDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            isShowCoupon = false;
        }
        return isShowCoupon;

    }


    /**
     * New-message pushes update the activity's message tip alongside the menu dot.
     */
    private void ShowMissionPoint() {
        mActivity.UpdateNewMsgTip();
    }

    /**
     * 获取广告
     *
     * @param isFromUser 是否是用户主动请求的
     */
    public void GetAd(boolean isFromUser) {
        // User and push requests both go through GetHomeAd with isLoginGet false, so a successful
        // result may show the ad popup.
        GetHomeAd(isFromUser, false);
    }

    /**
     * Cancels any earlier ad request. The two flags are stored on the connection and read back
     * from it in onSuccess, so the callback acts on the flags of the request that actually
     * finished.
     */
    private void GetHomeAd(boolean isFromUser, boolean isLoginGet) {
        StopGetAd();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == mConnectionGetAd) {
                    //这儿涉及到用户点击或者后台的
                    InitAdDialog(mConnectionGetAd.getAdDialogItemInfoList(), mConnectionGetAd.isFromUser(), mConnectionGetAd.isLoginGet(), mConnectionGetAd.getHomeAdModel());
                }
                mConnectionGetAd = null;
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == mConnectionGetAd) {
                    // A failure toast appears only when the user asked for the ads.
                    if (mConnectionGetAd.isFromUser()) {
                        Utility.toastGolbalMsg(mActivity, mCode.getMessage());
                    }
                }
                mConnectionGetAd = null;
            }

            @Override
            public void onCanceled(Object connection) {
                mConnectionGetAd = null;
            }
        };

        mConnectionGetAd = new NetConnectionGetAd(mActivity, requestCallBack);
        mConnectionGetAd.PostData(isFromUser, isLoginGet);
    }

    private void StopGetAd() {
        if (mConnectionGetAd != null) {
            mConnectionGetAd.StopThread();
            mConnectionGetAd = null;
        }
    }

    /**
     * The home ad view is refreshed on every result. The popup logic runs only when the fetch was
     * not triggered by login and the screen is on the home step. FoundState 0 skips the list
     * dialog, 1 fills and shows it, and other non-zero values fill it without showing. With an
     * empty list, FoundState 1 and a user request, the activity-center web page opens instead.
     */
    public void InitAdDialog(List<AdDialogItemInfo> adDialogItemInfoList, boolean isFromUser, boolean isLoginGet, MainMenuPagerModel homeAdModel) {
        //这样的话会随时保持广告的更新
        if (isLoginGet) {
            updateHomeAdView(homeAdModel);
        } else {
            updateHomeAdView(homeAdModel);
            if (mStep == -1) {
                if (adDialogItemInfoList.size() != 0 && mApplication.getBaseSystemConfig().getFoundState() != 0) {
                    if (mFindDialog == null) {
                        mFindDialog = new DialogADbar(mActivity);
                    }
                    DialogADbar.onDialogAdbarItemClick itemClick = new DialogADbar.onDialogAdbarItemClick() {
                        @Override
                        public void DoActions(String urlString, String activityID, String title) {
                            if (urlString.toLowerCase().startsWith("http")) {
                                urlString = FormatUtile.getFormateString(urlString, mApplication, "");
                                urlString = replaceCity(urlString);
                            }
                            mActivity.DoActions(urlString, activityID, title, true);
                        }
                    };
                    mFindDialog.InitData(adDialogItemInfoList, itemClick);
                    if (mApplication.getBaseSystemConfig().getFoundState() == 1) {
                        mFindDialog.show();
                    }
                } else {
                    if (mApplication.getBaseSystemConfig().getFoundState() == 1 && isFromUser) {
                        Utility.statistics(mActivity, MainSlidMenuActivity.class.getSimpleName(), WebViewtActivity.class.getSimpleName(), "ToFindMore");
                        Intent intent = new Intent(mActivity, WebViewtActivity.class);
                        intent.putExtra("title", "活动中心");
                        // Built from the configured page URL plus the token, fixed ctype and
                        // action values, the app version, and the URL-encoded city and county of
                        // the current location.
                        String urlString = mApplication.getBaseAppConfig().getPageUrl() + "?t=" + mApplication.getBaseUserConfig().getToken() + "&ctype=1&action=4018" +
                                "&v=" + DeviceUtils.getVersionWithPlam(mActivity) + "&city=" + URLEncoder.encode(mApplication.getLocationBean().getCity()) +
                                "&county=" + URLEncoder.encode(mApplication.getLocationBean().getCounty());
                        intent.putExtra("url", urlString);
                        mActivity.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Ad results can arrive after the home fragment is detached or before it is created; the view
     * is updated only while it is attached.
     */
    private void updateHomeAdView(MainMenuPagerModel homeAdModel) {
        if (fragmentHome != null && fragmentHome.isAdded()) {
            fragmentHome.updateHomeAdView(homeAdModel);
        }
    }

    /**
     * Fills the URL placeholders from the home start address; {$cityid} is filled only when a
     * price rule exists for that city and county. With no start address the URL comes back
     * unchanged. Example: lng 120.1 turns "{$lng}" into "120.1".
     */
    private String replaceCity(String urlString) {
        SearchResultItem resultItem = mActivity.getMainSlidOrderBean().getStartResultItem();
        if (resultItem != null) {
            PriceRuleItem item = mApplication.getBaseAppConfig().getPriceRuleItem(resultItem.getCity(), resultItem.getCounty());
            urlString = urlString.replace("{$lng}", resultItem.getLng() + "");
            urlString = urlString.replace("{$lat}", resultItem.getLat() + "");
            urlString = urlString.replace("{$address}", resultItem.getAddressTitle());
            if (item != null) {
                urlString = urlString.replace("{$cityid}", item.getCityID() + "");
            }
        }
        return urlString;
    }

    /**
     * 更新菜单中的红点
     */
    private void UpdateLeftPoint() {

        // The dot shows for a logged-in user (non-empty user id) with unread messages, or with a
        // red-bag count that is non-empty and not "0". Example: 0 messages and red-bag "3" show
        // it; 0 and "0" hide it.
        if (mApplication != null && fragmentHome != null && fragmentHome.isAdded()) {
            boolean isShow = false;

            if (mApplication.getBaseUserConfig().getUnReadMessageCount("msg_num", 0) != 0 && !TextUtils.isEmpty(mApplication.getBaseUserConfig().getUUserId())) {
                isShow = true;
            }

            String redNum = mApplication.getBaseAppConfig().getUserRedBagNum();
            if (!TextUtils.isEmpty(mApplication.getBaseUserConfig().getUUserId()) && !TextUtils.isEmpty(redNum) && !"0".equals(redNum)) {
                isShow = true;
            }

            fragmentHome.UpdateLeftPoint(isShow);
        }
    }

    /**
     * 返回bundle（来自首页的地址信息）
     *
     * @return
     */
    public Bundle getOrderBundle() {
        // Copies the home screen's addresses into a new Bundle for the order form. Send type 0
        // keeps start and end; types 1, 3 and 5 swap them, so the home start becomes
        // EndResultItem; types 4 and 7 carry only the start; other types carry just the type keys.
        Bundle savedInstanceState = new Bundle();
        MainSlidOrderBean mainSlidOrderBean = mActivity.getMainSlidOrderBean();
        SearchResultItem StartResultItem = mainSlidOrderBean.getStartResultItem();
        SearchResultItem EndResultItem = mainSlidOrderBean.getEndResultItem();
        String UserNote = mainSlidOrderBean.getUserNote();
        HomeQuickBean homeQuickBean = mainSlidOrderBean.getHomeQuickBean();
        OrderEnterBean orderEnterBean = mainSlidOrderBean.getOrderEnterBean();

        if (orderEnterBean != null) {
            savedInstanceState.putInt("SendType", orderEnterBean.getSendType());
            savedInstanceState.putInt("SubSendType", orderEnterBean.getSubSendType());

            switch (orderEnterBean.getSendType()) {
                case 0:
                    if (StartResultItem != null) {
                        savedInstanceState.putParcelable("StartResultItem", StartResultItem);
                    }
                    if (EndResultItem != null) {
                        savedInstanceState.putParcelable("EndResultItem", EndResultItem);
                    }
                    break;
                case 3:
                    if (StartResultItem != null) {
                        savedInstanceState.putParcelable("EndResultItem", StartResultItem);
                    }
                    if (EndResultItem != null) {
                        savedInstanceState.putParcelable("StartResultItem", EndResultItem);
                    }
                    break;
                case 1:
                case 5:
                    if (StartResultItem != null) {
                        savedInstanceState.putParcelable("EndResultItem", StartResultItem);
                    }
                    if (EndResultItem != null) {
                        savedInstanceState.putParcelable("StartResultItem", EndResultItem);
                    }
                    break;
                case 4:
                case 7:
                    if (StartResultItem != null) {
                        savedInstanceState.putParcelable("StartResultItem", StartResultItem);
                    }
                    break;
            }


        }
        // The note and the quick-entry bean are added even when there is no order entry bean.
        if (!TextUtils.isEmpty(UserNote)) {
            savedInstanceState.putString("UserNote", UserNote);
        }
        if (homeQuickBean != null) {
            savedInstanceState.putParcelable("HomeQuickBean", homeQuickBean);
        }
        return savedInstanceState;
    }

    /**
     * Teardown runs before super.onDestroy: auth helper, GPS dialogs, user-info request, receiver,
     * ad request, address and order dialogs, then the ad dialog's own cleanup.
     */
    @Override
    public void onDestroy() {

        if (mAuthUtil != null) {
            mAuthUtil.onDestory();
        }

        if (noGPSDialog != null) {
            noGPSDialog.dismiss();
        }
        if (mGpsPermissionDenyDialog != null) {
            mGpsPermissionDenyDialog.dismiss();
        }

        StopGetuserInfoThread();
        UnRegisterReceiver();
        StopGetAd();
        hideCommonAddrDialog();

        // The order helper is dropped so no pending order parameters outlive the screen.
        if (mCreateOrderHelper != null) {
            mCreateOrderHelper = null;
        }

        hideInCompletedOrderDialog();
        hideCancelTipDialog();

        if (mFindDialog != null) {
            mFindDialog.dismiss();
            mFindDialog.onDestory();
        }
        super.onDestroy();
    }

    /**
     * Map gestures are forwarded only to the fragment of the current step and only while it is
     * attached; steps 4 and 7 get no map callbacks.
     */
    public void onMapStatusChangeStart() {
        switch (mStep) {
            case -1:
                if (fragmentHome != null && fragmentHome.isAdded()) {
                    fragmentHome.onMapStatusChangeStart();
                }
                break;
            case 0:
                if (sendAddOrderFragment != null && sendAddOrderFragment.isAdded()) {
                    sendAddOrderFragment.onMapStatusChangeStart();
                }
                break;
            case 1:
            case 5:
                if (buyAddOrderFragment != null && buyAddOrderFragment.isAdded()) {
                    buyAddOrderFragment.onMapStatusChangeStart();
                }
                break;
            case 3:
                if (getAddOrderFragment != null && getAddOrderFragment.isAdded()) {
                    getAddOrderFragment.onMapStatusChangeStart();
                }
            default:
                break;
        }
    }

    /**
     * Only the home fragment receives the new centre coordinate; the send, buy and get fragments
     * are notified without it.
     */
    public void onMapStatusChangeFinish(LatLng mLatLng) {
        switch (mStep) {
            case -1:
                if (fragmentHome != null && fragmentHome.isAdded()) {
                    fragmentHome.onMapStatusChangeFinish(mLatLng);
                }
                break;
            case 0:
                if (sendAddOrderFragment != null && sendAddOrderFragment.isAdded()) {
                    sendAddOrderFragment.onMapStatusChangeFinish();
                }
                break;
            case 1:
            case 5:
                if (buyAddOrderFragment != null && buyAddOrderFragment.isAdded()) {
                    buyAddOrderFragment.onMapStatusChangeFinish();
                }
                break;
            case 3:
                if (getAddOrderFragment != null && getAddOrderFragment.isAdded()) {
                    getAddOrderFragment.onMapStatusChangeFinish();
                }
            default:
                break;
        }
    }

    /**
     * The loaded-map event matters only on the home step.
     */
    public void onMapLoaded(LatLng mLatLng) {
        switch (mStep) {
            case -1:
                if (fragmentHome != null && fragmentHome.isAdded()) {
                    fragmentHome.onMapLoaded(mLatLng);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开始登录
     */
    public void StartLogin() {
        // Opens phone verification with type 1; a RESULT_OK under Common.RC_Verifiphone is handled
        // in onActivityResult as a completed login.
        Utility.statistics(mActivity, MainSlidMenuActivity.class.getSimpleName(), ZVerifiphoneActivity.class.getSimpleName(), "ToVerifiphoneActivity");
        Intent intent = Utility.getVerifiphoneActivity(mActivity);
        intent.putExtra("type", 1);
        mActivity.startActivityForResult(intent, Common.RC_Verifiphone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mAuthUtil != null) {
            mAuthUtil.onActivityResult(requestCode, resultCode, data);
        }

        // After login, user info, coupons, the update check and the home state are reloaded, and
        // the ad fetch passes isLoginGet true, so only the home ad view changes and no popup is
        // shown.
        if (requestCode == Common.RC_Verifiphone && resultCode == Activity.RESULT_OK) {
            getUserInfoData();
            getCouponList(0);
            GetHomeAd(false, true);
            CheckUpdate();
            if (fragmentHome != null && fragmentHome.isAdded()) {
                fragmentHome.updateByLoginOrExit(true);
            }
        } else if (requestCode == Common.EXIT_LOGIN && resultCode == Activity.RESULT_OK) {
            // On logout the home arguments are cleared first, so earlier order parameters aren't
            // applied again when the fragment refreshes.
            if (fragmentHome != null && fragmentHome.isAdded()) {
                Bundle bundle = fragmentHome.getArguments();
                if (bundle != null) {
                    bundle.clear();
                }
                fragmentHome.updateByLoginOrExit(false);
            }
        } else if (requestCode == Common.HOME_SElECTADDRESS && resultCode == Activity.RESULT_OK && data != null) {
            SearchResultItem searchResultItem = null;
            try {
                searchResultItem = data.getParcelableExtra("SearchResultItem");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mCommonAddrDialog != null && searchResultItem != null) {
                mCommonAddrDialog.updateAddressInfo(searchResultItem);
            }
        }
    }

    /**
     * Requires a token and stops the previous request. On success, the red-bag data is loaded
     * before the user info is pushed to the activity; both callbacks check only the type of the
     * connection, not that it is the current request.
     */
    public void getUserInfoData() {
        if (!TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
            StopGetuserInfoThread();
            NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {
                @Override
                public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                    if (connection instanceof NetConnectionGetUserInfo) {
                        Utility.toastGolbalMsg(mActivity, mCode.getMessage());
                    }
                    mGetUserInfo = null;
                }

                @Override
                public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                    if (connection instanceof NetConnectionGetUserInfo) {
                        // This local variable hides the field of the same name; the field is
                        // nulled just after.
                        NetConnectionGetUserInfo mGetUserInfo = ((NetConnectionGetUserInfo) connection);
                        InitRedBagData();
                        UpdateUserInfo(mGetUserInfo.getuBean());
                    }
                    mGetUserInfo = null;
                }

                @Override
                public void onCanceled(Object connection) {
                    mGetUserInfo = null;
                }
            };
            mGetUserInfo = new NetConnectionGetUserInfo(mActivity, mCallBack);
            mGetUserInfo.PostData();
        }
    }

    //添加红包的数据
    private void InitRedBagData() {
        if (fragmentHome != null && fragmentHome.isAdded()) {
            fragmentHome.InitRedBagData();
        }
    }

    private void StopGetuserInfoThread() {
        if (mGetUserInfo != null) {
            mGetUserInfo.StopThread();
            mGetUserInfo = null;
        }
    }

    private void UpdateUserInfo(UserBean userBean) {
        mActivity.UpdateUserInfo(userBean);
    }

    /**
     * When GPS is off, only the no-GPS dialog is shown and permission is not checked. When GPS is
     * on, that dialog is dismissed and a permission result of 1 shows the deny dialog; any other
     * result dismisses it.
     */
    public void CheckGpsPermission(Context context) {
        boolean isGpsOpen = Utility.isGpsEnable(context);
        if (!isGpsOpen) {
            if (noGPSDialog == null) {
                noGPSDialog = new NoGPSDialog(context);
            }
            noGPSDialog.show();
        } else {
            if (noGPSDialog != null) {
                noGPSDialog.dismiss();
            }
            if (Utility.CheckLocationPermission(context) == 1) {
                if (mGpsPermissionDenyDialog == null) {
                    mGpsPermissionDenyDialog = new GPSPermissionDenyDialog(context);
                }
                mGpsPermissionDenyDialog.show();
            } else {
                if (mGpsPermissionDenyDialog != null) {
                    mGpsPermissionDenyDialog.dismiss();
                }
            }
        }
    }

    /**
     * The entry's custom action URL gets the shared formatting and then the home start-address
     * placeholders before it is dispatched with the entry's name as title.
     */
    public void webOrderActivity(OrderEnterBean orderEnterBean) {
        String urlString = orderEnterBean.getCustomAction();
        urlString = FormatUtile.getFormateString(urlString, mApplication, "");
        urlString = replaceCity(urlString);
        mActivity.DoActions(urlString, "", orderEnterBean.getName());
    }

    /**
     * 下一步
     *
     * @param sendType
     * @param subSendType
     * @param isGoUUFast
     * @param orderEnterBean
     */
    public void NextStep(int sendType, int subSendType, boolean isGoUUFast, OrderEnterBean orderEnterBean) {
        // Uses the home start address as the order's starting point.
        NextStep(sendType, subSendType, isGoUUFast, orderEnterBean, mActivity.getMainSlidOrderBean().getStartResultItem());
    }

    /**
     * 下一步
     *
     * @param sendType
     * @param subSendType
     * @param isGoUUFast
     * @param orderEnterBean
     * @param mResultItem      出发地址，从activity获取
     */
    private void NextStep(int sendType, int subSendType, boolean isGoUUFast, OrderEnterBean orderEnterBean, SearchResultItem mResultItem) {
        // Without a token, login starts and the step is abandoned. Without an address, a "please
        // choose an address" toast appears. Otherwise the bundle gets the address, the type keys
        // and the entry (whose name becomes Title) and goes to gotoMoreOrderActivity.
        if (TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
            mActivity.StartLogin();
        } else {

            if (mResultItem != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("SearchResultItem", mResultItem);
                bundle.putInt("SendType", sendType);
                bundle.putBoolean("isGoUUFast", isGoUUFast);

                if (orderEnterBean != null) {
                    bundle.putString("Title", orderEnterBean.getName());
                }
                bundle.putInt("SubSendType", subSendType);
                bundle.putParcelable("OrderEnterBean",orderEnterBean);
                gotoMoreOrderActivity(bundle);

            } else {
                Utility.toastGolbalMsg(mActivity, "请选择地址");
            }
        }
    }

    /**
     * 打开下单界面（其中UU快买需要单独处理）
     *
     * @param bundle
     */
    public void gotoMoreOrderActivity(Bundle bundle) {
        // Missing keys read as 0 and false. The fast flag opens the shopping web page; send types
        // 11–14 open the office form, types accepted by OrderModel.isMonkeySendType open the
        // repair chooser, and all others open the queue info form with the whole bundle as extras.
        int sendType = bundle.getInt("SendType");
        boolean isGoUUFast = bundle.getBoolean("isGoUUFast");
        if (isGoUUFast) {
            Utility.statistics(mActivity, MainSlidMenuActivity.class.getSimpleName(), WebViewtActivity.class.getSimpleName(), "ToWebViewtActivityUUFast");
            OpenUUFastBuy(mActivity.getMainSlidOrderBean().getStartResultItem());
        } else {
            Intent addInfoIntent = null;
            if (sendType == 11 || sendType == 12 || sendType == 14 || sendType == 13) {
                Utility.statistics(mActivity, MainSlidMenuActivity.class.getSimpleName(), OfficeSendAndGetInfoActivity.class.getSimpleName(), "ToOfficeSendAndGetInfoActivity" + sendType);
                addInfoIntent = new Intent(mActivity, OfficeSendAndGetInfoActivity.class);
            } else if (OrderModel.isMonkeySendType(sendType)) {
                addInfoIntent = new Intent(mActivity, ChooseRepairContentActivity.class);
            } else {
                Utility.statistics(mActivity, MainSlidMenuActivity.class.getSimpleName(), FgbQueueAddInfoActivity.class.getSimpleName(), "ToFgbQueueAddInfoActivity" + sendType);
                addInfoIntent = new Intent(mActivity, FgbQueueAddInfoActivity.class);
            }
            addInfoIntent.putExtras(bundle);
            mActivity.startActivity(addInfoIntent);
        }
    }

    /**
     * 打开uu快买界面
     *
     * @param endAddResultItem 目的地址
     */
    private void OpenUUFastBuy(SearchResultItem endAddResultItem) {
        // Does nothing when no shopping URL is configured. With an address and a price rule, each
        // placeholder is filled and a WebView opens with request code 10. If there is no price
        // rule for the address, nothing opens; with no address, a toast asks for one.
        String urlString = mApplication.getBaseAppConfig().getShoppingMallUrl();
        if (!TextUtils.isEmpty(urlString)) {
            urlString = FormatUtile.getFormateString(urlString, mApplication, "");
            if (endAddResultItem != null) {
                PriceRuleItem item = mApplication.getBaseAppConfig().getPriceRuleItem(endAddResultItem.getCity(), endAddResultItem.getCounty());
                if (item != null) {
                    urlString = urlString.replace("{$lng}", endAddResultItem.getLng() + "");
                    urlString = urlString.replace("{$lat}", endAddResultItem.getLat() + "");
                    urlString = urlString.replace("{$cityname}", endAddResultItem.getCity());
                    urlString = urlString.replace("{$cityid}", item.getCityID() + "");
                    urlString = urlString.replace("{&county}", endAddResultItem.getCounty());
                    urlString = urlString.replace("{$addresstitle}", endAddResultItem.getAddressTitle());
                    urlString = urlString.replace("{$addressdetail}", endAddResultItem.getAdressNote());

                    Intent intent = new Intent(mActivity, WebViewtActivity.class);
                    intent.putExtra("title", "UU特卖");
                    intent.putExtra("url", urlString);
                    mActivity.startActivityForResult(intent, 10);
                }
            } else {
                Utility.toastGolbalMsg(mActivity, "请选择地址");
            }

        }

    }


    /**
     * 收藏地址的选择
     *
     * @param typeCode
     */
    public void SelectCollectAddress(final int typeCode) {
        // The type code (SELECT_START_ADDR or SELECT_END_ADDR) decides which side updateAddress
        // fills and which address type the dialog shows.
        updateAddress(typeCode);
    }


    /**
     * 显示常用地址选择dialog
     * @param searchResultItem 原来的位置
     * @param listener listener
     */
    private void showCommonAddrDialog(SearchResultItem searchResultItem, CommonAddrDialog.OnAddrSelectedListener listener, int typeCode) {
        // Any open picker is destroyed first, so only one exists at a time. sendType is -1 when
        // there is no order bean or entry bean, and in that case getAddressType returns 1.
        hideCommonAddrDialog();
        int sendType = -1;
        MainSlidOrderBean mainSlidOrderBean= mActivity.getMainSlidOrderBean();
        if(mainSlidOrderBean!=null){
            OrderEnterBean orderEnterBean =  mainSlidOrderBean.getOrderEnterBean();
            if(orderEnterBean!=null){
                sendType = orderEnterBean.getSendType();
            }
        }
        int addressType = getAddressType(typeCode, sendType);

        mCommonAddrDialog = new CommonAddrDialog(mActivity, searchResultItem);
        mCommonAddrDialog.setOnAddrSelectedListener(listener);
        mCommonAddrDialog.setOnOpenSelectAddrActivityListener(new CommonAddrDialog.OnOpenSelectAddrActivityListener() {
            @Override
            public void OnOpenSelectAddrActivity(int SourceType, SearchResultItem searchResultItem, int addressSubType,boolean noData) {
                // Opens the address search with fixed SourceType 1 and NoData true; its result
                // returns under HOME_SElECTADDRESS and is passed to this dialog in
                // onActivityResult.
                Utility.statistics(mActivity, this.getClass().getSimpleName(), SelectAddressActivity.class.getSimpleName(), "ToSelectAddressActivity");
                Intent intent = new Intent(mActivity, SelectAddressActivity.class);
                intent.putExtra("SourceType", 1);
                intent.putExtra("SearchResultItem", searchResultItem);
                intent.putExtra("AddressSubType", addressSubType);
                intent.putExtra("NoData", true);
                mActivity.startActivityForResult(intent, Common.HOME_SElECTADDRESS);
            }
        });

        mCommonAddrDialog.setSendType(sendType, addressType);
        mCommonAddrDialog.show();
    }

    /**
     * Send type 3 maps start to 2 and end to 1, send type 0 maps start to 1 and end to 2, and
     * everything else gives 1. Example: getAddressType(SELECT_START_ADDR, 3) returns 2.
     */
    private int getAddressType(int typeCode, int sendType) {
        int addressType = 1;
        //根据订单类型来获取到地址类型

        if(sendType==3){
            if(typeCode == SELECT_START_ADDR){
                addressType = 2;
            }else if(typeCode == SELECT_END_ADDR){
                addressType = 1;
            }
        }else if(sendType==0){
            if(typeCode == SELECT_START_ADDR){
                addressType = 1;
            }else if(typeCode == SELECT_END_ADDR){
                addressType = 2;
            }
        }
        return addressType;
    }

    /**
     * 隐藏常用地址选择dialog
     */
    private void hideCommonAddrDialog() {
        // The dialog's own onDestroy runs before dismiss, and the field is cleared so a later
        // result isn't delivered to a dead dialog.
        if (mCommonAddrDialog != null) {
            mCommonAddrDialog.onDestroy();
            mCommonAddrDialog.dismiss();
        }
        mCommonAddrDialog = null;
    }

    /**
     * 更新地址
     * @param typeCode 地址的类型
     */
    private void updateAddress(final int typeCode) {
        // The dialog starts from the home start address, and a chosen address goes to the home
        // fragment with the same typeCode, so it fills the matching side.
        showCommonAddrDialog(mActivity.getMainSlidOrderBean().getStartResultItem(), new CommonAddrDialog.OnAddrSelectedListener() {
            @Override
            public void onAddrSelected(SearchResultItem searchResultItem) {
                if (fragmentHome != null && fragmentHome.isAdded()) {
                    fragmentHome.UpdatePosition(searchResultItem, typeCode, false);//更新界面
                }
            }
        },typeCode);
    }


    /**
     * 地图地址选择
     *
     * @param requestCode
     */
    public void SelectMapAddress(int requestCode) {
        // Request code 506 always opens with the start address and address type 3. Otherwise the
        // send type chooses the seed address and address type; with no order entry bean the bundle
        // stays empty.
        Bundle bundle = new Bundle();
        OrderEnterBean orderEnterBean = mActivity.getMainSlidOrderBean().getOrderEnterBean();
        SearchResultItem startAddResultItem = mActivity.getMainSlidOrderBean().getStartResultItem();
        SearchResultItem endAddResultItem = mActivity.getMainSlidOrderBean().getEndResultItem();

        if (requestCode==506) {
            if (startAddResultItem != null) {
                bundle.putParcelable("SearchResultItem", startAddResultItem);
            }
            bundle.putInt("addressType", 3);
        } else if (orderEnterBean != null) {
            switch (orderEnterBean.getSendType()) {
                case 0:
                    if (requestCode == SELECT_START_ADDR) {
                        if (startAddResultItem != null) {
                            bundle.putParcelable("SearchResultItem", startAddResultItem);
                        }
                        bundle.putInt("addressType", 1);
                    } else if (requestCode == SELECT_END_ADDR) {
                        // With no end address yet, the search is seeded with the start address,
                        // and IsShowCurrentAddr false is passed with it.
                        if (endAddResultItem != null) {
                            bundle.putParcelable("SearchResultItem", endAddResultItem);
                        } else {
                            bundle.putParcelable("SearchResultItem", startAddResultItem);
                            bundle.putBoolean("IsShowCurrentAddr", false);
                        }

                        bundle.putInt("addressType", 2);
                    }

                    break;
                case 3:
                    if (requestCode == SELECT_START_ADDR) {
                        if (startAddResultItem != null) {
                            bundle.putParcelable("SearchResultItem", startAddResultItem);
                        }
                        bundle.putInt("addressType", 2);
                    } else if (requestCode == SELECT_END_ADDR) {
                        if (endAddResultItem != null) {
                            bundle.putParcelable("SearchResultItem", endAddResultItem);
                        } else {
                            bundle.putParcelable("SearchResultItem", startAddResultItem);
                            bundle.putBoolean("IsShowCurrentAddr", false);
                        }
                        bundle.putInt("addressType", 1);
                    }

                    break;
                case 1:
                    if (endAddResultItem != null) {
                        bundle.putParcelable("SearchResultItem", endAddResultItem);
                    } else {
                        bundle.putParcelable("SearchResultItem", startAddResultItem);
                        bundle.putBoolean("IsShowCurrentAddr", false);
                    }
                    // For send type 1 the home start address is also passed as EndResultItem, the
                    // same swap getOrderBundle makes for this type, and the quick-entry title is
                    // added as search content.
                    bundle.putParcelable("EndResultItem",startAddResultItem);
                    bundle.putInt("addressType", 1);
                    addPoiContentToAddress(bundle);
                    break;
                case 4:
                case 7:
                    if (startAddResultItem != null) {
                        bundle.putParcelable("SearchResultItem", startAddResultItem);
                    }
                    bundle.putInt("addressType", 1);
                    break;
                case 5:
                    if (startAddResultItem != null) {
                        bundle.putParcelable("SearchResultItem", startAddResultItem);
                        bundle.putParcelable("EndResultItem",startAddResultItem);
                    }
                    bundle.putInt("addressType", 1);
                    break;
                default:
                    break;
            }
            // The type keys are added after the switch, so they are present for every send type,
            // including those handled by default.
            bundle.putInt("SendType", orderEnterBean.getSendType());
            bundle.putInt("SubSendType", orderEnterBean.getSubSendType());
        }

        // Launched through the home fragment, so the result comes back to that fragment rather
        // than to this presenter.
        chooseAddr(bundle, requestCode, fragmentHome);
    }

    /**
     * 将补充内容加入到地址信息里面
     *
     * @param bundle
     * @return bundle
     */
    private Bundle addPoiContentToAddress(Bundle bundle) {
        // Changes the given bundle in place; the return value is the same object, so callers may
        // ignore it.
        HomeQuickBean homeQuickBean = mActivity.getMainSlidOrderBean().getHomeQuickBean();
        if (homeQuickBean != null) {
            if (!TextUtils.isEmpty(homeQuickBean.getTitle())) {
                bundle.putString("SearchContent", homeQuickBean.getTitle());
            }
        }
        return bundle;
    }

    /**
     * @param bundle
     * @param requestCode
     */
    private void chooseAddr(Bundle bundle, int requestCode, Fragment fragment) {

        // Address picking needs a token; without one, login starts and the picker doesn't open.
        if (TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
            mActivity.StartLogin();
        } else {

            Intent intent = new Intent(mActivity, SelectAdressActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // Starting from the fragment routes the result to the fragment's onActivityResult;
            // with no fragment the activity receives it.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                mActivity.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * 处理新订单的数据
     *
     * @param intent
     */
    public void homeNewOrder(Intent intent) {
        // Only acts when the intent carries a NewOrderBean; the side drawer is closed before the
        // order is checked.
        NewOrderBean newOrderBean = intent.getParcelableExtra("NewOrderBean");
        if (newOrderBean != null) {
            //关闭首页侧滑菜单
            mActivity.isOpenSlidDrawer(false);
            // For source type 1 with an end coordinate of 0, the end is filled from the home start
            // address, or failing that from the order's own start. The receiver phone falls back
            // to the user's phone.
            if (newOrderBean.getSourceType() == 1) {
                if (newOrderBean.getEndX() == 0 || newOrderBean.getEndY() == 0) {
                    SearchResultItem searchResultItem = mActivity.getMainSlidOrderBean().getStartResultItem();
                    if (searchResultItem != null) {
                        newOrderBean.setDesCityName(searchResultItem.getCity());
                        newOrderBean.setDesCountyName(searchResultItem.getCounty());
                        newOrderBean.setEndX(searchResultItem.getLng());
                        newOrderBean.setEndY(searchResultItem.getLat());
                        newOrderBean.setEndAddress(Utility.getJoinAddress(searchResultItem));
                        newOrderBean.setReceiverPhone(searchResultItem.getLinkManMobile());
                    } else {
                        newOrderBean.setDesCityName(newOrderBean.getCityName());
                        newOrderBean.setDesCountyName(newOrderBean.getCounty());
                        newOrderBean.setEndX(newOrderBean.getStartX());
                        newOrderBean.setEndY(newOrderBean.getStartY());
                        newOrderBean.setEndAddress(newOrderBean.getStartAddress());
                    }

                    if (TextUtils.isEmpty(newOrderBean.getReceiverPhone())) {
                        newOrderBean.setReceiverPhone(mApplication.getBaseUserConfig().getUserPhone());
                    }
                }
            }

            // The && parts bind before ||, so a full end pair or a full start pair is enough.
            // Example: end (0, 0) and start (120.1, 30.2) proceed; all zeros give the "address
            // error" toast.
            if (newOrderBean.getEndX() != 0 && newOrderBean.getEndY() != 0 || newOrderBean.getStartX() != 0 && newOrderBean.getStartY() != 0) {
                setStep(newOrderBean.getSendType(), intent.getExtras());
            } else {
                Utility.toastGolbalMsg(mActivity, "地址异常");
            }
        }
    }

    /**
     * 订单操作处理
     */
    public void selectOrderAction(Intent intent) {
        // Without a home start address, the flow returns to the home step with no parameters.
        SearchResultItem searchResultItem = mActivity.getMainSlidOrderBean().getStartResultItem();
        if (searchResultItem == null) {
            setStep(-1, null);
        } else {
            PriceRuleItem item = null;
            mCreateOrderHelper = new CreateOrderHelper();
            if (searchResultItem != null) {
                item = mApplication.getBaseAppConfig().getPriceRuleItem(searchResultItem.getCity(), searchResultItem.getCounty());
            }

            // Missing type extras read as -1, and a missing Action stays 0.
            int sendType = intent.getIntExtra("SendType", -1);
            int subSendType = intent.getIntExtra("SubSendType", -1);

            int action = 0;
            if (intent.hasExtra("Action")) {
                action = intent.getIntExtra("Action", 0);
            }

            // Send type -1 or 101 returns to home. Type 5 is treated as 1 before the entry lookup,
            // and a null entry also returns home. Example: SendType 5 with SubSendType 1 becomes
            // type 1 and sets the fast flag.
            if (sendType == -1 || sendType == 101) {
                setStep(-1, null);
            } else {
                if (sendType == 5) {
                    sendType = 1;
                }
                OrderEnterBean orderEnterBean = Utility.getOrderEnterBean(sendType, subSendType, item);

                if (orderEnterBean == null) {
                    setStep(-1, null);
                } else {


                    boolean isGoUUFast = false;
                    if (sendType == 1 && subSendType == 1) {
                        isGoUUFast = true;
                    }
                    mCreateOrderHelper.setSendType(sendType);
                    mCreateOrderHelper.setSubSendType(subSendType);
                    mCreateOrderHelper.setGoUUFast(isGoUUFast);
                    mCreateOrderHelper.setOrderEnterBean(orderEnterBean);
                    mCreateOrderHelper.setAction(action);

                    couponAndOthersStep(searchResultItem);
                }
            }
        }
    }

    /**
     * 其他信息处理
     */
    public void couponAndOthersStep(SearchResultItem searchResultItem) {
        // Stamps the user's phone onto the given address as the contact, which changes the object
        // the caller passed in. Returns early when there is no pending helper or no address.
        if (mCreateOrderHelper != null) {
            if (searchResultItem != null) {
                searchResultItem.setLinkManMobile(mApplication.getBaseUserConfig().getUserPhone());
            } else {
                return;
            }
        } else {
            return;
        }
        int sendType = mCreateOrderHelper.getSendType();
        boolean isGoUUFast = mCreateOrderHelper.isGoUUFast();

        // The fast case skips toHomeOrder and goes straight to NextStep.
        if (isGoUUFast) {
            NextStep(sendType, mCreateOrderHelper.getSubSendType(), isGoUUFast, mCreateOrderHelper.getOrderEnterBean());
        } else {
            toHomeOrder(mCreateOrderHelper);
        }
    }

    /**
     * Does nothing for a null helper.
     */
    private void toHomeOrder(CreateOrderHelper mCreateOrderHelper) {
        if (mCreateOrderHelper != null) {

            int SendType = mCreateOrderHelper.getSendType();
            int SubSendType = mCreateOrderHelper.getSubSendType();
            int Action = mCreateOrderHelper.getAction();

            // Subtype 0 with types 0, 1, 3, 4, 5 or 7 stays on the home step and hands the order
            // keys to the home fragment's arguments. Other types, or any non-zero subtype, go to
            // NextStep when a token exists; fast applies only to type 1 with subtype 1.
            if (SubSendType == 0) {
                switch (mCreateOrderHelper.getSendType()) {
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 7:
                        Bundle bundle = new Bundle();
                        bundle.putInt("SubSendType", SubSendType);
                        bundle.putInt("SendType", SendType);
                        bundle.putInt("Action", Action);
                        bundle.putParcelable("OrderEnterBean", mCreateOrderHelper.getOrderEnterBean());
                        setStep(-1, bundle);
                        break;
                    default:
                        if (!TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
                            NextStep(SendType, SubSendType, false, mCreateOrderHelper.getOrderEnterBean());
                        }
                        break;
                }
            } else {
                if (!TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
                    boolean isGoUUFast = false;
                    if (SendType == 1 && SubSendType == 1) {
                        isGoUUFast = true;
                    }
                    NextStep(SendType, SubSendType, isGoUUFast, mCreateOrderHelper.getOrderEnterBean());
                }

            }
        }
    }

    /**
     * 其他首页操作
     */
    public void othersHomeAction(Intent intent) {
        // A non-zero CounponType fetches that coupon list. Its dialog appears only if the screen
        // is still on the home step when the response arrives, and setStep(-1) below switches to
        // home right away.
        mActivity.isOpenSlidDrawer(false);      //关闭首页侧滑菜单
        if (intent.hasExtra("CounponType")) {
            int type = intent.getIntExtra("CounponType", 0);
            if (type != 0) {
                getCouponList(type);
            }
        }
        setStep(-1, null);
    }

    /**
     * Unread counts are shown on the home fragment, so the call is dropped until it is attached.
     */
    public void refreshUnReadCount() {
        if (fragmentHome != null && fragmentHome.isAdded()) {
            fragmentHome.refreshUnReadCount();
        }
    }

    /**
     * Integer halves of the screen size become the map centre. Example: 1080×1920 gives (540,
     * 960).
     */
    public void changeMapCenter() {
        int[] screes = DeviceUtils.getScreenSize(mActivity);
        int centerX = screes[0] / 2;
        int centerY = screes[1] / 2;
        mActivity.mapView.changeMapCenter(centerX, centerY);
    }


    /**
     * 没有完成的普通订单提示
     */
    public void showInCompletedOrderDialog() {
        // Shown only when an incomplete order is stored; touching outside can't dismiss it. Button
        // 1 closes the other dialogs and reopens that order's step with the stored bean, and any
        // other button deletes the stored order.
        hideInCompletedOrderDialog();
        final NewOrderBean bean = mApplication.getBaseUserConfig().getIncompletedOrderInfo();
        if (bean != null) {
            mInCompletedOrderDialog = new CommonDialog(mActivity, 0);
            mInCompletedOrderDialog.setCanceledOnTouchOutside(false);
            mInCompletedOrderDialog.setCommonTitle("您有一个未完成发布的订单");
            mInCompletedOrderDialog.setCommonContent("取消发单后信息将会清除");
            mInCompletedOrderDialog.setCancelButtonText("取消发单");
            mInCompletedOrderDialog.setSureButtonText("继续发单");
            mInCompletedOrderDialog.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListener() {
                @Override
                public void onClick(BaseDialog mDialog, int which) {
                    if (which == 1) {
                        closeOtherDialog();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("NewOrderBean", bean);
                        bundle.putInt("SendType",bean.getSendType());
                        bundle.putInt("SubSendType",bean.getSubSendType());
                        setStep(bean.getSendType(), bundle);
                    } else {
                        mApplication.getBaseUserConfig().deleteIncompletedOrderInfo();
                    }
                }
            });
            mInCompletedOrderDialog.show();
        }
    }

    /**
     * Dismisses any existing instance and nulls the field, so showInCompletedOrderDialog always
     * builds a fresh dialog.
     */
    private void hideInCompletedOrderDialog() {
        if (mInCompletedOrderDialog != null) {
            mInCompletedOrderDialog.dismiss();
        }
        mInCompletedOrderDialog = null;
    }

    /**
     * 关闭其他弹框
     */
    private void closeOtherDialog() {
        // Only dialogs that are currently showing are dismissed; their instances stay for reuse.
        if (mCancelTipDialog != null && mCancelTipDialog.isShowing()) {
            mCancelTipDialog.dismiss();
        }
        if (mFindDialog != null && mFindDialog.isShowing()) {
            mFindDialog.dismiss();
        }
        if (noGPSDialog != null && noGPSDialog.isShowing()) {
            noGPSDialog.dismiss();
        }
        if (mGpsPermissionDenyDialog != null && mGpsPermissionDenyDialog.isShowing()) {
            mGpsPermissionDenyDialog.dismiss();
        }

        if (mCouponDialog != null && mCouponDialog.isShowing()) {
            mCouponDialog.dismiss();
        }
        if (mCommonAddrDialog != null && mCommonAddrDialog.isShowing()) {
            mCommonAddrDialog.dismiss();
        }
    }


    /**
     * Button 0, the cancel-order choice, deletes the stored incomplete order and returns to home.
     * Any other button leaves the step unchanged.
     */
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
                if (which == 0) {
                    mApplication.getBaseUserConfig().deleteIncompletedOrderInfo();
                    setStep(-1, null);
                }
            }
        });
        mCancelTipDialog.show();
    }

    /**
     * Dismisses the current prompt and nulls the field, so showCancelTipDialog always builds a
     * fresh dialog.
     */
    private void hideCancelTipDialog() {
        if (mCancelTipDialog != null) {
            mCancelTipDialog.dismiss();
        }
        mCancelTipDialog = null;
    }

}
