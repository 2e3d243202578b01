/*
 * Runs the startup bind request: on a background thread it starts a location fix, builds a
 * comma-joined record of device details, encrypts it, and posts it to each server in turn until
 * one answers with state 1. ParseData then copies the returned Body into the app, system and user
 * config objects, deletes cached config files whose versions changed, and copies map style files.
 * After a successful result, onPostExecute may call InitQiYu. StopThread cancels the location
 * helper and the city-config request this object owns, then stops the base request.
 */
package com.alvirel.net;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alvirel.finalsmaplibs.FinalsMapView;
import com.alvirel.finalsmaplibs.util.FinalsMapUtils;
import com.milanix.paotui.customer.BaseAppConfig;
import com.milanix.paotui.customer.acom.BaseSystemConfig;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConGetCityConfig;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.global.ConstGloble;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.FBDLocationThread;
import com.milanix.paotui.lib.util.FileUtils;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.TelephonyInfo;
import com.milanix.paotui.lib.util.Utility;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class NetConnectionBlink extends NetConnectionThread {

    /**
     * Location helper started at the top of doInBackground; StopThread cancels it and sets it to
     * null, so the null check there then skips it.
     */
    FBDLocationThread mFbdLocation = null;
    /**
     * Created with a null callback and handed to ParseLoginData when the Body is parsed;
     * StopThread stops it and drops it.
     */
    NetConGetCityConfig getCityConfig;

    public NetConnectionBlink(Context mContext, FRequestCallBack mCallback) {
        // Passes false, false and an empty string where the other requests in this package pass
        // true and a wait message.
        super(mContext, false, false, "", mCallback);
        mFbdLocation = new FBDLocationThread(mApplication.getBaseAppFunction()
                .getLocationClient());
        getCityConfig = new NetConGetCityConfig(mContext, null);
    }

    @Override
    public void PostData() {
        // Empty URL and empty parameter list: doInBackground appends the encrypted Data pair
        // itself and sets url for each server before calling the base request.
        super.PostData("", 1, new ArrayList<BaseNetConnection.NameValue>());

    }

    @Override
    protected BaseNetConnection.ResponseCode doInBackground(String... params) {

        // A failure to start location is only logged; the bind request goes on without it.
        if (mFbdLocation != null) {
            try {
                // 激活地图定位
                mFbdLocation.StartLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        BindLinkReq req = new BindLinkReq();
        // Device type code is "3" for a tablet and "4" otherwise.
        if (DeviceUtils.isTablet(mContext)) {
            req.setDeviceType("3");
        } else {
            req.setDeviceType("4");
        }
        req.setModel(DeviceUtils.getModel());
        req.setIMEI(DeviceUtils.getIMEI(mContext));
        req.setWLan(DeviceUtils.getMAC(mApplication));
        // Index 0 is taken as width and index 1 as height, matching the two setters below.
        Integer[] windowSize = DeviceUtils.getResolution(mContext);
        req.setScreenHeight(String.valueOf(windowSize[1]));
        req.setScreenWidth(String.valueOf(windowSize[0]));
        // Rooted flag is sent as "1" or "0".
        if (DeviceUtils.isRoot()) {
            req.setRooted("1");
        } else {
            req.setRooted("0");
        }
        req.setNetWork(DeviceUtils.getNetType(mContext));
        // TelephonyInfo is initialised before its two SIM getters are read.
        TelephonyInfo info = new TelephonyInfo(mContext);
        info.Init();
        req.setSim1Sn(info.getImeiSIM1());
        req.setSim2Sn(info.getImeiSIM2());
        req.setBluetooth(DeviceUtils.getBlueTooth(mContext));
        req.setOSVer(DeviceUtils.getOSVesion());
        // Kernel version comes from the os.version system property, separate from the OS release
        // that DeviceUtils reports.
        req.setOSCore(System.getProperty("os.version"));
        req.setAndroidId(DeviceUtils.getAndroidID(mContext));
        req.setManufacturer(DeviceUtils.getManufacturer());
        req.setSerial(DeviceUtils.getAndroidSerial());
        String param;
        try {
            // The plaintext is BindLinkReq.toString, encrypted with a fixed key rather than the
            // user's key; if encryption throws, the task ends with the encrypt-error code and no
            // network call is made.
            param = QQCrypterAll.encrypt(req.toString(),
                    "ENCRYPT_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();

            return BaseNetConnection.ResponseCode.getEncryptError();
        }
        // Added once per run, so the same Data pair is posted to every server tried below.
        this.params.add(new BaseNetConnection.NameValue("Data", param));

        BaseNetConnection.ResponseCode mCode;

        String serverUrls[] = null;

        if (Utility.IsLocalVersion() && Utility.hasHostConfig()) {
            String localHoString = Utility.getLocalHost();
            if (TextUtils.isEmpty(localHoString)
                    || !localHoString.startsWith("http:")
                    || !localHoString.endsWith("/")) {
                mCode = BaseNetConnection.ResponseCode.getUnknownHost();
                mCode.setMessage("配置端口格式http://192.168.X.X:X/");
                return mCode;
            }
            serverUrls = new String[] { localHoString };
        }
        // With no override, the built-in server list is used.
        if (serverUrls == null) {
            serverUrls = ConstGloble.SERVER_URL;
        }
        // Value returned unchanged if the server list is empty.
        mCode = BaseNetConnection.ResponseCode.UnKnownError();
        // Servers are tried in order and the loop returns on cancel or on the first state of 1;
        // otherwise the last server's code is returned. With three servers where the second
        // answers with state 1, the third is never contacted.
        for (int i = 0; i < serverUrls.length; i++) {
            this.url = serverUrls[i] + "AshxHandler/RouteHandler.ashx";
            // params here is this method's varargs, passed through unchanged to the base
            // implementation.
            mCode = super.doInBackground(params);
            if (isCancelled() || mCode.getState() == 1) {
                return mCode;
            }
        }
        return mCode;
    }

    /**
     * When Body is a non-empty string it is parsed as JSON and copied into config before the base
     * ParseData runs; an empty or missing Body returns a state-0 code with a message instead and
     * skips the base parsing.
     */
    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode) throws Exception {
        JSONObject mRootJson = mCode.getJsonObject();
        String bodyString = mRootJson.optString("Body");
        if (!TextUtils.isEmpty(bodyString)) {

            JSONObject mBody = new JSONObject(bodyString);

            BaseAppConfig mAppConfig = mApplication.getBaseAppConfig();
            mApplication.getBaseUserConfig();

            // Each URL key that is missing is stored as an empty string.
            String BaseUrl = mBody.optString("BaseUrl", "");
            mAppConfig.setBaseUrl(BaseUrl);

            String PagesUrl = mBody.optString("PagesUrl", "");
            mAppConfig.setPageUrl(PagesUrl);

            String BusinessUrl = mBody.optString("BusinessUrl", "");
            mAppConfig.setBussinessUrl(BusinessUrl);

            String FeedBackUrl = mBody.optString("FeedBackUrl", "");
            mAppConfig.setFeedBackUrl(FeedBackUrl);

            String UploadUrl = mBody.optString("UploadUrl");
            mAppConfig.setUploadUrl(UploadUrl);

            String UserUrl = mBody.optString("UserUrl", "");
            mAppConfig.setUserUrl(UserUrl);

            String UserSearchUrl = mBody.optString("UserSearchUrl", "");
            mAppConfig.setUserSearchUrl(UserSearchUrl);

            String EnterpriseUrl = mBody.optString("EnterpriseUrl", "");
            mAppConfig.setEnterpriseUrl(EnterpriseUrl);

            String did = mBody.optString("Did", "");
            mApplication.getBaseSystemConfig().setDid(did);

            // 用于记录上次服务器返回的时间
            String SysTme = mBody.optString("SysTime");
            BaseSystemConfig mBaseSysConfig = mApplication.getBaseSystemConfig();
            mBaseSysConfig.setSysTime(SysTme);

            // The parsed server time is stored together with elapsedRealtime read at the same
            // moment, giving a server reading and a device clock reading taken together.
            long remoteTime = FormatUtile.getTime(mBaseSysConfig.getSysTime());
            mBaseSysConfig.setRemoteServerTime(remoteTime);
            mBaseSysConfig.setElapsedRealtime(SystemClock.elapsedRealtime());

            // Cache-order defaults are 1 for the switch and 200 for the maximum count.
            mAppConfig.setIsOpenCacheOrder(mBody.optInt("IsOpenCacheOrder",
                    1));

            mAppConfig.setCacheOrderMaxNum(mBody.optInt("CacheOrderMaxNum",
                    200));

            // Login fields in the same Body are applied with the third argument false, where the
            // auth login request passes true.
            NetconnectionLogin.ParseLoginData(mApplication, mBody, false,
                    getCityConfig);

            mBaseSysConfig
                    .setUpdateForced(mBody.optInt("UpdateForced", 0));
            mBaseSysConfig.setUpdateUrl(mBody.optString("UpdateUrl"));
            mBaseSysConfig.setUpdateNote(mBody.optString("UpdateNote"));
            mBaseSysConfig
                    .setIsUpdateFromThird(mBody.optInt("IsUpdateFromThird", 1));

            // 缓存版本号
            if (mBody.has("ConfigurationVersion")) {
                // config.cfg is deleted only when the versions differ, e.g. server 5 and local 4
                // delete it and store 5; when the key is absent the file is always deleted and -1
                // stored.
                int serverVersion = mBody.optInt("ConfigurationVersion", 0);
                int localVersion = mAppConfig.getConfigurationVersion();
                if (serverVersion != localVersion) {
                    deleteFile("config.cfg");
                    mAppConfig.setConfigurationVersion(serverVersion);
                }
            } else {
                deleteFile("config.cfg");
                mAppConfig.setConfigurationVersion(-1);
            }
            // Same rule for city_list.cfg, except that a present key with a non-integer value
            // falls back to -1 rather than 0.
            if (mBody.has("OpenedCitiesConfigVersion")) {
                int serverVersion = mBody.optInt("OpenedCitiesConfigVersion",
                        -1);
                int localVersion = mApplication.getBaseAppConfig()
                        .getOpenedCitiesConfigVersion();
                if (serverVersion != localVersion) {
                    deleteFile("city_list.cfg");// 删除开通城市
                    mAppConfig.setOpenedCitiesConfigVersion(serverVersion);
                }
            } else {
                deleteFile("city_list.cfg");// 删除开通城市
                mAppConfig.setOpenedCitiesConfigVersion(-1);
            }

            // Both map style files are copied on each response with a non-empty Body.
            FinalsMapUtils.CopyCustomerStyle(mContext,
                    "bmk_skin_wpp", "baidu_custome_style.txt",
                    false);
            FinalsMapUtils.CopyCustomerStyle(mContext,
                    "amap_style.data", "amap_custome_style.txt", false);

            // 设置地图样式
            if (!TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
                // Only for a user with a non-empty token: the user's city name is the lookup key
                // for the price rule, whose map type is written to the static
                // FinalsMapView.MapType.
                String cityID = mApplication.getBaseUserConfig()
                        .getUserCityName();
                PriceRuleItem configItem = mApplication
                        .getBaseAppConfig().getPriceRuleItem(cityID);
                FinalsMapView.MapType = configItem.getCustomMapType();
            }
            return super.ParseData(mCode);
        } else {
            return new BaseNetConnection.ResponseCode(0, "服务器返回Body为NULL");
        }
    }

    /**
     * 删除缓存文件
     *
     * @param fileName
     */
    private void deleteFile(String fileName) {
        // Removes the named file from the app file directory if it exists; the boolean from delete
        // is not checked, so a failed delete leaves the old file in place.
        File mConfig = new File(FileUtils.getAppFile(mContext), fileName);
        if (mConfig != null && mConfig.exists()) {
            try {
                mConfig.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onPostExecute(BaseNetConnection.ResponseCode result) {
        super.onPostExecute(result);
        // After the base handling, a successful bind calls InitQiYu only when isDirectlyCity
        // reports true.
        if (IsResultSuccess(result)) {

            boolean isDirectlyCity = Utility.isDirectlyCity(mApplication, null);
            if (isDirectlyCity) {
                mApplication.getBaseAppFunction()
                        .InitQiYu();
            }
        }
    }

    @Override
    public void StopThread() {
        // Cancels and drops the owned helpers before the base stop; after nulling, repeated calls
        // skip them.
        if (mFbdLocation != null) {
            mFbdLocation.CancelThread();
            mFbdLocation = null;
        }
        if (getCityConfig != null) {
            getCityConfig.StopThread();
            getCityConfig = null;
        }
        super.StopThread();
    }

    /**
     * Holds each device field as a string; toString turns them into the plaintext that
     * doInBackground encrypts.
     */
    private class BindLinkReq {
        private String DeviceType;
        private String IMEI;
        private String ScreenHeight;
        private String ScreenWidth;

        private String WLan;

        private String Rooted;
        private String OSCore;
        private String OSVer;
        private String NetWork;
        private String Bluetooth;
        private String Sim1Sn;
        private String Sim2Sn;
        private String Model;
        private String Manufacturer;
        private String Serial;
        private String AndroidId;

        /**
         * 手机型号(如Samsung N7000)
         *
         * @param model
         */
        public void setModel(String model) {
            this.Model = model;
        }

        public void setDeviceType(String deviceType) {
            this.DeviceType = deviceType;
        }

        /**
         * 手机的imei序列号
         */
        public void setIMEI(String iMEI) {
            this.IMEI = iMEI;
        }

        /**
         * 手机的mac地址
         */
        public void setWLan(String wLan) {
            WLan = wLan;
        }

        public void setScreenHeight(String screenHeight) {
            ScreenHeight = screenHeight;
        }

        public void setScreenWidth(String screenWidth) {
            ScreenWidth = screenWidth;
        }

        public void setRooted(String rooted) {
            Rooted = rooted;
        }

        public void setOSCore(String oSCore) {
            OSCore = oSCore;
        }

        /**
         * 操作系统版本
         */
        public void setOSVer(String oSVer) {
            OSVer = oSVer;
        }

        public void setNetWork(String netWork) {
            NetWork = netWork;
        }

        /**
         * 是否存在蓝牙
         */
        public void setBluetooth(String bluetooth) {
            Bluetooth = bluetooth;
        }

        /**
         * 手机SIM1通讯控制芯片串号
         */
        public void setSim1Sn(String sim1Sn) {
            Sim1Sn = sim1Sn;
        }

        /**
         * 手机SIM2通讯控制芯片串号
         */
        public void setSim2Sn(String sim2Sn) {
            Sim2Sn = sim2Sn;
        }

        /**
         * 设备类别 如Samsung
         */
        public void setManufacturer(String manufacturer) {
            Manufacturer = manufacturer;
        }

        /**
         * 硬件序列号(可能为空)
         */
        public void setSerial(String serial) {
            Serial = serial;
        }

        /**
         * AndroidId
         */
        public void setAndroidId(String androidId) {
            AndroidId = androidId;
        }

        @Override
        public String toString() {
            // Field order is fixed: literal 0, Model, DeviceType, IMEI, ScreenHeight, ScreenWidth,
            // WLan, Rooted, OSCore, OSVer, NetWork, Bluetooth, Sim1Sn, Sim2Sn, Manufacturer,
            // Serial, AndroidId. DeviceType, IMEI, the screen sizes and Rooted skip
            // Utility.URLEncoder, so a null among them is written as the text null.
            return "0" + "," + Utility.URLEncoder(Model) + "," + DeviceType
                    + "," + IMEI + "," + ScreenHeight + "," + ScreenWidth
                    + "," + Utility.URLEncoder(WLan) + "," + Rooted + ","
                    + Utility.URLEncoder(OSCore) + ","
                    + Utility.URLEncoder(OSVer) + ","
                    + Utility.URLEncoder(NetWork) + ","
                    + Utility.URLEncoder(Bluetooth) + ","
                    + Utility.URLEncoder(Sim1Sn) + ","
                    + Utility.URLEncoder(Sim2Sn) + ","
                    + Utility.URLEncoder(Manufacturer) + ","
                    + Utility.URLEncoder(Serial) + ","
                    + Utility.URLEncoder(AndroidId);
        }
    }

}
