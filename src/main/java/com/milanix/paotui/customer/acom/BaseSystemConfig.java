/*
 * Keeps the app's server-supplied system settings, storing each under its own key through helpers
 * inherited from SeriserBean. Each getter reads the stored value with a fallback and copies it
 * into the matching field, and each setter writes both the field and the store, so the fields only
 * mirror the last read or write. Two settings also drive static state: the mobile rule sets
 * FormatUtile.MOBILE_PATTERN and the route flag sets OverlayManager.IS_ROUTE_FIX_OPEN, and Init
 * loads both. The chat and hall-activity checks also consult the user's city PriceRuleItem,
 * reached through mApplication.
 */
package com.milanix.paotui.customer.acom;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.overlayutil.OverlayManager;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.TransportModel;
import com.milanix.paotui.lib.util.FormatUtile;

import java.util.List;

/**
 * The getX/putX helpers and the context and mApplication fields used below all come from
 * SeriserBean.
 */
public class BaseSystemConfig extends SeriserBean {
	/* 上传好友状态 0是关闭 1是允许uuid */
	private int IsOpenUploadUserFriend;
	/**
	 * The getter's fallback is 0 when no value has been stored yet.
	 */
	private int UpdateForced;
	private String UpdateUrl;
	private String UpdateNote;
	/*
	 * 是否第三方更新 0否 1是
	 */
	private int IsUpdateFromThird = 1;
	/**
	 * Parsed cache of the stored transport string. Null means it must be parsed again on the next
	 * getTransportModel call.
	 */
	List<TransportModel> TransportList;
	/*
	 * 是否显示加价提示 0否 1是
	 */
	private int IsShowAddPriceTips;
	private String SysTime = "";
	/**
	 * Stored as a long; it reads as 0 until setElapsedRealtime has been called.
	 */
	private long elapsedRealtime = 0;
	/**
	 * Unlike the other fields, its getter falls back to the current wall-clock time, not a
	 * constant.
	 */
	private long remoteServerTime = 0;
	/**
	 * Both the field and the getter's fallback are true, so a fresh install reads true until
	 * setFirstLaunch(false) is stored.
	 */
	private boolean isFirstLaunch = true;
	/**
	 * Read and written only through the Encry pair of helpers, under key DID.
	 */
	private String did = "";
	/**
	 * Not persisted. It caches the manifest channel value, and an empty string means not yet
	 * found.
	 */
	private String channelidString = "";
	/**
	 * Deprecated setting; the getter's fallback of 30 matches this initializer.
	 */
	private long MaxVoiceNoteTime = 30;
	private String DriverSpeed = "";
	/*
	 * 是否显示充值入口 0 不显示 1 显示
	 */
	private int ShowRechargeMenu = 1;
	/**
	 * 地图上的今日赚多少，最新操控单业务
	 */
	private int ShowBaoJiaAction = 1;
	/*
	 * 是否显示抢单大厅
	 */
	private int ShowTaskMenu = 1;
	/**
	 * 是否开启跟踪订单 0否 1是
	 */
	private int OpenBackTracking = 0;
	/*
	 * 寻单设置 0实时模式，长连接过程中持续发隐私地址给司机端 1巡弋模式，30秒发一次 2定位寻单 3固定当前发单/接单位置
	 */
	private int FoundState = 0;
	/**
	 * 是否开启恢复机制
	 */
	private int OpenErrorRecovery = 1;
	/**
	 * String settings like this one fall back to an empty string, never null, when the key is
	 * missing.
	 */
	private String RechargeProtocol;// 充值协议
	/**
	 * The getter falls back to 2, not to this 0.00, when nothing is stored.
	 */
	private double bigUnitPrice = 0.00;// 单公里里程显示
	/**
	 * The getter's fallback of 8 matches this initializer.
	 */
	private double MinPrice = 8;// 最低价
	/**
	 * The getter's fallback of 12 matches this initializer.
	 */
	private double RealMinPrice = 12;// 实际最低价
	/**
	 * The getter's fallback of 2 matches this initializer.
	 */
	private double MinDistance = 2;// 起步公里
	private String RegAddressTitle;// 注册选择地址标题
	private String RegAddressNote;// 注册选择地址内容
	/**
	 * The getter falls back to 1.414, not to this initializer of 1.
	 */
	private double StraightDistanceMultiple = 1;// 直线距离乘数
	/*
	 * 是否显示业务9，货到付款 1显示 0不显示 默认不显示
	 */
	private int ShowFreightCollect = 0;
	private String FreightCollectName;
	/*
	 * 自动播放新消息提示音 true播放 false不播放
	 */
	public boolean isPlayRingNewMessage = true;

	private String FinishOrderPercentNote;

	/**
	 * 提前预约单推送时间间隔(分钟)
	 */
	private int SubscribeOrderAheadPushTime = 10;

	/**
	 * 购买电池等订单显示预约单
	 */
	private int BuyOrderShowSubscribe = 0;

	/**
	 * 显示UUCoinShop
	 */
	private int ShowUUCoinShopMenu = 1;

	/**
	 * 用户分享订单地址
	 */
	private String UserGetShareOrderImageNew;

	/**
	 * 新人专享返程单地址
	 */
	private String ShareFreeOrdersUrl;

	/**
	 * 司机推荐用户链接
	 */
	private String UserRecommendUserWeb;

	/**
	 * 司机是否开启推荐返程单0否，1是
	 */
	private int OpenUserShareOrder;

	/**
	 * 分享短信内容
	 */
	private String UserRecommendUserSMS;

	/**
	 * 司机返程单地址
	 */
	private String UserShowOrderUrl;

	/**
	 * The getter's fallback is 0.
	 */
	private int UserShareOrdeShowFlash;

	/**
	 * Stored under the lower-case key isFirstInfoWM, with a fallback of 0.
	 */
	private int isFirstInfoWM = 0;

	/**
	 * 商户下载页面
	 */
	private String DownMerchantUrl;

	/***
	 * 司机端发货和收货端红包的开启分享 1开启 0关闭
	 */
	private int OpenReceiverSendRedPacket;

	/**
	 * 司机验证手机号码规则，可自定义
	 */
	private String MobileValidateRule = "";
	/**
	 * No method in this class reads or writes this field. getIsShowUserHallActivity builds its
	 * result from the city price rule.
	 */
	private String IsShowUserHallActivity = "";
	/**
	 * 获取当前是不是补损方案0否 1是
	 */
	public int IsRouteFixOpen = 1;

	/**
	 * Fallback 0 when never stored.
	 */
	private int OrderDistanceLess;

	/**
	 * 缓存订单页面初始pageSize
	 */
	private int CacheOrderPageSize;

	/**
	 * 更新订单大厅频率
	 */
	private int HallUpdateOrderListTime;

	/**
	 * 用户注册成司机的链接地址
	 */
	private String UserBecomeDriverUrl;

	/**
	 * Passes the name BaseSystemConfig_v2 to SeriserBean along with the context, and every key in
	 * this class goes through that instance.
	 */
	public BaseSystemConfig(Context context) {
		super(context, "BaseSystemConfig_v2");
	}

	/**
	 * Calls the two getters only for their side effects and ignores the results. The stored mobile
	 * rule and route flag reach FormatUtile and OverlayManager only after this call or their
	 * setters run.
	 */
	public void Init() {
		getMobileValidateRule();
		getIsRouteFixOpen();
	}

	@SuppressWarnings("deprecation")
	public int getIsOpenUploadUserFriend() {
		// A missing key yields 1, and that value replaces the field's 0.
		IsOpenUploadUserFriend = getInt("IsOpenUploadUserFriend", 1);
		return IsOpenUploadUserFriend;
	}

	@SuppressWarnings("deprecation")
	public void setIsOpenUploadUserFriend(int IsOpenUploadUserFriend) {
		this.IsOpenUploadUserFriend = IsOpenUploadUserFriend;
		putInt("IsOpenUploadUserFriend", this.IsOpenUploadUserFriend);
	}

	@SuppressWarnings("deprecation")
	public void setUpdateForced(int updateForced) {
		UpdateForced = updateForced;
		putInt("UpdateForced", UpdateForced);
	}

	@SuppressWarnings("deprecation")
	public int getUpdateForced() {
		// Falls back to 0 when the server has never sent the flag.
		UpdateForced = getInt("UpdateForced", 0);
		return UpdateForced;
	}

	@SuppressWarnings("deprecation")
	public String getUpdateUrl() {
		UpdateUrl = getString("UpdateUrl", "");
		return UpdateUrl;
	}

	@SuppressWarnings("deprecation")
	public void setUpdateUrl(String updateUrl) {
		UpdateUrl = updateUrl;
		putString("UpdateUrl", updateUrl);
	}

	@SuppressWarnings("deprecation")
	public String getUpdateNote() {
		UpdateNote = getString("UpdateNote", "");
		return UpdateNote;
	}

	@SuppressWarnings("deprecation")
	public void setUpdateNote(String updateNote) {
		UpdateNote = updateNote;
		putString("UpdateNote", updateNote);
	}

	@SuppressWarnings("deprecation")
	public int getIsUpdateFromThird() {
		// Falls back to 1, the same as the field initializer.
		IsUpdateFromThird = getInt("IsUpdateFromThird", 1);
		return IsUpdateFromThird;
	}

	@SuppressWarnings("deprecation")
	public void setIsUpdateFromThird(int isUpdateFromThird) {
		IsUpdateFromThird = isUpdateFromThird;
		putInt("IsUpdateFromThird", IsUpdateFromThird);
	}

	/**
	 * The only getter that caches. After setTransportList(s), the first call parses s with
	 * TransportModel.getTransportList, and later calls return that same list until the next set.
	 */
	public List<TransportModel> getTransportModel() {
		if (TransportList == null) {
			// An empty string is parsed when nothing was ever stored. The result is whatever
			// TransportModel returns for "".
			String result = getString("transportList", "");
			TransportList = TransportModel.getTransportList(result);
		}
		return TransportList;
	}

	@SuppressWarnings("deprecation")
	public void setTransportList(String result) {
		// Stores the raw text first and then drops the cache, so the next read parses the new text
		// and never returns the old list.
		putString("transportList", result);
		TransportList = null;
	}

	@SuppressWarnings("deprecation")
	public int getIsShowAddPriceTips() {
		// Falls back to 1, although the field starts at 0.
		IsShowAddPriceTips = getInt("IsShowAddPriceTips", 1);
		return IsShowAddPriceTips;
	}

	@SuppressWarnings("deprecation")
	public void setIsShowAddPriceTips(int isShowAddPriceTips) {
		IsShowAddPriceTips = isShowAddPriceTips;
		putInt("IsShowAddPriceTips", IsShowAddPriceTips);
	}

	@SuppressWarnings("deprecation")
	public String getSysTime() {
		// Stored and returned as a string, with no parsing here.
		SysTime = getString("SysTime", "");
		return SysTime;
	}

	@SuppressWarnings("deprecation")
	public void setSysTime(String sysTime) {
		this.SysTime = sysTime;
		putString("SysTime", SysTime);
	}

	@SuppressWarnings("deprecation")
	public long getElapsedRealtime() {
		elapsedRealtime = getLong("elapsedRealtime", 0);
		return elapsedRealtime;
	}

	@SuppressWarnings("deprecation")
	public void setElapsedRealtime(long elapsedRealtime) {
		this.elapsedRealtime = elapsedRealtime;
		putLong("elapsedRealtime", elapsedRealtime);
	}

	@SuppressWarnings("deprecation")
	public long getRemoteServerTime() {
		// The fallback is computed on each call, so without a stored value two calls a moment
		// apart return different times.
		remoteServerTime = getLong("remoteServerTime", System.currentTimeMillis());
		return remoteServerTime;
	}

	@SuppressWarnings("deprecation")
	public void setRemoteServerTime(long remoteServerTime) {
		this.remoteServerTime = remoteServerTime;
		putLong("remoteServerTime", remoteServerTime);
	}

	/** The config's global IsShowUserChat switch; on until the config turns it off. */
	public void setShowUserChat(boolean showUserChat) {
		// Writes only the global switch. isShowUserChat still needs the city rule's flag to be 1
		// before it returns true.
		putBoolean("ShowUserChat", showUserChat);
	}

	/**
	 * Returns true only when the global switch is on, mApplication is set, a price rule exists for
	 * the user's city, and that rule's IsShowUserChat is 1. Every other case returns false.
	 */
	public boolean isShowUserChat() {
		// A never-written switch counts as on because the fallback is true.
		if (!getBoolean("ShowUserChat", true)) {
			return false;
		}
		PriceRuleItem priceRuleItem = null;
		// The city name comes from the user config and is used to look up that city's price rule
		// in the app config.
		if (mApplication != null) {
			String userCityNameString = mApplication.getBaseUserConfig().getUserCityName();
			priceRuleItem = mApplication.getBaseAppConfig().getPriceRuleItem(userCityNameString);
		} else {
			// A null mApplication only logs. priceRuleItem stays null, so the method returns
			// false.
			Log.i("Finals", "mApplication== NULL");
		}
		if (priceRuleItem != null && priceRuleItem.getIsShowUserChat() == 1) {
			return true;
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	public boolean isFirstLaunch() {
		// A fallback of true means the first read on a new store reports a first launch.
		isFirstLaunch = getBoolean("isFirstLaunch", true);
		return isFirstLaunch;
	}

	@SuppressWarnings("deprecation")
	public void setFirstLaunch(boolean isFirstLaunch) {
		this.isFirstLaunch = isFirstLaunch;
		putBoolean("isFirstLaunch", this.isFirstLaunch);
	}

	@SuppressWarnings("deprecation")
	public String getDid() {
		// Must use getStringEncry to match putStringEncry in setDid. A missing key yields "".
		did = getStringEncry("DID", "");
		return did;
	}

	@SuppressWarnings("deprecation")
	public void setDid(String DID) {
		this.did = DID;
		putStringEncry("DID", did);
	}

	/**
	 * Looks up the UMENG_CHANNEL manifest value once and caches it in the field. If the lookup
	 * gives "", the next call tries again.
	 */
	public String getChannelID() {
		if (TextUtils.isEmpty(channelidString)) {
			channelidString = getChannelValue(context, "UMENG_CHANNEL");
		}
		return channelidString;
	}

	/**
	 * Returns String.valueOf of the meta-data entry, so a numeric value such as 1001 comes back as
	 * "1001". A missing bundle, a missing key or any exception gives "".
	 */
	private String getChannelValue(Context ctx, String key) {
		String channelNumber = "";
		try {
			PackageManager pm = ctx.getPackageManager();
			// Requests GET_META_DATA, because appInfo.metaData is filled only when this flag is
			// passed.
			ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null && appInfo.metaData.containsKey(key)) {
				Object number = appInfo.metaData.get(key);
				return String.valueOf(number);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channelNumber;
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	public long getMaxVoiceNoteTime() {
		// Deprecated, with a fallback of 30.
		MaxVoiceNoteTime = getLong("MaxVoiceNoteTime", 30);
		return MaxVoiceNoteTime;
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	public void setMaxVoiceNoteTime(long time) {
		putLong("MaxVoiceNoteTime", time);
		this.MaxVoiceNoteTime = time;
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	public String getDriverSpeed() {
		// Deprecated, and falls back to an empty string.
		DriverSpeed = getString("DriverSpeed", "");
		return DriverSpeed;
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	public void setDriverSpeed(String DriverSpeed) {
		putString("DriverSpeed", DriverSpeed);
		this.DriverSpeed = DriverSpeed;
	}

	@SuppressWarnings("deprecation")
	public int getShowRechargeMenu() {
		// Falls back to 1, so a missing key reads as shown.
		ShowRechargeMenu = getInt("ShowRechargeMenu", 1);
		return ShowRechargeMenu;
	}

	@SuppressWarnings("deprecation")
	public void setShowRechargeMenu(int ShowRechargeMenu) {
		this.ShowRechargeMenu = ShowRechargeMenu;
		putInt("ShowRechargeMenu", this.ShowRechargeMenu);
	}

	@SuppressWarnings("deprecation")
	public String getRechargeProtocol() {
		RechargeProtocol = getString("RechargeProtocol", "");
		return RechargeProtocol;
	}

	@SuppressWarnings("deprecation")
	public void setRechargeProtocol(String RechargeProtocol) {
		this.RechargeProtocol = RechargeProtocol;
		putString("RechargeProtocol", this.RechargeProtocol);
	}

	/**
	 * Always returns the constant 1 and does not touch the store.
	 */
	public int getCtype() {
		return 1;
	}

	@SuppressWarnings("deprecation")
	public int getShowBaoJiaAction() {
		// Falls back to 1.
		ShowBaoJiaAction = getInt("ShowBaoJiaAction", 1);
		return ShowBaoJiaAction;
	}

	@SuppressWarnings("deprecation")
	public void setShowBaoJiaAction(int ShowBaoJiaAction) {
		this.ShowBaoJiaAction = ShowBaoJiaAction;
		putInt("ShowBaoJiaAction", ShowBaoJiaAction);
	}

	@SuppressWarnings("deprecation")
	public int getShowTaskMenu() {
		// Falls back to 1.
		ShowTaskMenu = getInt("ShowTaskMenu", 1);
		return ShowTaskMenu;
	}

	@SuppressWarnings("deprecation")
	public void setShowTaskMenu(int ShowTaskMenu) {
		putInt("ShowTaskMenu", ShowTaskMenu);
		this.ShowTaskMenu = ShowTaskMenu;
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	public int getOpenBackTracking() {
		// Deprecated, with a fallback of 0.
		OpenBackTracking = getInt("OpenBackTracking", 0);
		return OpenBackTracking;
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	public void setOpenBackTracking(int OpenBackTracking) {
		putInt("OpenBackTracking", OpenBackTracking);
		this.OpenBackTracking = OpenBackTracking;
	}

	@SuppressWarnings("deprecation")
	public int getFoundState() {
		// Falls back to 0, the first mode in the field's comment. Other values select the other
		// listed modes.
		FoundState = getInt("FoundState", 0);
		return FoundState;
	}

	@SuppressWarnings("deprecation")
	public void setFoundState(int FoundState) {
		this.FoundState = FoundState;
		putInt("FoundState", this.FoundState);
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	public int getOpenErrorRecovery() {
		// Falls back to 0, not the field's initial 1, so a missing key reads as off.
		OpenErrorRecovery = getInt("OpenErrorRecovery", 0);
		return OpenErrorRecovery;
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	public void setOpenErrorRecovery(int OpenErrorRecovery) {
		this.OpenErrorRecovery = OpenErrorRecovery;
		putInt("OpenErrorRecovery", this.OpenErrorRecovery);
	}

	@SuppressWarnings("deprecation")
	public int getShowFreightCollect() {
		// Falls back to 0, which the field comment describes as hidden.
		ShowFreightCollect = getInt("ShowFreightCollect", 0);
		return ShowFreightCollect;
	}

	@SuppressWarnings("deprecation")
	public void setShowFreightCollect(int ShowFreightCollect) {
		this.ShowFreightCollect = ShowFreightCollect;
		putInt("ShowFreightCollect", this.ShowFreightCollect);
	}

	@SuppressWarnings("deprecation")
	public void setFreightCollectName(String freightCollectName) {
		this.FreightCollectName = freightCollectName;
		putString("FreightCollectName", FreightCollectName);
	}

	@SuppressWarnings("deprecation")
	public String getFreightCollectName() {
		// Falls back to an empty string.
		FreightCollectName = getString("FreightCollectName", "");
		return FreightCollectName;
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	public double getBigUnitPrice() {
		// Falls back to 2, overwriting the field's 0.00.
		bigUnitPrice = getDouble("bigUnitPrice", 2);
		return bigUnitPrice;
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	public void setBigUnitPrice(double bigUnitPrice) {
		this.bigUnitPrice = bigUnitPrice;
		putDouble("bigUnitPrice", this.bigUnitPrice);
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	public double getMinPrice() {
		// Falls back to 8.
		MinPrice = getDouble("MinPrice", 8);
		return MinPrice;
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	public void setMinPrice(double MinPrice) {
		this.MinPrice = MinPrice;
		putDouble("MinPrice", this.MinPrice);
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	public double getRealMinPrice() {
		// Falls back to 12.
		RealMinPrice = getDouble("RealMinPrice", 12);
		return RealMinPrice;
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	public void setRealMinPrice(double RealMinPrice) {
		this.RealMinPrice = RealMinPrice;
		putDouble("RealMinPrice", this.RealMinPrice);
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	public double getMinDistance() {
		// Falls back to 2.
		MinDistance = getDouble("MinDistance", 2);
		return MinDistance;
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	public void setMinDistance(double MinDistance) {
		this.MinDistance = MinDistance;
		putDouble("MinDistance", this.MinDistance);
	}

	@SuppressWarnings("deprecation")
	public String getRegAddressTitle() {
		RegAddressTitle = getString("RegAddressTitle", "");
		return RegAddressTitle;
	}

	@SuppressWarnings("deprecation")
	public void setRegAddressTitle(String RegAddressTitle) {
		this.RegAddressTitle = RegAddressTitle;
		putString("RegAddressTitle", RegAddressTitle);
	}

	@SuppressWarnings("deprecation")
	public String getRegAddressNote() {
		RegAddressNote = getString("RegAddressNote", "");
		return RegAddressNote;
	}

	@SuppressWarnings("deprecation")
	public void setRegAddressNote(String RegAddressNote) {
		this.RegAddressNote = RegAddressNote;
		putString("RegAddressNote", this.RegAddressNote);
	}

	@SuppressWarnings("deprecation")
	public double getStraightDistanceMultiple() {
		// Falls back to 1.414, so callers never see the field's initial 1 unless 1 was stored.
		StraightDistanceMultiple = getDouble("StraightDistanceMultiple", 1.414);
		return StraightDistanceMultiple;
	}

	@SuppressWarnings("deprecation")
	public void setStraightDistanceMultiple(double StraightDistanceMultiple) {
		this.StraightDistanceMultiple = StraightDistanceMultiple;
		putDouble("StraightDistanceMultiple", this.StraightDistanceMultiple);
	}

	@SuppressWarnings("deprecation")
	public void setFinishOrderPercentNote(String FinishOrderPercentNote) {
		putString("FinishOrderPercentNote", FinishOrderPercentNote);
		this.FinishOrderPercentNote = FinishOrderPercentNote;
	}

	@SuppressWarnings("deprecation")
	public String getFinishOrderPercentNote() {
		// Falls back to an empty string.
		FinishOrderPercentNote = getString("FinishOrderPercentNote", "");
		return FinishOrderPercentNote;
	}

	/**
	 * 用户端附近秒数
	 */
	@SuppressWarnings("deprecation")
	private int UserAutoRefreshInterval = 600;// 用户端附近秒数

	@SuppressWarnings("deprecation")
	public int getUserAutoRefreshInterval() {
		// Falls back to 600, the same as the initializer.
		UserAutoRefreshInterval = getInt("UserAutoRefreshInterval", 600);
		return UserAutoRefreshInterval;
	}

	@SuppressWarnings("deprecation")
	public void setUserAutoRefreshInterval(int time) {
		putInt("UserAutoRefreshInterval", time);
		UserAutoRefreshInterval = time;
	}

	/**
	 * 短信发送间隔60
	 */
	@SuppressWarnings("deprecation")
	private int SMSResendInterval = 60;

	@SuppressWarnings("deprecation")
	public int getSMSResendInterval() {
		// Falls back to 60.
		SMSResendInterval = getInt("SMSResendInterval", 60);
		return SMSResendInterval;
	}

	@SuppressWarnings("deprecation")
	public void setSMSResendInterval(int time) {
		putInt("SMSResendInterval", time);
		SMSResendInterval = time;
	}

	@SuppressWarnings("deprecation")
	public int getSubscribeOrderAheadPushTime() {
		// Falls back to 10.
		SubscribeOrderAheadPushTime = getInt("SubscribeOrderAheadPushTime", 10);
		return SubscribeOrderAheadPushTime;
	}

	@SuppressWarnings("deprecation")
	public void setSubscribeOrderAheadPushTime(int subscribeOrderAheadPushTime) {
		this.SubscribeOrderAheadPushTime = subscribeOrderAheadPushTime;
		putInt("SubscribeOrderAheadPushTime", this.SubscribeOrderAheadPushTime);
	}

	@SuppressWarnings("deprecation")
	public int getBuyOrderShowSubscribe() {
		// Falls back to 0.
		BuyOrderShowSubscribe = getInt("BuyOrderShowSubscribe", 0);
		return BuyOrderShowSubscribe;
	}

	@SuppressWarnings("deprecation")
	public void setBuyOrderShowSubscribe(int buyOrderShowSubscribe) {
		this.BuyOrderShowSubscribe = buyOrderShowSubscribe;
		putInt("BuyOrderShowSubscribe", this.BuyOrderShowSubscribe);
	}

	@SuppressWarnings("deprecation")
	public int getShowUUCoinShopMenu() {
		// Falls back to 1.
		ShowUUCoinShopMenu = getInt("ShowUUCoinShopMenu", 1);
		return ShowUUCoinShopMenu;
	}

	@SuppressWarnings("deprecation")
	public void setShowUUCoinShopMenu(int showUUCoinShopMenu) {
		this.ShowUUCoinShopMenu = showUUCoinShopMenu;
		putInt("ShowUUCoinShopMenu", this.ShowUUCoinShopMenu);
	}

	@SuppressWarnings("deprecation")
	public String getUserGetShareOrderImageNew() {
		// Falls back to an empty string.
		UserGetShareOrderImageNew = getString("UserGetShareOrderImageNew", "");
		return UserGetShareOrderImageNew;
	}

	@SuppressWarnings("deprecation")
	public void setUserGetShareOrderImageNew(String userGetShareOrderImageNew) {
		this.UserGetShareOrderImageNew = userGetShareOrderImageNew;
		putString("UserGetShareOrderImageNew", this.UserGetShareOrderImageNew);
	}

	@SuppressWarnings("deprecation")
	public String getUserRecommendUserSMS() {
		UserRecommendUserSMS = getString("UserRecommendUserSMS", "");
		return UserRecommendUserSMS;
	}

	@SuppressWarnings("deprecation")
	public void setUserRecommendUserSMS(String UserRecommendUserSMS) {
		putString("UserRecommendUserSMS", UserRecommendUserSMS);
		this.UserRecommendUserSMS = UserRecommendUserSMS;
	}

	@SuppressWarnings("deprecation")
	public String getUserRecommendUserWeb() {
		UserRecommendUserWeb = getString("UserRecommendUserWeb", "");
		return UserRecommendUserWeb;
	}

	@SuppressWarnings("deprecation")
	public void setUserRecommendUserWeb(String UserRecommendUserWeb) {
		putString("UserRecommendUserWeb", UserRecommendUserWeb);
		this.UserRecommendUserWeb = UserRecommendUserWeb;
	}

	@SuppressWarnings("deprecation")
	public String getUserShowOrderUrl() {
		UserShowOrderUrl = getString("UserShowOrderUrl", "");
		return UserShowOrderUrl;
	}

	@SuppressWarnings("deprecation")
	public void setUserShowOrderUrl(String UserShowOrderUrl) {
		putString("UserShowOrderUrl", UserShowOrderUrl);
		this.UserShowOrderUrl = UserShowOrderUrl;
	}

	@SuppressWarnings("deprecation")
	public int getOpenUserShareOrder() {
		// Falls back to 0.
		OpenUserShareOrder = getInt("OpenUserShareOrder", 0);
		return OpenUserShareOrder;
	}

	@SuppressWarnings("deprecation")
	public void setOpenUserShareOrder(int OpenUserShareOrder) {
		this.OpenUserShareOrder = OpenUserShareOrder;
		putInt("OpenUserShareOrder", this.OpenUserShareOrder);
	}

	@SuppressWarnings("deprecation")
	public void setIsFirstInfoWM(int isFirstInfoWM) {
		this.isFirstInfoWM = isFirstInfoWM;
		putInt("isFirstInfoWM", this.isFirstInfoWM);
	}

	@SuppressWarnings("deprecation")
	public int getIsFirstInfoWM() {
		// Falls back to 0.
		isFirstInfoWM = getInt("isFirstInfoWM", 0);
		return isFirstInfoWM;
	}

	@SuppressWarnings("deprecation")
	public int getUserShareOrdeShowFlash() {
		// Falls back to 0.
		UserShareOrdeShowFlash = getInt("UserShareOrdeShowFlash", 0);
		return UserShareOrdeShowFlash;
	}

	@SuppressWarnings("deprecation")
	public void setUserShareOrdeShowFlash(int UserShareOrdeShowFlash) {
		putInt("UserShareOrdeShowFlash", UserShareOrdeShowFlash);
		this.UserShareOrdeShowFlash = UserShareOrdeShowFlash;
	}

	@SuppressWarnings("deprecation")
	public String getShareFreeOrdersUrl() {
		ShareFreeOrdersUrl = getString("ShareFreeOrdersUrl", "");
		return ShareFreeOrdersUrl;
	}

	@SuppressWarnings("deprecation")
	public void setShareFreeOrdersUrl(String shareFreeOrdersUrl) {
		this.ShareFreeOrdersUrl = shareFreeOrdersUrl;
		putString("ShareFreeOrdersUrl", shareFreeOrdersUrl);
	}

	@SuppressWarnings("deprecation")
	public String getMobileValidateRule() {
		// Falls back to an empty string.
		MobileValidateRule = getString("MobileValidateRule", "");
		// Whitespace is trimmed only for this test, and the value is stored untrimmed. A blank
		// rule leaves FormatUtile.MOBILE_PATTERN as it was.
		if (!TextUtils.isEmpty(MobileValidateRule.trim())) {
			FormatUtile.MOBILE_PATTERN = MobileValidateRule;
		}
		return MobileValidateRule;
	}

	@SuppressWarnings("deprecation")
	public void setMobileValidateRule(String mobileValidateRule) {
		// The argument must be non-null because trim is called on it. A blank rule is still stored
		// but does not replace the active pattern.
		MobileValidateRule = mobileValidateRule;
		putString("MobileValidateRule", MobileValidateRule);
		if (!TextUtils.isEmpty(MobileValidateRule.trim())) {
			FormatUtile.MOBILE_PATTERN = MobileValidateRule;
		}
	}

	@SuppressWarnings("deprecation")
	public String getDownMerchantUrl() {
		DownMerchantUrl = getString("DownMerchantUrl", "");
		return DownMerchantUrl;
	}

	@SuppressWarnings("deprecation")
	public void setDownMerchantUrl(String DownMerchantUrl) {
		this.DownMerchantUrl = DownMerchantUrl;
		putString("DownMerchantUrl", this.DownMerchantUrl);
	}

	/**
	 * Sets only the in-memory field, so the choice is lost when a new instance is created.
	 */
	public void setPlayRingNewMessage(boolean playRingNewMessage) {
		this.isPlayRingNewMessage = playRingNewMessage;
	}

	public boolean isPlayRingNewMessage() {

		return isPlayRingNewMessage;
	}

	@SuppressWarnings("deprecation")
	public int getOpenReceiverSendRedPacket() {
		OpenReceiverSendRedPacket = getInt("OpenReceiverSendRedPacket", 0);
		return OpenReceiverSendRedPacket;
	}

	@SuppressWarnings("deprecation")
	public void setOpenReceiverSendRedPacket(int openReceiverSendRedPacket) {
		this.OpenReceiverSendRedPacket = openReceiverSendRedPacket;
		putInt("OpenReceiverSendRedPacket", this.OpenReceiverSendRedPacket);
	}

	/**
	 * Returns "" when the token is empty, and also when anything in the lookup throws.
	 */
	public String getIsShowUserHallActivity() {
		try {
			// A null mApplication throws here, and the catch below turns that into "".
			if (!TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
				String userCityNameString = mApplication.getBaseUserConfig().getUserCityName();
				PriceRuleItem priceRuleItem = mApplication.getBaseAppConfig().getPriceRuleItem(userCityNameString);
				// If no price rule exists for the city, priceRuleItem is null, the call throws,
				// and the method returns "".
				return priceRuleItem.getIsShowHallActivity();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@SuppressWarnings("deprecation")
	public int getIsRouteFixOpen() {
		// Falls back to 1, so the static flag is on unless a different value was stored.
		IsRouteFixOpen = getInt("IsRouteFixOpen", 1);
		// Only exactly 1 turns the flag on. Values such as 0 or 2 both turn it off.
		if (IsRouteFixOpen == 1) {
			OverlayManager.IS_ROUTE_FIX_OPEN = true;
		} else {
			OverlayManager.IS_ROUTE_FIX_OPEN = false;
		}
		return IsRouteFixOpen;
	}

	@SuppressWarnings("deprecation")
	public void setIsRouteFixOpen(int IsRouteFixOpen) {
		// Stores the value and sets the static flag immediately, so the overlay sees the change
		// without waiting for Init.
		this.IsRouteFixOpen = IsRouteFixOpen;
		putInt("IsRouteFixOpen", this.IsRouteFixOpen);
		if (IsRouteFixOpen == 1) {
			OverlayManager.IS_ROUTE_FIX_OPEN = true;
		} else {
			OverlayManager.IS_ROUTE_FIX_OPEN = false;
		}
	}

	@SuppressWarnings("deprecation")
	public int getOrderDistanceLess() {
		// Falls back to 0.
		OrderDistanceLess = getInt("OrderDistanceLess", 0);
		return OrderDistanceLess;
	}

	@SuppressWarnings("deprecation")
	public void setOrderDistanceLess(int orderDistanceLess) {
		this.OrderDistanceLess = orderDistanceLess;
		putInt("OrderDistanceLess", this.OrderDistanceLess);
	}

	@SuppressWarnings("deprecation")
	public int getCacheOrderPageSize() {
		// Falls back to 50, while the field starts at 0.
		CacheOrderPageSize = getInt("CacheOrderPageSize", 50);
		return CacheOrderPageSize;
	}

	@SuppressWarnings("deprecation")
	public void setCacheOrderPageSize(int cacheOrderPageSize) {
		this.CacheOrderPageSize = cacheOrderPageSize;
		putInt("CacheOrderPageSize", this.CacheOrderPageSize);
	}

	@SuppressWarnings("deprecation")
	public int getHallUpdateOrderListTime() {
		// Falls back to 10, while the field starts at 0.
		HallUpdateOrderListTime = getInt("HallUpdateOrderListTime", 10);
		return HallUpdateOrderListTime;
	}

	@SuppressWarnings("deprecation")
	public void setHallUpdateOrderListTime(int hallUpdateOrderListTime) {
		this.HallUpdateOrderListTime = hallUpdateOrderListTime;
		putInt("HallUpdateOrderListTime", this.HallUpdateOrderListTime);
	}

	@SuppressWarnings("deprecation")
	public String getUserBecomeDriverUrl() {
		// Falls back to an empty string.
		UserBecomeDriverUrl = getString("UserBecomeDriverUrl", "");
		return UserBecomeDriverUrl;
	}

	@SuppressWarnings("deprecation")
	public void setUserBecomeDriverUrl(String userBecomeDriverUrl) {
		this.UserBecomeDriverUrl = userBecomeDriverUrl;
		putString("UserBecomeDriverUrl", this.UserBecomeDriverUrl);
	}
}
