package com.milanix.paotui.customer.acom;

import android.content.Context;

import com.milanix.paotui.customer.bean.NewOrderBean;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import org.json.JSONObject;

/**
 * Per-user settings kept in the "BaseUserConfig_v2" store. Each getter re-reads the store on every
 * call, so a field only holds the value last read or written by this instance. Read through the
 * getter, not the field.
 */
public class BaseUserConfig extends SeriserBean {

	public BaseUserConfig(Context context) {
		// The store name picks where values live. Renaming it leaves every value saved under the
		// old name unread.
		super(context, "BaseUserConfig_v2");
	}

	private String token = "";

	public String getToken() {
		// The token is read and written only through the Encry variants. Keep both sides paired so
		// the stored form matches.
		token = getStringEncry("token", "");
		return token;
	}

	public void setToken(String token) {
		this.token = token;
		putStringEncry("token", token);
	}

	private String UUserId = "0";

	public String getUUserId() {
		// "0" is what callers get when no user id has been saved.
		UUserId = getString("UUserId", "0");
		return UUserId;
	}

	public void setUUserId(String uUserId) {
		UUserId = uUserId;
		putString("UUserId", UUserId);
	}

	private String userPhone;

	public String getUserPhone() {
		userPhone = getString("userPhone", "");
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
		putString("userPhone", userPhone);
	}

	private String newKey = "";

	public String getNewKey() {
		newKey = getString("newKey", "");
		return newKey;
	}

	public void setNewKey(String newKey) {
		this.newKey = newKey;
		putString("newKey", newKey);
	}

	private int UserType = 0;

	public int getUserType() {
		UserType = getInt("UserType", 0);
		return UserType;
	}

	public void setUserType(int userType) {
		UserType = userType;
		putInt("UserType", UserType);
	}

	public String JIMUName = "";

	public String getJIMUName() {
		JIMUName = getString("JIMUName", "");
		return JIMUName;
	}

	public void setJIMUName(String jIMUName) {
		JIMUName = jIMUName;
		putString("JIMUName", JIMUName);
	}

	public String JIMUPwd = "";

	public String getJIMUPwd() {
		JIMUPwd = getString("JIMUPwd", "");
		return JIMUPwd;
	}

	public void setJIMUPwd(String jIMUPwd) {
		JIMUPwd = jIMUPwd;
		putString("JIMUPwd", JIMUPwd);
	}

	private String InviteAwardInfo; // 分享奖励信息

	public String getInviteAwardInfo() {
		InviteAwardInfo = getString("InviteAwardInfo", "");
		return InviteAwardInfo;
	}

	public void setInviteAwardInfo(String inviteAwardInfo) {
		InviteAwardInfo = inviteAwardInfo;
		putString("InviteAwardInfo", InviteAwardInfo);
	}
	

	/**
	 * Returns 0 whenever chat is switched off, whatever count is stored. When mApplication is null
	 * the stored count is returned unchecked. The key is "SingleChatUnread" plus the user name,
	 * e.g. "SingleChatUnreadbob".
	 */
	public int getUnReadSingleChatMessageCount(String userName) {
		if (mApplication != null
				&& !mApplication.getBaseSystemConfig().isShowUserChat()) {
			return 0;
		}
		return this.getInt("SingleChatUnread" + userName, 0);
	}

	public void setUnReadSingleChatMessageCount(String userName, int count) {
		// The count is stored even while chat is off.
		this.putInt("SingleChatUnread" + userName, count);
		// Only a positive count raises the in-memory flag. Storing 0 never lowers it, so clearing
		// must go through setHasUnReadSingleChatMessageCount(false).
		if (count > 0) {
			setHasUnReadSingleChatMessageCount(true);
		}
	}

	/**
	 * Kept only in memory. It starts false on every new instance and is never written to the
	 * store.
	 */
	boolean hasUnReadSingleChatMessageCount = false;

	public boolean hasUnReadSingleChatMessageCount() {
		return hasUnReadSingleChatMessageCount;
	}

	public void setHasUnReadSingleChatMessageCount(
			boolean hasUnReadSingleChatMessageCount) {
		this.hasUnReadSingleChatMessageCount = hasUnReadSingleChatMessageCount;
	}

	private String Photo;

	public String getPhoto() {
		Photo = getString("Photo", "");
		return Photo;
	}

	public void setPhoto(String photo) {
		putString("Photo", photo);
		Photo = photo;
	}

	private String NickName;

	public String getNickName() {
		NickName = getString("NickName", "");
		return NickName;
	}

	public void setNickName(String nickName) {
		putString("NickName", nickName);
		NickName = nickName;
	}

	private int Sex;

	public int getSex() {
		Sex = getInt("Sex", 0);
		return Sex;
	}

	public void setSex(int sex) {
		putInt("Sex", sex);
		Sex = sex;
	}

	/**
	 * 是否已经 更新过生日字段 0 代表未更新 1 代表更新过
	 */
	private int IsUpdateBirthday;

	public int getIsUpdateBirthday() {
		IsUpdateBirthday = getInt("IsUpdateBirthday", 0);
		return IsUpdateBirthday;
	}

	public void setIsUpdateBirthday(int updateBirthday) {
		putInt("IsUpdateBirthday", updateBirthday);
		IsUpdateBirthday = updateBirthday;
	}

	private String Birthday;

	public String getBirthday() {
		Birthday = getString("Birthday", "");
		return Birthday;
	}

	public void setBirthDay(String birthday) {
		putString("Birthday", birthday);
		Birthday = birthday;
	}

	private String CityName;

	public String getCityName() {
		CityName = getString("CityName", "");
		return CityName;
	}

	public void setCityName(String cityName) {
		putString("CityName", cityName);
		CityName = cityName;
	}

	private String OrderTotalNum;

	public String getOrderTotalNum() {
		OrderTotalNum = getString("OrderTotalNum", "0");
		return OrderTotalNum;
	}

	public void setOrderTotalNum(String orderTotalNum) {
		putString("OrderTotalNum", orderTotalNum);
		OrderTotalNum = orderTotalNum;
	}

	private String UserGuid;

	public String getUserGuid() {
		UserGuid = getString("UserGuid", "");
		return UserGuid;
	}

	public void setUserGuid(String userGuid) {
		putString("UserGuid", userGuid);
		UserGuid = userGuid;
	}


	private String UserCityName;

	public String getUserCityName() {
		UserCityName = getString("UserCityName", "");
		return UserCityName;
	}

	public void setUserCityName(String userCityName) {
		UserCityName = userCityName;
		putString("UserCityName", UserCityName);
	}

	/**
	 * -1 marks that no city config version has been stored yet, so any real version compares as
	 * different.
	 */
	private int UserCityConfigVer = -1;

	public int getUserCityConfigVer() {
		UserCityConfigVer = getInt("UserCityConfigVer", -1);
		return UserCityConfigVer;
	}

	public void setUserCityConfigVer(int userCityConfigVer) {
		UserCityConfigVer = userCityConfigVer;
		putInt("UserCityConfigVer", UserCityConfigVer);
	}

	private String Incubator;

	public String getIncubator() {
		Incubator = getString("Incubator", "0");
		return Incubator;
	}

	public void setIncubator(String incubator) {
		Incubator = incubator;
		putString("Incubator", Incubator);
	}

	private String CallMeWithTake;

	public void setCallMeWithTake(String callMeWithTake) {
		CallMeWithTake = callMeWithTake;
		putString("CallMeWithTake", CallMeWithTake);
	}

	public String getCallMeWithTake() {
		CallMeWithTake = getString("CallMeWithTake", "0");
		return CallMeWithTake;
	}

	/**
	 * 用户推荐用户的 提示语
	 */
	private String UserRecommendUserNote;

	public String getUserRecommendUserNote() {
		UserRecommendUserNote = getString("UserRecommendUserNote", "");
		return UserRecommendUserNote;
	}

	public void setUserRecommendUserNote(String userRecommendUserNote) {
		putString("UserRecommendUserNote", userRecommendUserNote);
		UserRecommendUserNote = userRecommendUserNote;
	}

	public void putPidUnReadCount(String pid, int count) {
		// One counter per pid, e.g. pid "7" uses key "feedback_7".
		putInt("feedback_" + pid, count);
	}

	public int getPidUnReadCount(String pid) {
		return getInt("feedback_" + pid, 0);
	}

	/**
	 * 根据用户ID获取 未确认的订单详情 未确认的订单详情是以用户ID为key存储
	 **/
	public NewOrderBean getIncompletedOrderInfo() {
		// The key uses the UUserId field, not getUUserId(). It holds "0" until getUUserId or
		// setUUserId runs on this instance. Id "42" gives key "42IncompletedOrderInfo".
		NewOrderBean IncompletedOrderInfo = null;
		String str = getStringEncry(UUserId + "IncompletedOrderInfo", "");

		// A missing or non-JSON value yields null rather than an empty bean.
		if (Utility.isJson(str)) {
			IncompletedOrderInfo = NewOrderBean.parseIncompletedOrderInfo(str);
		}
		return IncompletedOrderInfo;
	}

	/**
	 * 根据用户ID保存 未确认的订单详情 未确认的订单详情是以用户ID为key存储
	 **/
	public void saveIncompletedOrderInfo(NewOrderBean InComOrderInfo) {
		try {
			JSONObject json = DeviceUtils.changeJson(InComOrderInfo);
			// A null or empty conversion writes nothing, so the previously saved order stays.
			// Conversion errors are printed and swallowed the same way.
			if (json != null && json.length() > 0) {
				putStringEncry(UUserId + "IncompletedOrderInfo",
						json.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 删除 未确认的订单详情 未确认的订单详情是以用户ID为key存储
	 **/
	public void deleteIncompletedOrderInfo() {
		// Overwrites with an empty string instead of removing the key. It uses the same
		// UUserId-field prefix as save and get, so all three must see the same id.
		putStringEncry(UUserId + "IncompletedOrderInfo", "");
	}

	// 用户 或者 商家 是否订阅消息未读条数
	public int getUnReadMessageCount(String pre, int value) {
		// The prefix is the stored phone, re-read on each call. Phone "138" and pre "_msg" give
		// "138_msg". With no phone stored the key is just pre.
		return this.getInt(getUserPhone() + pre, value);
	}

	public void setUnReadMessageCount(String pre, int value) {
		this.putInt(getUserPhone() + pre, value);
	}

	private String PCode = "";

	public String getPCode() {
		PCode = getString("PCode", "");
		return PCode;
	}

	public void setPCode(String pCode) {
		PCode = pCode;
		putString("PCode", PCode);
	}

	private int OfflineLogin = 0;

	public int getOfflineLogin() {
		OfflineLogin = getInt("OfflineLogin", 0);
		return OfflineLogin;
	}

	public void setOfflineLogin(int offlineLogin) {
		OfflineLogin = offlineLogin;
		putInt("OfflineLogin", offlineLogin);
	}

	int cacheOrderPage = 1;

	public int getCacheOrderPage() {
		// Defaults to page 1 when nothing is stored.
		cacheOrderPage = getInt("cacheOrderPage", 1);
		return cacheOrderPage;
	}

	public void setCacheOrderPage(int page) {
		cacheOrderPage = page;
		putInt("cacheOrderPage", cacheOrderPage);
	}

	private String LastOrderTime = "";

	public String getLastOrderTime() {
		LastOrderTime = getString("LastOrderTime", "");
		return LastOrderTime;
	}

	public void setLastOrderTime(String lastOrderTime) {
		LastOrderTime = lastOrderTime;
		putString("LastOrderTime", LastOrderTime);
	}

	private String LocalLastOrderTime = "";

	public String getLocalLastOrderTime() {
		LocalLastOrderTime = getString("LocalLastOrderTime", "");
		return LocalLastOrderTime;
	}

	public void setLocalLastOrderTime(String LocalLastOrderTime) {
		this.LocalLastOrderTime = LocalLastOrderTime;
		putString("LocalLastOrderTime", this.LocalLastOrderTime);
	}

	private boolean isCacheOrderComplete = false;

	public void setCacheOrderComplete(boolean isCacheOrderComplete) {
		this.isCacheOrderComplete = isCacheOrderComplete;
		putBoolean("isCacheOrderComplete", this.isCacheOrderComplete);
	}

	public boolean isCacheOrderComplete() {
		isCacheOrderComplete = getBoolean("isCacheOrderComplete", false);
		return isCacheOrderComplete;
	}

	private String OrderDetailActivityPic;

	public String getOrderDetailActivityPic() {
		// Scoped per user by appending the current stored user id, e.g.
		// "OrderDetailActivityPic42". Values saved for another id are not seen.
		OrderDetailActivityPic = getString("OrderDetailActivityPic"
				+ getUUserId(), "");
		return OrderDetailActivityPic;
	}

	public void setOrderDetailActivityPic(String orderDetailActivityPic) {
		OrderDetailActivityPic = orderDetailActivityPic;
		putString("OrderDetailActivityPic" + getUUserId(),
				OrderDetailActivityPic);
	}

	private String OrderDetailActivityUrl;

	public String getOrderDetailActivityUrl() {
		OrderDetailActivityUrl = getString("OrderDetailActivityUrl"
				+ getUUserId(), "");
		return OrderDetailActivityUrl;
	}

	public void setOrderDetailActivityUrl(String orderDetailActivityUrl) {
		OrderDetailActivityUrl = orderDetailActivityUrl;
		putString("OrderDetailActivityUrl" + getUUserId(),
				OrderDetailActivityUrl);
	}

	private String CouponBottomActivityPic; // 优惠券跳转的活动和广告页图片列表

	public String getCouponBottomActivityPic() {
		CouponBottomActivityPic = getString("CouponBottomActivityPic"
				+ getUUserId(), "");
		return CouponBottomActivityPic;
	}

	public void setCouponBottomActivityPic(String couponBottomActivityPic) {
		CouponBottomActivityPic = couponBottomActivityPic;
		putString("CouponBottomActivityPic" + getUUserId(),
				CouponBottomActivityPic);
	}

	private String CouponBottomActivityUrl; // 优惠券跳转的活动和广告页地址 集合

	public String getCouponBottomActivityUrl() {
		CouponBottomActivityUrl = getString("CouponBottomActivityUrl"
				+ getUUserId(), "");
		return CouponBottomActivityUrl;
	}

	public void setCouponBottomActivityUrl(String couponBottomActivityUrl) {
		CouponBottomActivityUrl = couponBottomActivityUrl;
		putString("CouponBottomActivityUrl" + getUUserId(),
				CouponBottomActivityUrl);
	}

	/**
	 * Memory only: never persisted, and null until set on this instance.
	 */
	String RegisterRewardInfo; //邀请注册后，被邀请人获得的信息

	public String getRegisterRewardInfo() {
		return RegisterRewardInfo;
	}

	public void setRegisterRewardInfo(String registerRewardInfo) {
		RegisterRewardInfo = registerRewardInfo;
	}

	private String CompanyName;  //当前公司名称，没有为空

	public String getCompanyName() {
		CompanyName = getString("CompanyName", "");
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
		putString("CompanyName", CompanyName);
	}
	
	String BusinessCategoryName; //所在行业
    
    public String getBusinessCategoryName() {
		BusinessCategoryName = getString("BusinessCategoryName", "");
		return BusinessCategoryName;
	}

	public void setBusinessCategoryName(String businessCategoryName) {
		BusinessCategoryName = businessCategoryName;
		putString("BusinessCategoryName", BusinessCategoryName);
	}

	String AccountMoney ;//账户余额

	public String getAccountMoney() {
		AccountMoney = getString("AccountMoney", "");
		return AccountMoney;
	}

	public void setAccountMoney(String accountMoney) {
		AccountMoney = accountMoney;
		putString("AccountMoney", AccountMoney);
	}
	
	private String RegisterTime ; // 注册时间

	public String getRegisterTime() {
		RegisterTime = getString("RegisterTime", "");
		return RegisterTime;
	}

	public void setRegisterTime(String RegisterTime) {
		this.RegisterTime = RegisterTime;
		putString("RegisterTime", RegisterTime);
	}

	private String FinishOrderNum ; //  订单完成数
	public String getFinishOrderNum() {
		FinishOrderNum = getString("FinishOrderNum", "");
		return FinishOrderNum;
	}

	public void setFinishOrderNum(String FinishOrderNum) {
		this.FinishOrderNum = FinishOrderNum;
		putString("FinishOrderNum", FinishOrderNum);
	}
}
