package com.milanix.paotui.customer;

import android.app.NotificationManager;
import android.content.Intent;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.alvirel.activity.SplashActivity;
import com.alvirel.finalsmaplibs.FinalsMapView;
import com.alvirel.util.RomUtils;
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
import com.milanix.paotui.lib.util.FDefaultDownloader;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.push.JPushUtil;
import com.milanix.paotui.lib.util.push.PushBaseUtil;

import finals.util.FLog;

public class BaseApplication extends MultiDexApplication {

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


    /**
     * 初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs once per process; all setup is limited to the main process, and other
        // processes skip it.
        if (FUnicorn.inMainProcess(this)) {

            FLog.e("----初始化App----");

            // Installed before every other init step below.
            CrashHandler crashHandler = new CrashHandler(this);
            crashHandler.Init();
            SDKInitializer.initialize(this);
            getPushUtil().Init();
            InitJMessage();
            FAuthUtil.Init(this);
            // Runs before the system config Init; the chat callbacks above also reach
            // BaseAppFunction, and the getter creates it lazily if needed.
            InitBaseFunction();
            getBaseSystemConfig().Init();

            //手机Rom信息初始化
            RomUtils.InitROMLeval();

            BitmapGlobalConfig.getInstance(this, "").setDownloader(new FDefaultDownloader());

            //自定义动画
            LoadingLayout.AnimType = 1;
            PullToRefreshBase.FRICTION = 1.5f;

            FinalsMapView.MapType = 1;
        }
    }


    /**
     * Restarts SplashActivity on a cleared task and marks it to close, which ends the UI without
     * killing the process.
     */
    public void exit() {
        SplashActivity.isExit = true;
        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK, which a start from the Application
        // context needs anyway.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Close", true);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases notifications, chat login, push and HTTP first, because System.exit below ends the
     * process and nothing after it runs.
     */
    public void ExitMyApp() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancelAll();
        ChatUtil.logout();
        getBaseAppFunction().onDestory();
        getPushUtil().StopRegistPush();
        HttpUtil.CloseHttpClient();
        System.exit(0);
    }


    /**
     * 初始化消息功能
     */
    private void InitJMessage() {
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
                // Only chat type 1 updates the unread count; other types are ignored.
                if (chatType == 1) {// 添加个人未读
                    // Exceptions are caught here so they do not leak back into the chat library's
                    // callback.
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
                // Only state 1 shows the logout dialog; other states do nothing.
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
     * Each getter below builds its object on first call and returns the same instance afterwards.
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
     * Repeated calls are no-ops, so Init runs at most once per instance.
     */
    private void InitBaseFunction() {
        if (mAppFunction == null) {
            mAppFunction = new BaseAppFunction(this);
            mAppFunction.Init();
        }

    }

    /**
     * Initializes on demand, so this never returns null even when onCreate skipped setup.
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
     * Push is backed by JPushUtil and handed out as PushBaseUtil.
     */
    public PushBaseUtil getPushUtil() {
        if (mBaseUtil == null) {
            mBaseUtil = new JPushUtil(this);
        }
        return mBaseUtil;
    }


}
