/*
 * Opens the in-app customer-service session for the signed-in user, and first re-requests the user
 * profile from the server when the profile is incomplete. OpenFeedback is the entry point: it
 * stops any earlier profile request and stores the dialog and order id in fields. It then either
 * opens the session at once or runs getInfo, whose success callback opens it through OpenUnicorn
 * using those stored fields. OpenUnicorn packs BaseUserConfig into a YSFUserInfo via
 * getQiYuUserData and reports the outcome to the caller's callback. onDestroy nulls that callback,
 * so results arriving later reach nobody.
 */
package com.alvirel.util;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.unicorn.FUnicorn;
import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.acom.BaseUserConfig;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetUserInfo;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.bean.EnterPriseItem;
import com.milanix.paotui.customer.dialog.BaseProgressDialog;
import com.milanix.paotui.lib.util.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

public class FUnicornInfo {
	Context context;
	/**
	 * Caller's listener; success and failure are reported to it with this FUnicornInfo as the
	 * request object. onDestroy can set it to null, so every use checks it first.
	 */
	NetConnectionThread.FRequestCallBack callBack;
	BaseApplication mApp;
	/**
	 * At most one profile request is kept; StopGetInfo stops and clears it before OpenFeedback
	 * starts anything new.
	 */
	NetConnectionGetUserInfo netConUserInfo;
	BaseProgressDialog progressDialog;
	/**
	 * Kept in a field so the asynchronous success callback in getInfo can pass the same order id
	 * on to OpenUnicorn.
	 */
	String OrderId;

	public FUnicornInfo(Context context,
			NetConnectionThread.FRequestCallBack callBack) {
		super();
		this.context = context;
		this.callBack = callBack;
		mApp = Utility.getBaseApplication(this.context);
	}

	/**
	 * Stopping first means a repeated call replaces a pending profile request instead of running
	 * alongside it.
	 */
	public void OpenFeedback(BaseProgressDialog dialog, String orderId) {
		StopGetInfo();
		this.progressDialog = dialog;
		this.OrderId = orderId;
		// For example, a type 0 user with a register time already set counts as complete, so the
		// session opens with no network round trip.
		if (isInfoLost()) {
			getInfo();
		} else {
			OpenUnicorn(dialog, orderId);
		}
	}

	/**
	 * Shows the dialog and posts the profile request; on success OpenUnicorn reads BaseUserConfig
	 * afresh, and on failure or cancel the dialog is dismissed and the outcome forwarded.
	 */
	private void getInfo() {
		if (progressDialog != null) {
			// Any exception from showing is printed and ignored, so the request is still posted.
			try {
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		netConUserInfo = new NetConnectionGetUserInfo(context,
				new NetConnectionThread.FRequestCallBack() {

					@Override
					public void onSuccess(Object request,
							BaseNetConnection.ResponseCode mResponseCode) {
						// Uses the fields, not captured arguments, so the values from the latest
						// OpenFeedback call are used.
						OpenUnicorn(progressDialog,
								OrderId);
					}

					@Override
					public void onFailure(Object request,
							BaseNetConnection.ResponseCode mResponseCode) {
						DismissDialog();
						if (callBack != null) {
							// Failure is re-reported with this object as the request rather than
							// the inner connection's request.
							callBack.onFailure(FUnicornInfo.this,
									mResponseCode);
						}
					}

					@Override
					public void onCanceled(Object request) {
						DismissDialog();
						if (callBack != null) {
							// Cancellation passes the inner request object through unchanged,
							// unlike success and failure.
							callBack.onCanceled(request);
						}
					}
				});
		netConUserInfo.PostData();
	}

	private void DismissDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void StopGetInfo() {
		if (netConUserInfo != null) {
			netConUserInfo.StopThread();
			netConUserInfo = null;
		}
	}

	/**
	 * Parameters shadow the fields of the same names. Hands the packed user info and the dialog to
	 * FUnicorn.CheckInfoUtil and maps its three outcomes onto ResponseCode values for callBack.
	 */
	private void OpenUnicorn(final BaseProgressDialog progressDialog,
			final String OrderId) {
		FUnicorn.CheckInfoUtil checkInfoUtill = new FUnicorn.CheckInfoUtil(null);
		checkInfoUtill.CheckInfo(getYSFUserInfo(OrderId),
				new RequestCallback<Void>() {

					@Override
					public void onSuccess(Void param) {
						if (callBack != null) {
							callBack.onSuccess(FUnicornInfo.this,
									BaseNetConnection.ResponseCode.getSuccessResponse());
						}
					}

					@Override
					public void onFailed(int code) {
						BaseNetConnection.ResponseCode mCode = BaseNetConnection.ResponseCode.UnKnownError();
						// The numeric code is embedded in the message text; code 5, for example,
						// ends the message in (5).
						mCode.setMessage("打开失败，错误码(" + code + ")");
						if (callBack != null) {
							callBack.onFailure(FUnicornInfo.this, mCode);
						}
					}

					@Override
					public void onException(Throwable exception) {
						BaseNetConnection.ResponseCode mCode = BaseNetConnection.ResponseCode.UnKnownError();
						mCode.setMessage("异常信息" + exception.getMessage());
						if (callBack != null) {
							callBack.onFailure(FUnicornInfo.this, mCode);
						}
					}
				}, progressDialog);
	}

	/**
	 * Returns true when required profile fields are missing. Type 1 needs register time, company
	 * name and business category all non-empty; any other type needs only register time. Example:
	 * type 1 with an empty company name returns true and triggers getInfo.
	 */
	private boolean isInfoLost() {
		BaseUserConfig config = mApp.getBaseUserConfig();
		int userType = config.getUserType();
		if (userType == 1) {
			if (!TextUtils.isEmpty(config.getRegisterTime())
					&& !TextUtils.isEmpty(config.getCompanyName())
					&& !TextUtils.isEmpty(config.getBusinessCategoryName())) {
				return false;
			}
		} else {
			if (!TextUtils.isEmpty(config.getRegisterTime())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The dialog field is also nulled, so a late DismissDialog call does nothing.
	 */
	public void onDestroy() {
		StopGetInfo();
		callBack = null;
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * The user's phone number serves as userId, and data is the JSON array from getQiYuUserData in
	 * string form.
	 */
	private YSFUserInfo getYSFUserInfo(String OrderId) {
		YSFUserInfo mCurrentInfo = new YSFUserInfo();
		mCurrentInfo.userId = mApp.getBaseUserConfig().getUserPhone();
		mCurrentInfo.data = getQiYuUserData(OrderId).toString();
		return mCurrentInfo;
	}

	/**
	 * Builds {key, value, label} entries in a fixed order, with extra entries depending on user
	 * type and order id. Example: a type 1 user with order id "0" gets ten entries: three identity
	 * fields, company and category, register time, finished orders, account money, and the two
	 * hidden entries.
	 */
	private JSONArray getQiYuUserData(String OrderId) {
		BaseUserConfig userConfig = mApp.getBaseUserConfig();
		JSONArray array = new JSONArray();
		/**
		 * 注册城市名称
		 */
		{
			String CityName = userConfig.getUserCityName();
			JSONObject object = new JSONObject();
			try {
				object.put("key", "CityName");
				// Android's org.json removes a key when the value put is null, so an unset getter
				// leaves this entry with only key and label.
				object.put("value", CityName);
				object.put("label", "注册城市");
			} catch (Exception e) {
				e.printStackTrace();
			}
			array.put(object);
		}

		/**
		 * 用户ID
		 */
		{
			String UserId = userConfig.getUUserId();
			JSONObject object = new JSONObject();
			try {
				object.put("key", "UserId");
				object.put("value", UserId);
				object.put("label", "用户编号");
			} catch (Exception e) {
				e.printStackTrace();
			}
			array.put(object);
		}

		/**
		 * 用户电话
		 */
		{
			String Mobile = userConfig.getUserPhone();
			JSONObject object = new JSONObject();
			try {
				object.put("key", "Mobile");
				object.put("value", Mobile);
				object.put("label", "用户电话");
			} catch (Exception e) {
				e.printStackTrace();
			}
			array.put(object);
		}

		// The type picks the extras: 1 adds company and category, and 0 may add enterprise fields
		// further down.
		int userType = userConfig.getUserType();
		if (userType == 1) {
			/**
			 * 商户名称
			 */
			{
				String CompanyName = userConfig.getCompanyName();
				JSONObject object = new JSONObject();
				try {
					object.put("key", "CompanyName");
					object.put("value", CompanyName);
					object.put("label", "商户名称");
				} catch (Exception e) {
					e.printStackTrace();
				}
				array.put(object);
			}
			/**
			 * 行业
			 */
			{
				String BusinessCategoryName = userConfig
						.getBusinessCategoryName();
				JSONObject object = new JSONObject();
				try {
					object.put("key", "BusinessCategoryName");
					object.put("value", BusinessCategoryName);
					object.put("label", "行业");
				} catch (Exception e) {
					e.printStackTrace();
				}
				array.put(object);
			}
		}

		/**
		 * 注册时间
		 */
		{
			String RegisterTime = userConfig.getRegisterTime();
			JSONObject object = new JSONObject();
			try {
				object.put("key", "RegisterTime");
				object.put("value", RegisterTime);
				object.put("label", "注册时间");
			} catch (Exception e) {
				e.printStackTrace();
			}
			array.put(object);
		}

		/**
		 * 完成订单数
		 */
		{
			String FinishOrderNum = userConfig.getFinishOrderNum();
			JSONObject object = new JSONObject();
			try {
				object.put("key", "FinishOrderNum");
				object.put("value", FinishOrderNum);
				object.put("label", "完成订单数");
			} catch (Exception e) {
				e.printStackTrace();
			}
			array.put(object);
		}

		/**
		 * 账户金额
		 */
		{
			String AccountMoney = userConfig.getAccountMoney();
			JSONObject object = new JSONObject();
			try {
				object.put("key", "AccountMoney");
				object.put("value", AccountMoney);
				object.put("label", "账户金额");
			} catch (Exception e) {
				e.printStackTrace();
			}
			array.put(object);
		}

		// Added only for type 0 users with at least one enterprise item; the default item supplies
		// both values.
		if (mApp.getBaseAppConfig().getEnterPriseItem().size() > 0
				&& (userType == 0)) {
			EnterPriseItem enterPriseItem = mApp.getBaseAppConfig()
					.getDefaultEnterPriseItem();
			/**
			 * 企业ID
			 */
			{
				int EnterpriseID = enterPriseItem.getEnterpriseID();
				JSONObject object = new JSONObject();
				try {
					object.put("key", "EnterpriseID");
					object.put("label", "企业ID");
					// EnterpriseID is an int, so it is stored as a JSON number while the other
					// values are strings.
					object.put("value", EnterpriseID);
				} catch (Exception e) {
					e.printStackTrace();
				}
				array.put(object);
			}
			/**
			 * 企业名称
			 */
			{
				String EnterpriseName = enterPriseItem.getEnterpriseName();
				JSONObject object = new JSONObject();
				try {
					object.put("key", "EnterpriseName");
					object.put("label", "企业名称");
					object.put("value", EnterpriseName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				array.put(object);
			}
		}

		// An order id of "0" is treated like an empty one, so order_id appears only for other
		// non-empty ids.
		if (!TextUtils.isEmpty(OrderId) && !TextUtils.equals("0", OrderId)) {
			JSONObject object = new JSONObject();
			try {
				object.put("key", "order_id");
				object.put("label", "订单ID");
				object.put("value", OrderId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			array.put(object);
		}
		// These two entries carry hidden=true and no value, and are appended for every user.
		JSONObject mobile_phone = new JSONObject();
		try {
			mobile_phone.put("key", "mobile_phone");
			mobile_phone.put("hidden", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		array.put(mobile_phone);

		JSONObject email = new JSONObject();
		try {
			email.put("key", "email");
			email.put("hidden", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		array.put(email);
		return array;
	}
}
