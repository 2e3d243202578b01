/*
 * Fetches the signed-in user's profile and spreads it over two places: a UserBean for the calling
 * screen, and the application-wide config objects reached through BaseApplication. doInBackground
 * fills uBean and the shared configs on the worker thread. onPostExecute then picks the callback
 * by the context's activity type, and WebViewtActivity receives only the account balance. Results
 * other than success are shown as a toast.
 */
package com.milanix.paotui.customer.asyn;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.UserBean;
import com.milanix.paotui.customer.activity.FgbOrderConfirmActivity;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.activity.MyWalletActivity;
import com.milanix.paotui.customer.activity.OrderConfirmActivity;
import com.milanix.paotui.customer.activity.OrderSureActivity;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 获取用户信息
 */
public class GetUserInfoAsyn extends AsyncTask<String, Integer, ResultCode> {
	Context mContext;
	BaseApplication app;
	 /**
	  * Built only on a State 1 response and null otherwise; onPostExecute reads it only in that
	  * case.
	  */
	 UserBean uBean;
	public GetUserInfoAsyn(Context mContext) {
		this.mContext = mContext;
		app= (BaseApplication) mContext.getApplicationContext();

	}

	@Override
	protected ResultCode doInBackground(String... reqs) {
		ResultCode code = new ResultCode();
		try {
			// The request carries no user-specific text; it is encrypted with the key LoginAsyn
			// stores from the login response's NewKey field.
			String data = QQCrypterAll.encrypt("2024",app.getNewKey());
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("Data", data));
			String result = HttpUtil.getResult(pairs, app.getUserSearchUrl(),mContext,null);
			// A plain "2" from HttpUtil sets state 2 with no message, which onPostExecute still
			// toasts as a failure.
			if (result.equals("2")) {
				code.setState(2);
			} else {
				JSONObject jo = new JSONObject(result);
				if (!jo.isNull("State")) {
					// Any State other than "1" passes the server's Msg through; a missing Msg
					// throws and ends in the generic error message.
					if ("1".equals(jo.getString("State"))) {
						JSONObject job = jo.optJSONObject("Body");
						 // Fields absent from Body fall back to org.json defaults: empty text, 0
						 // for optInt, and NaN for optDouble, as with AccountMoney.
						 uBean =new UserBean();
						uBean.setUserId(job.optString("UserId"));
						uBean.setCompanyName(job.optString("CompanyName"));
						uBean.setMobile(job.optString("Mobile"));
						uBean.setPhoto(job.optString("Photo"));
						uBean.setDropOrderPercent(job.optString("DropOrderPercent"));
						uBean.setFinishOrderPercent(job.optString("FinishOrderPercent"));
						uBean.setAccountMoney(job.optDouble("AccountMoney"));
						uBean.setUUCoin(job.optInt("UUCoin"));
						uBean.setCouponNum(job.optInt("CouponNum"));
						uBean.setRechageNote(job.optString("RechageNote"));
						uBean.setInviteNote(job.optString("InviteNote"));
						uBean.setUserRecommendDriverText(job.optString("UserRecommendDriverText"));						
						uBean.setShowUserRecommandUser(job.optInt("ShowUserRecommandUser"));
						uBean.setShowUserRecommandDriver(job.optInt("ShowUserRecommandDriver"));
						//赋值给全局变量
						app.setUserRecommendUserNote(job.optString("UserRecommendUserDetail"));
						// vip昵称信息  赋值
						app.getBaseUserConfig().setPhoto(job.optString("Photo", ""));
						// Photo is stored both in uBean and in the shared user config; nickname,
						// sex, birthday and city go only to the config.
						app.getBaseUserConfig().setNickName(job.optString("NickName", ""));
						app.getBaseUserConfig().setSex(job.optInt("Sex", 0));
						app.getBaseUserConfig().setBirthDay(job.optString("Birthday", ""));
						//是否修改过生日 0没修改  1修改了
						app.getBaseUserConfig().setIsUpdateBirthday(job.optInt("IsUpdateBirthday", 0));
						app.getBaseUserConfig().setCityName(job.optString("CityName", ""));
						//赋值vip用户信息
						uBean.setVIPGrade(job.optInt("VIPGrade", 0));
						uBean.setVIPGradeName(job.optString("VIPGradeName", ""));
						uBean.setVIPGradeInfo(job.optString("VIPGradeInfo", ""));
						uBean.setPersonalCenterActivity(job.optString("PersonalCenterActivity", ""));
						
						// Feature switches and partner and red-packet texts go to the shared app
						// config, overwriting values stored by LoginAsyn or an earlier call;
						// missing values reset them to 0 or empty.
						app.getBaseAppConfig().setIsUUPartnerOpen(job.optInt("IsUUPartnerOpen", 0));
						app.getBaseAppConfig().setIsRedPacketOpen(job.optInt("IsRedPacketOpen", 0));
						app.getBaseAppConfig().setUUPartnerInfo(job.optString("UUPartnerInfo", ""));
						app.getBaseAppConfig().setRedPacketInfo(job.optString("RedPacketInfo", ""));
						app.getBaseAppConfig().setIsSVIP(job.optInt("IsSVIP",0));
						app.getBaseAppConfig().setEnterPriseItem(job.optString("EnterpriseList"));
						// 可开票额度区间
						app.getBaseUserInfoConfig().setMaxInvoiceMoney(job.optDouble("MaxInvoiceMoney", 0));
						app.getBaseUserInfoConfig().setMinInvoiceMoney(job.optDouble("MinInvoiceMoney", 0));
						app.getBaseUserInfoConfig().setSurplusInvoiceMoney(job.optDouble("SurplusInvoiceMoney", 0));
						//是否开通免密支付
						app.getBaseAppConfig().setIsOpenNonSecretPay(job.optInt("IsOpenNonSecretPay", 0));
						//是否开通了密码红包
						app.getBaseAppConfig().setIsOpenUserPasswordRedPacket(job.optInt("IsOpenUserPasswordRedPacket", 0));
						
						// Returning here skips the shared return, so state 1 is reached only with
						// uBean filled.
						code.setState(1);
						return code;
					} else {
						code.setState(0);
						code.setMsg(jo.getString("Msg"));
					}
				} else {
					code.setState(0);
					code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code.setState(0);
			code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
		}
		return code;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);
		if (result.getState() == 1) {
			if (mContext instanceof MainSlidingMenuActivity) {
				// The cancel check applies only to the main screen; the other screens are updated
				// without it.
				if (!isCancelled()) {
					((MainSlidingMenuActivity) mContext).initUserInfo(uBean);
				}else{
					Log.e("Finals", "取消了");
				}
			}else if (mContext instanceof MyWalletActivity) {
				((MyWalletActivity) mContext).initUserInfo(uBean);
			}else if (mContext instanceof OrderSureActivity) {
				((OrderSureActivity) mContext).initUserInfo(uBean);
			}else if (mContext instanceof WebViewtActivity) {
				((WebViewtActivity) mContext).refresh(uBean.getAccountMoney());
			}else if (mContext instanceof OrderConfirmActivity) {
				((OrderConfirmActivity) mContext).initUserInfo(uBean);
			}else if (mContext instanceof FgbOrderConfirmActivity) {
				((FgbOrderConfirmActivity) mContext).initUserInfo(uBean);
			}
		} else {
			 // Covers states 0 and 2; for state 2 the message is unset.
			 Utility.toastGolbalMsg(mContext, result.getMsg());
		}
	}
}
