/*
 * Loads the signed-in user's profile and spreads it across a UserBean and the application's user,
 * app and user-info config objects. PostData encrypts a fixed request code with the user's key and
 * posts it as the Data field, or reports an encrypt error to the callback. ParseData parses the
 * Body string again, fills uBean for getuBean and writes the config flags and texts. It then
 * stores the red packet list and derives red packet timing data from it. The config writes happen
 * while parsing, so other screens see the new values once a reply is parsed.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;
import android.os.SystemClock;

import com.milanix.paotui.customer.UserBean;
import com.milanix.paotui.customer.model.RedPacketItem;
import com.milanix.paotui.customer.model.RedPcketPropetryBean;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取用户信息 http线程
 */
public class NetConnectionGetUserInfo extends NetConnectionThread {
	/**
	 * Null until a reply with a Body is parsed; each parse replaces it with a fresh bean.
	 */
	UserBean uBean;

	public NetConnectionGetUserInfo(Context mContext,
			FRequestCallBack mCallback) {
		super(mContext, false, true, "", mCallback);
	}

	/**
	 * Lets the caller choose the first flag, named isShowProgress here, and supplies a loading
	 * message; the other constructor passes false and an empty message.
	 */
	public NetConnectionGetUserInfo(Context mContext, boolean isShowProgress,
			FRequestCallBack mCallback) {
		super(mContext, isShowProgress, true, "正在获取数据...", mCallback);
	}

	@Override
	public void PostData() {
		String param = null;
		try {
			param = QQCrypterAll.encrypt("2024", mApplication
					.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (param != null) {
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getUserSearchUrl(),
					1, params);
		} else {
			if (mCallback != null) {
				mCallback.onFailure(this, ResponseCode.getEncryptError());
			}
		}
	}

	@Override
	protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
		JSONObject object = mCode.getJsonObject();
		if (!object.isNull("Body")) {
			JSONObject body = new JSONObject(object.getString("Body"));
			uBean = new UserBean();
			uBean.setUserId(body.optString("UserId"));
			uBean.setCompanyName(body.optString("CompanyName"));
			uBean.setMobile(body.optString("Mobile"));
			uBean.setPhoto(body.optString("Photo"));
			uBean.setDropOrderPercent(body.optString("DropOrderPercent"));
			uBean.setFinishOrderPercent(body.optString("FinishOrderPercent"));
			// AccountMoney goes into the bean as a double, but further down it goes into the user
			// config as a string.
			uBean.setAccountMoney(body.optDouble("AccountMoney"));
			uBean.setUUCoin(body.optInt("UUCoin"));
			uBean.setCouponNum(body.optInt("CouponNum"));
			uBean.setRechageNote(body.optString("RechageNote"));
			uBean.setInviteNote(body.optString("InviteNote"));
			uBean.setUserRecommendDriverText(body
					.optString("UserRecommendDriverText"));

			uBean.setShowUserRecommandUser(body.optInt("ShowUserRecommandUser"));
			uBean.setShowUserRecommandDriver(body
					.optInt("ShowUserRecommandDriver"));
			mApplication.getBaseUserConfig().setUserRecommendUserNote(
					body.optString("UserRecommendUserDetail"));

			mApplication.getBaseUserConfig().setPhoto(
					body.optString("Photo", ""));
			mApplication.getBaseUserConfig().setNickName(
					body.optString("NickName", ""));
			mApplication.getBaseUserConfig()
					.setSex(body.optInt("Sex", 0));

			mApplication.getBaseUserConfig().setBirthDay(
					body.optString("Birthday", ""));
			mApplication.getBaseUserConfig().setIsUpdateBirthday(
					body.optInt("IsUpdateBirthday", 0));
			mApplication.getBaseUserConfig().setCityName(
					body.optString("CityName", ""));

			uBean.setVIPGrade(body.optInt("VIPGrade", 0));
			uBean.setVIPGradeName(body.optString("VIPGradeName", ""));
			uBean.setVIPGradeInfo(body.optString("VIPGradeInfo", ""));

			uBean.setPersonalCenterActivity(body.optString(
					"PersonalCenterActivity", ""));

			mApplication.getBaseAppConfig().setIsUUPartnerOpen(
					body.optInt("IsUUPartnerOpen", 0));
			mApplication.getBaseAppConfig().setIsRedPacketOpen(
					body.optInt("IsRedPacketOpen", 0));
			mApplication.getBaseAppConfig().setUUPartnerInfo(
					body.optString("UUPartnerInfo", ""));
			mApplication.getBaseAppConfig().setRedPacketInfo(
					body.optString("RedPacketInfo", ""));

			mApplication.getBaseAppConfig().setIsSVIP(
					body.optInt("IsSVIP", 0));

			mApplication.getBaseAppConfig().setEnterPriseItem(
					body.optString("EnterpriseList"));

			mApplication.getBaseUserInfoConfig().setMaxInvoiceMoney(
					body.optDouble("MaxInvoiceMoney", 0.00));
			mApplication.getBaseUserInfoConfig().setMinInvoiceMoney(
					body.optDouble("MinInvoiceMoney", 0.00));
			mApplication.getBaseUserInfoConfig().setSurplusInvoiceMoney(
					body.optDouble("SurplusInvoiceMoney", 0.00));

			mApplication.getBaseAppConfig().setIsOpenNonSecretPay(
					body.optInt("IsOpenNonSecretPay", 0));

			mApplication.getBaseAppConfig().setIsOpenUserPasswordRedPacket(
					body.optInt("IsOpenUserPasswordRedPacket", 0));

			// IsOpenCarryHotBox defaults to 1 when absent, unlike the other flags here, which
			// default to 0.
			mApplication.getBaseUserInfoConfig().setIsOpenCarryHotBox(
					body.optInt("IsOpenCarryHotBox", 1));
			
			// This must run before getRedPacketItems below, which reads back the list stored here
			// from AwardRedPacketList.
			mApplication.getBaseUserInfoConfig().setRedPacketItems(body.optString("AwardRedPacketList"));
			
			String SysCurrentTime = body.optString("SysCurrentTime");
			String RedPacketReceiveStartTime = body.optString("RedPacketReceiveStartTime");
			
			long RedPacketCountDownWhenLong = body.optLong("RedPacketCountDownWhenLong", 0L);
			

			// Stays "0" when no item has type "2"; otherwise it ends as the ID of the last such
			// item, and each type "2" item's ID goes to removeOpenedRedPacketItem. Example: items
			// typed 1, 2 (id 7) and 2 (id 9) remove 7 and 9 and leave 9.
			String RedPacketId = "0";
			
			List<RedPacketItem> mItems = mApplication.getBaseUserInfoConfig().getRedPacketItems();
			for (int i = 0; i < mItems.size(); i++) {
				RedPacketItem current = mItems.get(i);
				if ("2".equals(current.getRedPacketType())) {
					RedPacketId = current.getRedPacketId();
					mApplication.getBaseUserInfoConfig().removeOpenedRedPacketItem(RedPacketId);
				}
			}
			
			// SystemClock.elapsedRealtime counts milliseconds since boot and does not move when
			// the wall clock changes. The saved bean therefore records when this reply was parsed,
			// alongside the server time and the countdown.
			RedPcketPropetryBean mBean = new RedPcketPropetryBean(SysCurrentTime, RedPacketReceiveStartTime, RedPacketCountDownWhenLong, RedPacketId, SystemClock.elapsedRealtime());
			mApplication.getBaseUserInfoConfig().setRedPcketPropetryBean(mBean.toJsonObject());

			mApplication.getBaseAppConfig().setIsWxRedPacketOpen(
					body.optInt("IsWxRedPacketOpen", 0));
			mApplication.getBaseAppConfig().setWxRedPacketInfo(
					body.optString("WxRedPacketInfo", ""));

			mApplication.getBaseUserConfig().setInviteAwardInfo(
					body.optString("InviteAwardInfo", ""));
			
			mApplication.getBaseUserConfig().setBusinessCategoryName(body.optString("BusinessCategoryName"));
			mApplication.getBaseUserConfig().setCompanyName(body.optString("CompanyName"));
			mApplication.getBaseUserConfig().setAccountMoney(body.optString("AccountMoney"));
			
			// Guarded by has, so a reply without these keys keeps the values stored earlier
			// instead of writing an empty string.
			if (body.has("RegisterTime")) {
				mApplication.getBaseUserConfig().setRegisterTime(body.optString("RegisterTime"));
			}
			
			if (body.has("FinishOrderNum")) {
				mApplication.getBaseUserConfig().setFinishOrderNum(body.optString("FinishOrderNum"));
			}
		}
		return super.ParseData(mCode);
	}

	public UserBean getuBean() {
		return uBean;
	}

}
