/*
 * Application object that, only in the app's main process, runs the startup wiring: crash
 * handling, the map SDK, push, chat callbacks, authentication, shared app functions, system
 * configuration and global UI settings. It is also the single holder of a set of per-app objects.
 * Each of these starts as null and is built with this Application as its Context the first time
 * its getter is called. Most public methods forward to one of those objects through its getter.
 * exit() restarts into SplashActivity with the task cleared, while ExitMyApp() tears services down
 * and ends the process.
 */
package com.milanix.paotui.customer;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.alvirel.activity.SplashActivity;
import com.alvirel.finalsmaplibs.FinalsMapView;
import com.alvirel.util.RomUtils;
import com.alvirel.uuchat.location.FLocationClient;
import com.alvirel.uuchat.model.FinalsChatMemberModel;
import com.alvirel.uuchat.util.ChatUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.lidroid.xutils.bitmap.BitmapGlobalConfig;
import com.qiyukf.unicorn.FUnicorn;
import com.milanix.paotui.customer.acom.BaseAppFunction;
import com.milanix.paotui.customer.acom.BaseGoodTypeTips;
import com.milanix.paotui.customer.acom.BaseOrderStateConfig;
import com.milanix.paotui.customer.acom.BaseSystemConfig;
import com.milanix.paotui.customer.acom.BaseUserConfig;
import com.milanix.paotui.customer.acom.BaseUserInfoConfig;
import com.milanix.paotui.customer.acom.LocationBean;
import com.milanix.paotui.customer.bean.BaseCityConfig;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.update.BaiduUpdateUtils;
import com.milanix.paotui.customer.update.UpdateUtils;
import com.milanix.paotui.lib.util.FDefaultDownloader;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.push.JPushUtil;
import com.milanix.paotui.lib.util.push.PushBaseUtil;

import java.io.File;

import finals.util.FLog;

public class BaseApplication extends MultiDexApplication {

    /**
     * These fields are package-private, so code in this package that reads them directly can still
     * see null before the matching getter has run; going through the getter always yields an
     * instance.
     */
    BaseUserConfig mBaseUserConfig = null;
    BaseOrderStateConfig mBaseOrderStateConfig = null; // 订单状态
    BaseUserInfoConfig mBaseUserInfoConfig = null; // 用户信息
    BaseSystemConfig mBaseSystemConfig = null; // 系统配置信息
    LocationBean mLocationBean = null;// 定位信息
    private BaseCityConfig mBaseCityConfig; // 城市配置信息
    private BaseAppFunction mAppFunction;

    private BaseGoodTypeTips mBaseGoodTypeTips = null; // 物品信息备注

    private BaseAppConfig baseAppConfig;

    PushBaseUtil mBaseUtil;

    VoiceAddressList voiceAddressList;

    UpdateUtils mUpdateUtils;


    /**
     * 初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Android creates one Application instance in every process of the app, so this check
        // keeps the SDK and config startup to the process where FUnicorn.inMainProcess(this) is
        // true; in other processes the objects are only built lazily when a getter is first
        // called.
        if (FUnicorn.inMainProcess(this)) {

            FLog.e("----初始化App----");

            CrashHandler crashHandler = new CrashHandler(this);
            crashHandler.Init();
            SDKInitializer.initialize(this);
            // getPushUtil() creates the JPushUtil on this first call, so Init runs on the same
            // instance that RegisterPush() and ExitMyApp() use later.
            getPushUtil().Init();
            InitJMessage();
            FAuthUtil.Init(this);
            // Builds and initializes BaseAppFunction once at startup; the chat callbacks
            // registered just above reach it through getBaseAppFunction(), which would otherwise
            // build it on the first message.
            InitBaseFunction();
            // getBaseSystemConfig() builds the BaseSystemConfig if needed, and Init then runs on
            // that shared instance that all the system-config forwarders below also use.
            getBaseSystemConfig().Init();

            //手机Rom信息初始化
            RomUtils.InitROMLeval();

            // From here on, bitmap loads through the global bitmap config use FDefaultDownloader
            // as their downloader.
            BitmapGlobalConfig.getInstance(this, "").setDownloader(new FDefaultDownloader());

            //自定义动画
            LoadingLayout.AnimType = 1;
            // These are static fields on library classes, so the assigned values apply
            // process-wide to every later user of those classes, not only to this app's screens.
            PullToRefreshBase.FRICTION = 1.5f;

            FinalsMapView.MapType = 1;
        }
    }


    /**
     * Restarts into SplashActivity with the "Close" extra instead of killing the process; compare
     * ExitMyApp(), which ends the process.
     */
    public void exit() {
        // The static flag is set before the launch, so it is already true when the started
        // SplashActivity runs.
        SplashActivity.isExit = true;
        Intent intent = new Intent(this, SplashActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, and
        // NEW_TASK is also required when starting an activity from a non-Activity Context such as
        // this Application. Together they finish every activity in the task and make
        // SplashActivity its new root.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Close", true);
        // A failed launch is only printed, so exit() never throws to its caller.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shuts services down in a fixed order: notifications, chat session, app functions, push and
     * the HTTP client. It then ends the process.
     */
    public void ExitMyApp() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, so none stay visible after the process
        // is gone.
        nm.cancelAll();
        ChatUtil.logout();
        // getBaseAppFunction() builds a BaseAppFunction if none exists yet, so onDestory is called
        // even when startup never created one.
        getBaseAppFunction().onDestory();
        getPushUtil().StopRegistPush();
        HttpUtil.CloseHttpClient();
        // Must stay last: System.exit(0) ends the process, so no statement after it would run.
        System.exit(0);
    }


    /**
     * 初始化消息功能
     */
    private void InitJMessage() {
        // Chat is initialized before its two callbacks are registered below.
        ChatUtil.init(this);

        ChatUtil.onCallReceiverMember onCallReceiverMember = new ChatUtil.onCallReceiverMember() {

            @Override
            public FinalsChatMemberModel getFinalsChatMemberModel(String userName) {
                FinalsChatMemberModel model = new FinalsChatMemberModel();
                return model;
            }
        };
        ChatUtil.setOnCallReceiverMember(onCallReceiverMember);

        ChatUtil.onReceiveNewMessage onReceiveNewMessage = new ChatUtil.onReceiveNewMessage() {

            @Override
            public void onReceiveNewMessageCount(int chatType, long groupId, String userName, String appKey, int Count) {
                // Only chatType 1 is forwarded to the unread counter; any other chat type is
                // dropped without effect.
                if (chatType == 1) {// 添加个人未读
                    // Exceptions are caught and printed here, so a failure in refreshUnReadCount
                    // never propagates back into the chat library's callback.
                    try {
                        Log.e("Finals", "个人消息");
                        getBaseAppFunction().refreshUnReadCount(userName, Count);// 个人未读
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLoginStateChange(int State) {
                // Only State 1 shows the logged-out dialog; every other state value is ignored.
                if (State == 1) {
                    try {
                        getBaseAppFunction().ShowLoginOutDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


        };
        ChatUtil.setonReceiveNewMessage(onReceiveNewMessage);

    }

    /**
     * Each getter below uses the same lazy pattern: build the object once with this Application as
     * Context, store it, and return the stored instance on every later call.
     */
    public BaseOrderStateConfig getBaseOrderStateConfig() {
        if (mBaseOrderStateConfig == null) {
            mBaseOrderStateConfig = new BaseOrderStateConfig(this);
        }
        return mBaseOrderStateConfig;
    }

    public VoiceAddressList getVoiceAddressList() {
        if (voiceAddressList == null) {
            voiceAddressList = new VoiceAddressList(this);
        }
        return voiceAddressList;
    }

    /**
     * The null check makes this idempotent. BaseAppFunction is constructed and its Init run at
     * most once, however many times onCreate or getBaseAppFunction() call this.
     */
    private void InitBaseFunction() {
        if (mAppFunction == null) {
            mAppFunction = new BaseAppFunction(this);
            mAppFunction.Init();
        }

    }

    /**
     * Calls InitBaseFunction() first, so it never returns null, even in a process where onCreate
     * skipped the startup block.
     */
    public BaseAppFunction getBaseAppFunction() {
        InitBaseFunction();
        return mAppFunction;
    }

    public BaseAppConfig getBaseAppConfig() {
        if (baseAppConfig == null) {
            baseAppConfig = new BaseAppConfig(this);
        }
        return baseAppConfig;
    }

    public BaseUserConfig getBaseUserConfig() {
        if (mBaseUserConfig == null) {
            mBaseUserConfig = new BaseUserConfig(this);
        }
        return mBaseUserConfig;
    }

    public BaseUserInfoConfig getBaseUserInfoConfig() {
        if (mBaseUserInfoConfig == null) {
            mBaseUserInfoConfig = new BaseUserInfoConfig(this);
        }
        return mBaseUserInfoConfig;
    }

    public BaseCityConfig getBaseCityConfig() {
        if (mBaseCityConfig == null) {
            mBaseCityConfig = new BaseCityConfig(this);
        }
        return mBaseCityConfig;
    }

    public BaseSystemConfig getBaseSystemConfig() {
        if (mBaseSystemConfig == null) {
            mBaseSystemConfig = new BaseSystemConfig(this);
        }
        return mBaseSystemConfig;
    }

    public LocationBean getLocationBean() {
        if (mLocationBean == null) {
            mLocationBean = new LocationBean(this);
        }
        return mLocationBean;
    }

    public BaseGoodTypeTips getBaseGoodTypeTips() {
        if (mBaseGoodTypeTips == null) {
            mBaseGoodTypeTips = new BaseGoodTypeTips(this);
        }
        return mBaseGoodTypeTips;
    }

    /**
     * The object is created as a JPushUtil but exposed only as PushBaseUtil, so callers depend on
     * that base type alone.
     */
    public PushBaseUtil getPushUtil() {
        if (mBaseUtil == null) {
            mBaseUtil = new JPushUtil(this);
        }
        return mBaseUtil;
    }

    // ---- forwards to the stores that hold the values ----

    // 服务器地址等 (BaseAppConfig)

    public String getBaseUrl() {
        // Each forwarder goes through its store's getter, so the first get or set also creates the
        // store.
        return getBaseAppConfig().getBaseUrl();
    }

    public void setBaseUrl(String baseUrl) {
        getBaseAppConfig().setBaseUrl(baseUrl);
    }

    public String getUserUrl() {
        return getBaseAppConfig().getUserUrl();
    }

    public void setUserUrl(String userUrl) {
        getBaseAppConfig().setUserUrl(userUrl);
    }

    public String getUserSearchUrl() {
        return getBaseAppConfig().getUserSearchUrl();
    }

    public void setUserSearchUrl(String userSearchUrl) {
        getBaseAppConfig().setUserSearchUrl(userSearchUrl);
    }

    public String getPageUrl() {
        return getBaseAppConfig().getPageUrl();
    }

    public void setPageUrl(String pageUrl) {
        getBaseAppConfig().setPageUrl(pageUrl);
    }

    public String getBussinessUrl() {
        return getBaseAppConfig().getBussinessUrl();
    }

    public void setBussinessUrl(String bussinessUrl) {
        getBaseAppConfig().setBussinessUrl(bussinessUrl);
    }

    public String getFeedBackUrl() {
        return getBaseAppConfig().getFeedBackUrl();
    }

    public void setFeedBackUrl(String feedBackUrl) {
        getBaseAppConfig().setFeedBackUrl(feedBackUrl);
    }

    public String getUploadUrl() {
        return getBaseAppConfig().getUploadUrl();
    }

    public void setUploadUrl(String uploadUrl) {
        getBaseAppConfig().setUploadUrl(uploadUrl);
    }

    public String getEnterpriseUrl() {
        return getBaseAppConfig().getEnterpriseUrl();
    }

    public void setEnterpriseUrl(String enterpriseUrl) {
        getBaseAppConfig().setEnterpriseUrl(enterpriseUrl);
    }

    public String getServerPhone() {
        return getBaseAppConfig().getServerPhone();
    }

    public void setServerPhone(String serverPhone) {
        getBaseAppConfig().setServerPhone(serverPhone);
    }


    // 用户信息 (BaseUserConfig)

    public String getNewKey() {
        // User identity values (key, id, token, phone and so on) are read from and written to
        // BaseUserConfig.
        return getBaseUserConfig().getNewKey();
    }

    public void setNewKey(String newKey) {
        getBaseUserConfig().setNewKey(newKey);
    }

    public String getUUserId() {
        return getBaseUserConfig().getUUserId();
    }

    public void setUUserId(String uUserId) {
        getBaseUserConfig().setUUserId(uUserId);
    }

    public String getToken() {
        return getBaseUserConfig().getToken();
    }

    public void setToken(String token) {
        getBaseUserConfig().setToken(token);
    }

    public String getUserPhone() {
        return getBaseUserConfig().getUserPhone();
    }

    public void setUserPhone(String userPhone) {
        getBaseUserConfig().setUserPhone(userPhone);
    }

    public void setUserGuid(String userGuid) {
        getBaseUserConfig().setUserGuid(userGuid);
    }

    public void setIncubator(String incubator) {
        getBaseUserConfig().setIncubator(incubator);
    }

    public void setCallMeWithTake(String callMeWithTake) {
        getBaseUserConfig().setCallMeWithTake(callMeWithTake);
    }

    public void setUserRecommendUserNote(String userRecommendUserNote) {
        getBaseUserConfig().setUserRecommendUserNote(userRecommendUserNote);
    }

    public void setUserType(int userType) {
        getBaseUserConfig().setUserType(userType);
    }


    // 系统配置 (BaseSystemConfig)

    public void setRealMinPrice(double realMinPrice) {
        // System configuration values are written through to BaseSystemConfig, the same instance
        // whose Init ran at startup.
        getBaseSystemConfig().setRealMinPrice(realMinPrice);
    }

    public void setMinDistance(double minDistance) {
        getBaseSystemConfig().setMinDistance(minDistance);
    }

    public void setMinPrice(double minPrice) {
        getBaseSystemConfig().setMinPrice(minPrice);
    }

    public void setBigUnitPrice(double bigUnitPrice) {
        getBaseSystemConfig().setBigUnitPrice(bigUnitPrice);
    }

    public double getStraightDistanceMultiple() {
        return getBaseSystemConfig().getStraightDistanceMultiple();
    }

    public void setStraightDistanceMultiple(double straightDistanceMultiple) {
        getBaseSystemConfig().setStraightDistanceMultiple(straightDistanceMultiple);
    }

    public void setOpenErrorRecovery(int openErrorRecovery) {
        getBaseSystemConfig().setOpenErrorRecovery(openErrorRecovery);
    }

    public void setFoundState(int foundState) {
        getBaseSystemConfig().setFoundState(foundState);
    }

    public void setUserAutoRefreshInterval(int userAutoRefreshInterval) {
        getBaseSystemConfig().setUserAutoRefreshInterval(userAutoRefreshInterval);
    }

    public void setSMSResendInterval(int sMSResendInterval) {
        getBaseSystemConfig().setSMSResendInterval(sMSResendInterval);
    }

    public void setShowRechargeMenu(int showRechargeMenu) {
        getBaseSystemConfig().setShowRechargeMenu(showRechargeMenu);
    }

    public void setSubscribeOrderAheadPushTime(int subscribeOrderAheadPushTime) {
        getBaseSystemConfig().setSubscribeOrderAheadPushTime(subscribeOrderAheadPushTime);
    }

    public void setBuyOrderShowSubscribe(int buyOrderShowSubscribe) {
        getBaseSystemConfig().setBuyOrderShowSubscribe(buyOrderShowSubscribe);
    }

    public void setOpenBackTracking(int openBackTracking) {
        getBaseSystemConfig().setOpenBackTracking(openBackTracking);
    }

    public void setShowUUCoinShopMenu(int showUUCoinShopMenu) {
        getBaseSystemConfig().setShowUUCoinShopMenu(showUUCoinShopMenu);
    }

    public void setShowTaskMenu(int showTaskMenu) {
        getBaseSystemConfig().setShowTaskMenu(showTaskMenu);
    }

    public void setShowBaoJiaAction(int showBaoJiaAction) {
        getBaseSystemConfig().setShowBaoJiaAction(showBaoJiaAction);
    }

    public void setOpenUserShareOrder(int openUserShareOrder) {
        getBaseSystemConfig().setOpenUserShareOrder(openUserShareOrder);
    }

    public void setUserShareOrdeShowFlash(int userShareOrdeShowFlash) {
        getBaseSystemConfig().setUserShareOrdeShowFlash(userShareOrdeShowFlash);
    }

    public void setFreightCollectName(String freightCollectName) {
        getBaseSystemConfig().setFreightCollectName(freightCollectName);
    }

    public void setRegAddressTitle(String regAddressTitle) {
        getBaseSystemConfig().setRegAddressTitle(regAddressTitle);
    }

    public void setRegAddressNote(String regAddressNote) {
        getBaseSystemConfig().setRegAddressNote(regAddressNote);
    }

    public void setDriverSpeed(String driverSpeed) {
        getBaseSystemConfig().setDriverSpeed(driverSpeed);
    }

    public void setRechargeProtocol(String rechargeProtocol) {
        getBaseSystemConfig().setRechargeProtocol(rechargeProtocol);
    }

    public String getUserGetShareOrderImageNew() {
        return getBaseSystemConfig().getUserGetShareOrderImageNew();
    }

    public void setUserGetShareOrderImageNew(String userGetShareOrderImageNew) {
        getBaseSystemConfig().setUserGetShareOrderImageNew(userGetShareOrderImageNew);
    }

    public void setUserRecommendUserWeb(String userRecommendUserWeb) {
        getBaseSystemConfig().setUserRecommendUserWeb(userRecommendUserWeb);
    }

    public void setUserShowOrderUrl(String userShowOrderUrl) {
        getBaseSystemConfig().setUserShowOrderUrl(userShowOrderUrl);
    }

    public void setFinishOrderPercentNote(String finishOrderPercentNote) {
        getBaseSystemConfig().setFinishOrderPercentNote(finishOrderPercentNote);
    }

    public String getUserRecommendUserSMS() {
        return getBaseSystemConfig().getUserRecommendUserSMS();
    }

    public void setUserRecommendUserSMS(String userRecommendUserSMS) {
        getBaseSystemConfig().setUserRecommendUserSMS(userRecommendUserSMS);
    }

    public String getDid() {
        return getBaseSystemConfig().getDid();
    }

    public void setDid(String did) {
        getBaseSystemConfig().setDid(did);
    }

    public void setShowFreightCollect(String showFreightCollect) {
        // The server value arrives as text. Input that is null or not a whole number makes
        // parseInt throw, the exception is printed, and 0 is stored. For example "1" stores 1 and
        // "abc" stores 0.
        int value = 0;
        try {
            value = Integer.parseInt(showFreightCollect);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getBaseSystemConfig().setShowFreightCollect(value);
    }

    public void setMaxVoiceNoteTime(long time) {
        getBaseSystemConfig().setMaxVoiceNoteTime(time);
    }

    // 定位信息 (LocationBean)
    public double getLat() {
        // Location values come from LocationBean on each call; nothing is cached in this class.
        return getLocationBean().getLatitude();
    }

    public double getLng() {
        return getLocationBean().getLongitude();
    }

    public String getCity() {
        return getLocationBean().getCity();
    }

    public String getCountry() {
        // Returns LocationBean.getCounty(), the county value, under the name getCountry.
        return getLocationBean().getCounty();
    }

    // 功能 (BaseAppFunction, push)
    public void StartLoginJMessage(String name, String pwd) {
        getBaseAppFunction().StartLoginJMessage(name, pwd);
    }

    public void StartSingleChat(Activity activity, String title, String userName, String nickName, String photo) {
        getBaseAppFunction().StartSingleChat(activity, title, userName, nickName, photo);
    }

    public void RequestPostion() {
        getBaseAppFunction().RequestPostion();
    }

    public FLocationClient getmLocationClient() {
        return getBaseAppFunction().getLocationClient();
    }

    public void RegisterPush() {
        getPushUtil().RegisterPush();
    }

    /**
     * 登录后上传常用联系人和黑名单
     */
    public void StartUpLoad() {
        // Both uploads run one after the other on the same BaseAppFunction, with UploadContacts
        // given false.
        getBaseAppFunction().UploadContacts(false);
        getBaseAppFunction().UploadBlackListApp();
    }

    /**
     * Whether the order shows its appointment time: an appointment order whose time is still
     * ahead of the order's system time.
     */
    public boolean isAppointmentTimeOut(OrderModel order) {
        // Returns false for a null order, for any order whose IsSubscribe is not 1, and for an
        // empty subscribe time, so only appointment orders with a time reach the comparison.
        if (order == null || order.getIsSubscribe() != 1 || TextUtils.isEmpty(order.getSubscribeTime())) {
            return false;
        }
        // Falls back to the device's current time when the order carries no system time.
        String sysTime = TextUtils.isEmpty(order.getSysTime()) ? FormatUtile.getCurrentTime() : order.getSysTime();
        // True only when timeDifferences(subscribeTime, sysTime) is strictly greater than zero; a
        // difference of exactly zero gives false.
        return FormatUtile.timeDifferences(order.getSubscribeTime(), sysTime) > 0;
    }

    // 更新 (UpdateUtils)
    public UpdateUtils getUpdateUtils() {
        // The update object is built once as a BaiduUpdateUtils, and every update, download and
        // install method below goes through this single instance.
        if (mUpdateUtils == null) {
            mUpdateUtils = new BaiduUpdateUtils(this);
        }
        return mUpdateUtils;
    }

    public boolean canUpdateFromThird() {
        return getUpdateUtils().canUpdateFromThird();
    }

    public void startUpdateFromThird(Context context) {
        getUpdateUtils().startUpdate(context);
    }

    public void startDownload(Context context, UpdateUtils.UpdateDownloadListener listener) {
        getUpdateUtils().startDownload(context, listener);
    }

    public void startInstall(Context context, File downFile) {
        getUpdateUtils().startInstall(context, downFile);
    }

    public void forceUpdate(Context context) {
        getUpdateUtils().forceUpdate(context);
    }
}
