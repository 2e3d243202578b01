/*
 * Loads the system configuration and copies each value into the application object and its
 * BaseAppConfig and BaseSystemConfig holders. When the configuration version is not -1, a locally
 * cached reply is tried first, and the 1004 request goes to the server only if that cache is
 * empty. A reply fetched that way is saved back to the cache once it has been fully applied. The
 * Body carries its values either inside a ListSysConfig object, read through the optString, optInt
 * and optDouble helpers, or as flat keys; every value has a default that is used when it is
 * absent. Only a parsed success that includes a Body sets state 1.
 */
package com.milanix.paotui.customer.asyn;

import com.veltavia.service.VoiceAddressItem;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.FileUtils;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetConfigAsyn extends AsyncTask<String, Integer, ResultCode> {//获取默认系统参数

    private Context mContext;
    private BaseApplication app;

    /**
     * Precondition: the application object must be a BaseApplication, or this cast throws.
     */
    public GetConfigAsyn(Context mContext) {
        this.mContext = mContext;
        app = (BaseApplication) mContext
                .getApplicationContext();
    }

    @Override
    public ResultCode doInBackground(String... strings) {
        ResultCode code = new ResultCode();
        try {
            OutLog.write("request=", "1004");
            // The request payload is just the code 1004, encrypted with QQCrypterAll and sent as
            // the Data field.
            String param = QQCrypterAll.encrypt("1004", "uumoney111111");
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("Data", param));
            // Set only when the reply came from the network while caching is in use, so a reply
            // read from the cache is never written back.
            boolean isNeedWrite = false;

            String result = null;
            // A version of -1 turns caching off: result stays null, the network is always used,
            // and nothing is saved.
            if (app.getBaseAppConfig().getConfigurationVersion() != -1) {
                result = FileUtils.getFileLocal(mContext);
            }
            // An empty or missing cache file also falls back to the network.
            if (TextUtils.isEmpty(result)) {
                result = HttpUtil.getResult(params, app.getBaseUrl(), mContext, null);
                if (app.getBaseAppConfig().getConfigurationVersion() != -1)
                    isNeedWrite = true;
            }

            // A reply of 2 becomes state 2 and skips both parsing and caching.
            if (result.equals("2")) {
                code.setState(2);
            } else {
                JSONObject jo = new JSONObject(result);
                if (!jo.isNull("State")) {
                    if ("1".equals(jo.getString("State"))) {
                        if (!jo.isNull("Body")) {
                            // Reading Body with getString and parsing it again accepts Body either
                            // as a nested object or as a JSON-encoded string.
                            JSONObject jo1 = new JSONObject(jo.getString("Body"));
                            // There are two layouts. ListSysConfig wraps each key in an object
                            // that holds ConfigValue; otherwise the keys sit directly in Body.
                            if (jo1.has("ListSysConfig")) {
                                // If ListSysConfig is present but is not an object, this is null.
                                // The first helper call then throws, and the whole load ends as
                                // state 0 with nothing cached.
                                JSONObject ListSysConfig = jo1.optJSONObject("ListSysConfig");
                                app.setServerPhone(optString(ListSysConfig, "ServicePhone", ""));
                                // Example: a RealMinPrice entry whose ConfigValue is 9.5 gives
                                // 9.5; a missing entry, or one that is a bare number rather than
                                // an object, gives the default 10.0.
                                app.setRealMinPrice(optDouble(ListSysConfig, "RealMinPrice", 10.0));
                                app.setMinDistance(optDouble(ListSysConfig, "MinDistance", 3.0));
                                app.setMinPrice(optDouble(ListSysConfig, "MinPrice", 12.0));
                                app.setBigUnitPrice(optDouble(ListSysConfig, "BigUnitPrice", 2.0));
                                app.setShowFreightCollect(optString(ListSysConfig, "ShowFreightCollect", ""));
                                app.setFreightCollectName(optString(ListSysConfig, "FreightCollectName", ""));
                                // Flags such as OpenErrorRecovery and ShowRechargeMenu default to
                                // 1, so they stay on when the server omits them, while most other
                                // flags default to 0.
                                app.setOpenErrorRecovery(optInt(ListSysConfig, "OpenErrorRecovery", 1));
                                app.setFoundState(optInt(ListSysConfig, "FoundState", 0));
                                app.setRegAddressTitle(optString(ListSysConfig, "RegAddressTitle", ""));
                                app.setRegAddressNote(optString(ListSysConfig, "RegAddressNote", ""));
                                app.setStraightDistanceMultiple(optDouble(ListSysConfig, "StraightDistanceMultiple", 1.0));
                                app.setUserAutoRefreshInterval(optInt(ListSysConfig, "UserAutoRefreshInterval", 600));
                                app.setSMSResendInterval(optInt(ListSysConfig, "SMSResendInterval", 60));
                                app.setMaxVoiceNoteTime(optInt(ListSysConfig, "MaxVoiceNoteTime", 30));
                                app.setDriverSpeed(optString(ListSysConfig, "DriverSpeed", "4.167|15"));
                                app.setShowRechargeMenu(optInt(ListSysConfig, "ShowRechargeMenu", 1));
                                app.setSubscribeOrderAheadPushTime(optInt(ListSysConfig, "SubscribeOrderAheadPushTime", 30));
                                app.setBuyOrderShowSubscribe(optInt(ListSysConfig, "BuyOrderShowSubscribe", 0));
                                app.setRechargeProtocol(optString(ListSysConfig, "RechargeProtocol", ""));
                                app.setOpenBackTracking(optInt(ListSysConfig, "OpenBackTracking", 0));
                                app.setShowUUCoinShopMenu(optInt(ListSysConfig, "ShowUUCoinShopMenu", 0));
                                app.setShowTaskMenu(optInt(ListSysConfig, "ShowTaskMenu", 0));
                                app.setShowBaoJiaAction(optInt(ListSysConfig, "ShowBaoJiaAction", 0));
                                app.setUserGetShareOrderImageNew(optString(ListSysConfig, "UserGetShareOrderImageNew", ""));
                                app.setUserRecommendUserWeb(optString(ListSysConfig, "UserRecommendUserWeb", ""));
                                app.setUserShowOrderUrl(optString(ListSysConfig, "UserShowOrderUrl", ""));
                                app.setOpenUserShareOrder(optInt(ListSysConfig, "OpenUserShareOrder", 0));
                                app.setUserShareOrdeShowFlash(optInt(ListSysConfig, "UserShareOrdeShowFlash", 0));
                                //百分比设置(完成订单的赞)
                                app.setFinishOrderPercentNote(optString(ListSysConfig, "FinishOrderPercentNote", ""));
                                //商城地址
                                app.getBaseAppConfig().setShoppingMallUrl(optString(ListSysConfig, "ShoppingMallUrl", ""));
                                //积分商城图标
                                app.getBaseAppConfig().setShoppingMallIcon(optString(ListSysConfig, "ShoppingMallIcon", ""));
                                //AA收款介绍路径
                                app.getBaseAppConfig().setUserActDescUrl(optString(ListSysConfig, "UserActDescUrl", ""));
                                //邀请好友扫码下载图片
                                app.getBaseAppConfig().setUserFriendsImgUrl(optString(ListSysConfig, "UserFriendsImgUrl", ""));
                                //合作企业二维码路径
                                app.getBaseAppConfig().setUUPartnerUrl(optString(ListSysConfig, "UUPartnerUrl", ""));
                                //紅包二维码路径
                                app.getBaseAppConfig().setRedPacketUrl(optString(ListSysConfig, "RedPacketUrl", ""));
                                // These BaseAppConfig values are read only in the ListSysConfig
                                // layout.
                                app.getBaseAppConfig().setIsImmediatelylineUpOpen(optInt(ListSysConfig, "IsImmediatelylineUpOpen", 0));
                                app.getBaseAppConfig().setIsImmediatelyHelpOpen(optInt(ListSysConfig, "IsImmediatelyHelpOpen", 0));
                                app.getBaseAppConfig().setShowCancelOrderList(optInt(ListSysConfig, "ShowCancelOrderList", 0));
                                app.getBaseAppConfig().setUserRollingMessageRefreshTime(optInt(ListSysConfig, "UserRollingMessageRefreshTime", 100));
                                app.getBaseAppConfig().setCancelSubscribeTimeLimit(optInt(ListSysConfig, "CancelSubscribeTimeLimit", 15));
                                app.getBaseAppConfig().setBannerSleepTime(optInt(ListSysConfig, "bannerSleepTime", 4000));
                                //轨迹
                                app.getBaseAppConfig().setRunningManTraceIsShow(optInt(ListSysConfig, "RunningManTraceIsShow", 1));
                                // This flag and the chat flag go to BaseSystemConfig rather than
                                // BaseAppConfig.
                                app.getBaseSystemConfig().setIsShowAddPriceTips(optInt(ListSysConfig, "IsShowAddPriceTips", 1));
                                app.getBaseAppConfig().setUserPasswordRedPacketUrl(optString(ListSysConfig, "UserPasswordRedPacketUrl", ""));
                                // Chat is shown by default: a missing entry counts as 1, and any
                                // value other than 1 hides it.
                                if (optInt(ListSysConfig, "IsShowUserChat", 1) == 1)
                                    app.getBaseSystemConfig().setShowUserChat(true);
                                else
                                    app.getBaseSystemConfig().setShowUserChat(false);
                            } else {
                                // In the flat layout only this subset is read; the mall, share,
                                // banner, trace and chat settings keep whatever values they
                                // already had.
                                app.setServerPhone(jo1.optString("ServicePhone", ""));
                                app.setRealMinPrice(jo1.optDouble("RealMinPrice", 10));
                                app.setMinDistance(jo1.optDouble("MinDistance", 3.0));
                                app.setMinPrice(jo1.optDouble("MinPrice", 12.0));
                                app.setBigUnitPrice(jo1.optDouble("BigUnitPrice", 2.0));
                                app.setShowFreightCollect(jo1.optString("ShowFreightCollect", ""));
                                app.setFreightCollectName(jo1.optString("FreightCollectName", ""));
                                app.setOpenErrorRecovery(jo1.optInt("OpenErrorRecovery", 1));
                                app.setFoundState(jo1.optInt("FoundState", 0));
                                app.setRegAddressTitle(jo1.optString("RegAddressTitle", ""));
                                app.setRegAddressNote(jo1.optString("RegAddressNote", ""));
                                app.setStraightDistanceMultiple(jo1.optDouble("StraightDistanceMultiple", 1.0));
                                app.setUserAutoRefreshInterval(jo1.optInt("UserAutoRefreshInterval", 600));
                                app.setSMSResendInterval(jo1.optInt("SMSResendInterval", 60));
                                app.setMaxVoiceNoteTime(jo1.optInt("MaxVoiceNoteTime", 30));
                                app.setDriverSpeed(jo1.optString("DriverSpeed", ""));
                                app.setShowRechargeMenu(jo1.optInt("ShowRechargeMenu", 1));
                                app.setSubscribeOrderAheadPushTime(jo1.optInt("SubscribeOrderAheadPushTime", 30));
                                app.setBuyOrderShowSubscribe(jo1.optInt("BuyOrderShowSubscribe", 0));
                                app.setRechargeProtocol(jo1.optString("RechargeProtocol", ""));
                                app.setOpenBackTracking(jo1.optInt("OpenBackTracking", 0));
                            }
                            // These lists are read from Body in both layouts; a missing
                            // OpenCitylist passes null to setOpenCitylist.
                            JSONArray cityLists = jo1.optJSONArray("OpenCitylist");
                            app.getBaseAppConfig().setOpenCitylist(cityLists);
                            app.getBaseSystemConfig().setTransportList(jo1.optString("TransportList", ""));
                            JSONArray voiceAddressArray = jo1.optJSONArray("VoiceAddresslist");
                            if (voiceAddressArray != null) {
                                for (int i = 0; i < voiceAddressArray.length(); i++) {
                                    // fromJsonObject may return null for an item, which is then
                                    // skipped; the other items are stored under their own
                                    // getVoiceAddress value.
                                    VoiceAddressItem voiceAddressItem = VoiceAddressItem.fromJsonObject(voiceAddressArray.getJSONObject(i));
                                    if (voiceAddressItem != null) {
                                        app.getVoiceAddressList().setVoiceAddressItem(voiceAddressItem, voiceAddressItem.getVoiceAddress());
                                    }
                                }
                            }

                            // cache the freshly downloaded configuration locally
                            if (isNeedWrite) {
                                // Saving happens only after every value above was applied without
                                // an exception, so a reply that fails to parse is never cached.
                                FileUtils.SaveFileToLocal(mContext, result);
                            }
                            // Reached only when Body is present; a State of 1 without a Body
                            // leaves the ResultCode at its initial state.
                            code.setState(1);
                        }
                    } else {
                        // A State other than 1 passes on the server's Msg; a missing Msg throws
                        // and turns into the generic error.
                        code.setState(0);
                        code.setMsg(jo.getString("Msg"));
                    }
                } else {
                    // A reply with no State field is treated as a failure with the generic error
                    // text.
                    code.setState(0);
                    code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
                }
            }
        } catch (Exception e) {
            // Exceptions from the cache read, the network, parsing or any setter end here as state
            // 0 with the generic message.
            e.printStackTrace();
            code.setState(0);
            code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
        }
        return code;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        if (result.getState() != 1) {
            FileUtils.getFileLocal(mContext);
        }
    }

    /**
     * Looks up key as an object and returns its ConfigValue. For example, a ServicePhone entry
     * holding ConfigValue abc returns abc, while a missing key, a null value or a plain string at
     * ServicePhone returns defaultVal; jsonObject itself must not be null.
     */
    public String optString(JSONObject jsonObject, String key, String defaultVal) {
        JSONObject itemJsonObject = jsonObject.optJSONObject(key);
        String result = defaultVal;
        if (itemJsonObject != null) {
            result = itemJsonObject.optString("ConfigValue", defaultVal);
        }
        return result;
    }

    /**
     * Same lookup as optString; a numeric-string ConfigValue such as "60" becomes 60, and a
     * non-numeric one falls back to defaultVal.
     */
    public int optInt(JSONObject jsonObject, String key, int defaultVal) {
        JSONObject itemJsonObject = jsonObject.optJSONObject(key);
        int result = defaultVal;
        if (itemJsonObject != null) {
            result = itemJsonObject.optInt("ConfigValue", defaultVal);
        }
        return result;
    }

    /**
     * Same lookup returning a double, so a ConfigValue of 3.5 or of the string "3.5" both give
     * 3.5.
     */
    public double optDouble(JSONObject jsonObject, String key, double defaultVal) {
        JSONObject itemJsonObject = jsonObject.optJSONObject(key);
        double result = defaultVal;
        if (itemJsonObject != null) {
            result = itemJsonObject.optDouble("ConfigValue", defaultVal);
        }
        return result;
    }
}
