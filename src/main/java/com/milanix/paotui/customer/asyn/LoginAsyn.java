/*
 * Logs a user in with phone number and password. On success it stores the returned token, keys and
 * account settings in the application object and, still on the worker thread, runs the config
 * download from GetConfigAsyn. A progress dialog opened in onPreExecute is handed to HttpUtil and
 * closed in onPostExecute. onPostExecute records the phone, tells ZVerifiphoneActivity about
 * success, registers push when a token exists, and clears the password field on the -102303 state.
 */
package com.milanix.paotui.customer.asyn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.ZVerifiphoneActivity;
import com.milanix.paotui.customer.bean.HomeActivityIndexBean;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.SPFUtile;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginAsyn extends AsyncTask<String, Integer, ResultCode> {
	private Context mContext;
	private BaseApplication app;
	/**
	 * Kept from the request arguments so onPostExecute can store the phone and so the saved
	 * red-bag count can be keyed by it.
	 */
	private String PhoneNo;
	private String Password;
	/**
	 * Created in onPreExecute, which runs before doInBackground, so the HttpUtil call receives a
	 * dialog that is already showing.
	 */
	private ProgressDialog progressDialog;
	public LoginAsyn(Context mContext) {
		this.mContext = mContext;
		app = (BaseApplication) mContext.getApplicationContext();
	}
	@Override
	protected ResultCode doInBackground(String... reqs) {
		ResultCode code = new ResultCode();
		try {
			PhoneNo = reqs[0];
			Password = reqs[1];
			// Only the phone number is logged; the password is written as asterisks.
			OutLog.write("request=","1023," + PhoneNo + ",***");
			String data = QQCrypterAll.encrypt("1023," + PhoneNo + ","
					+ Password,"YOUR_REQUEST_KEY");
			List<NameValuePair> pairs =new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("Data", data));
			String result = HttpUtil.getResult(pairs, app.getBaseUrl(),mContext,progressDialog);
			// A plain "2" returns at once with no message and skips the config download.
			if(result.equals("2")){
				code.setState(2);
				return code;
			}
			JSONObject jo = new JSONObject(result);
			if (!jo.isNull("State")) {
				if ("1".equals(jo.getString("State"))) {
					// 登陆成功
					code.setState(1);
					
					if (!jo.isNull("Body")) {
						JSONObject jo1 = new JSONObject(jo.getString("Body"));
						app.setToken(jo1.optString("Token", ""));
						//更新活动信息
						HomeActivityIndexBean.UpdateActivityBean(app, jo1);
						String JIMUName = jo1.optString("JIMUName", "");
						String JIMUPwd = jo1.optString("JIMUPwd", "");
						app.getBaseUserConfig().setJIMUName(JIMUName);
						app.getBaseUserConfig().setJIMUPwd(JIMUPwd);
						// The JIMU credentials are saved to the user config before
						// StartLoginJMessage uses them.
						app.StartLoginJMessage(JIMUName, JIMUPwd);
						// NewKey is the key GetUserInfoAsyn later encrypts its request with.
						app.setNewKey(jo1.optString("NewKey", ""));
						app.setUUserId(jo1.optString("UserId", ""));
						// GoingOrderNum and IsSpeakOrderState overwrite stored values only when
						// present, unlike the other fields here, which reset to defaults.
						if (jo1.has("GoingOrderNum")) {
							app.getBaseUserConfig().setOrderTotalNum(String.valueOf(
									jo1.optInt("GoingOrderNum", 0)));
						}
						app.getBaseAppConfig().setRecommendUserLogo(jo1.optString("RecommendUserLogo", ""));
						app.getBaseAppConfig().setClickJumpUrl(jo1.optString("ClickJumpUrl", ""));
						app.getBaseAppConfig().setCollectAccount(jo1.optString("CollectAccount", ""));
						app.getBaseAppConfig().setCollectAccountType(jo1.optInt("CollectAccountType", 0));
						app.getBaseAppConfig().setCollectAccountName(jo1.optString("Name", ""));
						
						app.setIncubator(jo1.optString("Incubator", "0"));
						app.setCallMeWithTake(jo1.optString("CallMeWithTake", "0"));
						//是否播报订单状态语音
						if (jo1.has("IsSpeakOrderState")) {
							app.getBaseUserInfoConfig().setIsSpeakOrderState(jo1.optInt("IsSpeakOrderState", 1));
						}
						// getInt throws when UserType is missing; the catch then turns the result
						// into state 0, although the settings above are already stored.
						app.setUserType(jo1.getInt("UserType"));
						app.setUserGuid(jo1.optString("UserGuid", ""));
						// 保存 当前登录账户的红包数值
						app.getBaseAppConfig().setUserRedBagNum(jo1.optString("UserRedbagNum", ""));
						Map<String, String>redMap = new HashMap<String,String>();
						// The red-bag count is also persisted under the phone number followed by
						// "redbag", so each account keeps its own count.
						redMap.put(PhoneNo+"redbag", jo1.optString("UserRedbagNum"));
						SPFUtile.saveSharePreferensUser(redMap, mContext);
						app.getBaseAppConfig().setEnterPriseItem(jo1.optString("EnterpriseList"));
						
						Date date = new Date(System.currentTimeMillis());
						// Records the login moment in milliseconds before StartUpLoad is called.
						app.getBaseAppConfig().setLastUpLoadTime(date.getTime());
						app.StartUpLoad();
					}
				} else {
					if ("-102303".equals(jo.optString("State"))) {
						code.setState(-102303);
						code.setMsg(jo.optString("Msg"));
					}else{
						code.setState(0);
						code.setMsg(jo.getString("Msg"));
					}
					
				}
			} else {
				code.setState(0);
				code.setMsg(mContext.getResources().getString(
						R.string.req_msg_erro));
			}
		} catch (Exception e) {
			e.printStackTrace();
			code.setState(0);
			code.setMsg(mContext.getResources().getString(
					R.string.req_msg_erro));
		}
		// On success the login result is replaced by GetConfigAsyn's result, run directly on this
		// thread, so onPostExecute reacts to the config outcome: if that fails, a toast shows and
		// the phone number is not stored.
		if (code.getState() == 1) {
			return new GetConfigAsyn(mContext).doInBackground("");
		}
		return code;
	}
	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);
		if (result.getState() == 1) {
			app.setUserPhone(PhoneNo);
			if (mContext instanceof ZVerifiphoneActivity) {
				if (!((Activity) mContext).isFinishing()) {
					((ZVerifiphoneActivity) mContext).loginSuccess();
				}
			}
			if (!TextUtils.isEmpty(app.getToken())) {
				app.RegisterPush();
			}

		} else {
			// failure
			 Utility.toastGolbalMsg(mContext, result.getMsg());
		}
		// A -102303 state first gets the toast above and then, when the verification screen is
		// still open, has its password cleared.
		if (-102303==result.getState()) {
			if (mContext instanceof ZVerifiphoneActivity) {
				if (!((Activity) mContext).isFinishing()) {
					((ZVerifiphoneActivity) mContext).CleanPass();
				}
			}
		}
		// Closed on every outcome, after the callbacks.
		Utility.dismissDialog(progressDialog);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setIndeterminate(true);
		// Back can dismiss the dialog, but a touch outside it cannot.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		progressDialog.setContentView(Utility.getView(mContext, "正在验证，请稍候..."));
	}
}
