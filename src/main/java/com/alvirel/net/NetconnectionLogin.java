/*
 * Sends a mobile number and password to the app's base URL and, when the response has a Body,
 * copies the returned user, account, VIP and app settings into the application's config holders.
 * The request is a comma-joined string that QQCrypterAll encrypts and posts as the only "Data"
 * field. PostData sends it asynchronously and reports through the callback, while PostDataSyn
 * blocks and returns the ResponseCode. ParseData runs the shared static ParseLoginData and then
 * stores the phone remembered from the last post. Each instance owns a NetConGetCityConfig, which
 * refreshes outdated city price rules and is stopped together with this thread.
 */
package com.alvirel.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;
import android.text.TextUtils;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConGetCityConfig;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.bean.HomeActivityIndexBean;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NetconnectionLogin extends NetConnectionThread {

    /**
     * Set by PostData or PostDataSyn and written as the user phone in ParseData, so it is null
     * until a post has run.
     */
    private String PhoneNo;
    /**
     * Passed to ParseLoginData for the city price version check; after StopThread clears it,
     * ParseLoginData receives null and sends no city config request.
     */
    NetConGetCityConfig getCityConfig = new NetConGetCityConfig(mContext, null);

    public NetconnectionLogin(Context inContext, FRequestCallBack inCallback) {
        super(inContext, true, true, "正在验证，请稍候...", inCallback);
    }

    public void PostData(String Mobile,
                         String Pwd) {
        PhoneNo = Mobile;
        String _Str = null;
        try {
            // The plaintext is "1023," + mobile + "," + password; for example, mobile 13800000000
            // and password abc give "1023,13800000000,abc". Commas inside either value are not
            // escaped.
            _Str = QQCrypterAll.encrypt("1023,"
                            + Mobile + ","
                            + Pwd,

                    "CRYPT_KEY_PLACEHOLDER");// 加密段
        } catch (Exception e) {
            // The exception is printed and swallowed, which leaves _Str null so the else branch
            // reports an encrypt error instead of posting.
            e.printStackTrace();
        }


        if (_Str != null) {
            List<NameValue> _ValueList = new ArrayList<NameValue>();
            _ValueList.add(new NameValue("Data", _Str));
            // The encrypted text is the only form field, and the request goes to the base URL held
            // in the app config.
            super.PostData(mApplication
                    .getBaseAppConfig().getBaseUrl(), 1, _ValueList);
        } else {
            // Without a callback, a failed encryption sends nothing and reports nothing.
            if (mCallback != null) {
                mCallback.onFailure(this,
                        BaseNetConnection.ResponseCode
                                .getEncryptError());
            }
        }
    }

    /**
     * Blocking counterpart of PostData with the same payload. Instead of calling the callback it
     * returns the ResponseCode, or the encrypt-error code when encryption fails.
     */
    public BaseNetConnection.ResponseCode PostDataSyn(String Mobile,
                                                      String Pwd) {
        PhoneNo = Mobile;
        String _Str = null;
        try {
            _Str = QQCrypterAll.encrypt("1023,"
                            + Mobile + ","
                            + Pwd,

                    "CRYPT_KEY_PLACEHOLDER");// 加密段
        } catch (Exception e) {
            e.printStackTrace();
        }

        ResponseCode _ReturnCode = null;

        if (_Str != null) {
            List<NameValue> _ValueList = new ArrayList<NameValue>();
            _ValueList.add(new NameValue("Data", _Str));
            _ReturnCode = super.PostDataSyn(mApplication
                    .getBaseAppConfig().getBaseUrl(), 1, _ValueList);
        } else {
            _ReturnCode = BaseNetConnection.ResponseCode
                    .getEncryptError();
        }

        return _ReturnCode;
    }

    @Override
    protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
        // Body is read with getString and parsed again, so it works whether it arrives as a nested
        // object or as JSON text. Text that is not JSON throws out of ParseData.
        JSONObject _JSonObject = mCode.getJsonObject();
        if (!_JSonObject.isNull("Body")) {
            JSONObject jsonObject = new JSONObject(_JSonObject.getString("Body"));
            ParseLoginData(mApplication, jsonObject, true, getCityConfig);
            mApplication.getBaseUserConfig().setUserPhone(PhoneNo);
        }
        // Base parsing runs after the user state has been written, and it runs whether or not Body
        // was present.
        return super.ParseData(mCode);
    }

    @Override
    protected void onPostExecute(ResponseCode mCode) {
        super.onPostExecute(mCode);
        // InitQiYu runs only for a successful result, and only when Utility.isDirectlyCity returns
        // true.
        if (IsResultSuccess(mCode)) {
            if (Utility.isDirectlyCity(mApplication, null)) {
                mApplication.getBaseAppFunction().InitQiYu();
            }
        }
    }

    @Override
    public void StopThread() {
        // The null check lets StopThread run a second time without touching the already cleared
        // city config request.
        if (getCityConfig != null) {
            getCityConfig.StopThread();
            getCityConfig = null;
        }
        super.StopThread();
    }

    // 保存登录返回的用户信息，并在需要时同步城市价格配置
    public static void ParseLoginData(BaseApplication mApplication, JSONObject jsonObject, boolean getCityFixed, NetConGetCityConfig getBusiked) {
        // 用户令牌
        mApplication.getBaseUserConfig().setToken(jsonObject.optString("Token", ""));
        // 用户上线码
        if (jsonObject.has("PCode")) {
            // PCode changes only when the key is present, so an earlier PCode survives a response
            // that lacks it.
            mApplication.getBaseUserConfig().setPCode(jsonObject.optString("PCode"));
        }

        // 更新活动信息
        HomeActivityIndexBean.UpdateActivityBean(mApplication, jsonObject);

        // Both JIMU values default to empty strings and are stored before StartLoginJMessage is
        // called with the same values.
        String JIMUName = jsonObject.optString("JIMUName", "");
        mApplication.getBaseUserConfig().setJIMUName(JIMUName);
        String JIMUPwd = jsonObject.optString("JIMUPwd", "");
        mApplication.getBaseUserConfig().setJIMUPwd(JIMUPwd);
        mApplication.getBaseAppFunction().StartLoginJMessage(JIMUName, JIMUPwd);

        // Fields written without a has() check fall back to their defaults (0 or an empty string)
        // when missing, which overwrites values from an earlier login.
        mApplication.getBaseUserConfig().setUserType(jsonObject.optInt("UserType", 0));
        mApplication.getBaseUserConfig().setNewKey(jsonObject.optString("NewKey", ""));
        mApplication.getBaseUserConfig().setUUserId(jsonObject.optString("UserId", ""));
        // This field, like the other has()-guarded ones below, keeps the previously stored value
        // when the response omits it.
        if (jsonObject.has("GoingOrderNum")) {
            mApplication.getBaseUserConfig().setOrderTotalNum(jsonObject.optString("GoingOrderNum", "0"));
        }
        mApplication.getBaseAppConfig().setCollectAccount(jsonObject.optString("CollectAccount", ""));
        mApplication.getBaseAppConfig().setCollectAccountType(jsonObject.optInt("CollectAccountType", 0));
        mApplication.getBaseAppConfig().setRecommendUserLogo(jsonObject.optString("RecommendUserLogo", ""));
        mApplication.getBaseAppConfig().setClickJumpUrl(jsonObject.optString("ClickJumpUrl", ""));
        // The response key "Name" is stored as the collect account name.
        mApplication.getBaseAppConfig().setCollectAccountName(jsonObject.optString("Name", ""));
        // 孵化器
        mApplication.getBaseUserConfig().setIncubator(jsonObject.optString("Incubator", "0"));
        // 最后叫车时间
        mApplication.getBaseUserConfig().setLastOrderTime(jsonObject.optString("LastOrderTime"));
        //  是否是一键叫车用户
        mApplication.getBaseUserConfig().setCallMeWithTake(jsonObject.optString("CallMeWithTake", "0"));
        // 固定路线开关
        mApplication.getBaseSystemConfig().setIsRouteFixOpen(jsonObject.optInt("IsRouteFixOpen", 1));
        // IsSpeakOrderState
        if (jsonObject.has("IsSpeakOrderState")) {
            mApplication.getBaseUserInfoConfig().setIsSpeakOrderState(jsonObject.optInt("IsSpeakOrderState", 1));
        }
        // 红包
        mApplication.getBaseAppConfig().setUserRedBagNum(jsonObject.optString("UserRedbagNum", ""));
        // 用户唯一标识
        mApplication.getBaseUserConfig().setUserGuid(jsonObject.optString("UserGuid", ""));
        // 企业列表
        if (jsonObject.has("EnterpriseList")) {
            mApplication.getBaseAppConfig().setEnterPriseItem(jsonObject.optString("EnterpriseList"));
        }
        // 用户城市名称
        if (jsonObject.has("UserCityName")) {
            mApplication.getBaseUserConfig().setUserCityName(jsonObject.optString("UserCityName", ""));
        }
        // 用户配置项版本号
        if (jsonObject.has("UserCityConfigVer")) {
            // Both the city name and the config version are kept from before when absent, and both
            // feed the price version check near the end of this method.
            mApplication.getBaseUserConfig().setUserCityConfigVer(jsonObject.optInt("UserCityConfigVer", -1));
        }

        // 充值卡
        if (jsonObject.has("VipRechargeCard")) {
            mApplication.getBaseUserInfoConfig().setVipRechargeCard(jsonObject.optString("VipRechargeCard"));
        }
        // 侧边栏动态入口功能项
        if (jsonObject.has("SiderConfigItemList")) {
            mApplication.getBaseUserInfoConfig().setSiderConfigItemList(jsonObject.optString("SiderConfigItemList"));
        }
        //会员
        if (jsonObject.has("VIPGrade")) {
            mApplication.getBaseUserInfoConfig().setVIPGrade(jsonObject.optInt("VIPGrade"));
        }
        //会员名称
        if (jsonObject.has("VIPGradeName")) {
            mApplication.getBaseUserInfoConfig().setVIPGradeName(jsonObject.optString("VIPGradeName"));
        }
        //VIP信息
        if (jsonObject.has("VIPGradeInfo")) {
            mApplication.getBaseUserInfoConfig().setVIPGradeInfo(jsonObject.optString("VIPGradeInfo"));
        }

        if (jsonObject.has("RegisterRewardInfo")) {
            mApplication.getBaseUserConfig().setRegisterRewardInfo(jsonObject.optString("RegisterRewardInfo"));
        }
        // Called on every parse, before any token check, so it runs even when the response carried
        // no Token.
        mApplication.getBaseAppFunction().UploadBlackListApp();
        // 是否开启缓存订单功能
        if (!TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken()) && mApplication.getBaseAppConfig().getIsOpenCacheOrder() == 1) {
            mApplication.getBaseAppFunction().getOrderDatas();
        }
        if (!TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
            mApplication.getPushUtil().RegisterPush();
        }
        // 登陆后检查当前城市价格版本是否是最新的
        if (!TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
            // For example, a stored version of 5 and a cached rule version of 4 differ, so a
            // blocking request is sent with the cached version 4 and the stored version 5. No
            // request is sent when the city has no cached PriceRuleItem.
            int CityConfigVer = mApplication.getBaseUserConfig().getUserCityConfigVer();
            String CityName = mApplication.getBaseUserConfig().getUserCityName();
            PriceRuleItem priceRuleItem = mApplication.getBaseAppConfig().getPriceRuleItem(CityName);
            if (priceRuleItem != null) {
                if (priceRuleItem.getConfigVer() != CityConfigVer) {
                    NetConGetCityConfig.CityConfigReq req = new NetConGetCityConfig.CityConfigReq
                            (0, CityName, "", priceRuleItem.getConfigVer());
                    if (getBusiked != null) {
                        getBusiked.PostDataSyn(req, CityConfigVer);
                    }
                }
            }
        }
        // The "__login" statistics event is sent with the stored user id on every parse, including
        // parses where the token is empty.
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", mApplication.getBaseUserConfig().getUUserId());
        Utility.MobclickStatistics(mApplication, "__login", map);
    }
}
