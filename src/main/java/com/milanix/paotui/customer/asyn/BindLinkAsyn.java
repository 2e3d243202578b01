/*
 * Runs the startup bind request on a background thread and, on success, loads the server's
 * settings into the application object before the splash screen moves on. doInBackground encrypts
 * the request and posts it to each configured server in turn. It copies the returned URLs,
 * credentials, account and update fields into BaseApplication and shared preferences, then runs
 * GetConfigAsyn's work on the same thread. onPostExecute either shows a failure dialog or calls
 * checkUpdate, which reads the update preferences written earlier. On success, push registration
 * and routing happen only when no forced update is pending, and the context must be a
 * SplashActivity.
 */
package com.milanix.paotui.customer.asyn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.activity.SplashActivity;
import com.milanix.paotui.customer.bean.HomeActivityIndexBean;
import com.milanix.paotui.customer.global.ConstGloble;
import com.milanix.paotui.customer.req.BindLinkReq;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.view.DialogLayout;
import com.milanix.paotui.lib.util.AppUtile;
import com.milanix.paotui.lib.util.FBDLocationThread;
import com.milanix.paotui.lib.util.FileUtils;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.NotificationUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.SPFUtile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/***
 * 身份key绑定区域
 * 
 */
public class BindLinkAsyn extends AsyncTask<BindLinkReq, Integer, ResultCode> {
	private Context mContext;
	private BindLinkReq req;
	private BaseApplication app;
	private FBDLocationThread mFbdLocation;

	public BindLinkAsyn(Context context) {
		this.mContext = context;
		app = (BaseApplication) mContext.getApplicationContext();
		// The location thread wraps the application's location client and is started at the top of
		// doInBackground, before the network request.
		mFbdLocation=new FBDLocationThread(app.getBaseAppFunction().getLocationClient());
	}

	@Override
	protected ResultCode doInBackground(BindLinkReq... param) {
		// A failure to start location is ignored so that the bind request is still sent.
		try{
			mFbdLocation.StartLocation();
		}catch(Exception e){
			
		}
		ResultCode result = new ResultCode();
		try {
			// At least one request must be passed; an empty varargs array throws here and ends in
			// the generic error message from the catch below.
			req = param[0];

			OutLog.write("request=", req.toString());
			// A fixed key is used rather than app.getNewKey(), which the other requests use and
			// which only this response sets (see setNewKey below).
			String sData = QQCrypterAll.encrypt(req.toString(),
					"YOUR_ENCRYPTION_KEY");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			OutLog.write("request=", sData);
			params.add(new BasicNameValuePair("Data", sData));

			String sRet = "";
			// 依次尝试各服务器地址，直到拿到返回
			for (int i = 0; i < ConstGloble.SERVER_URL.length; i++) {
				// A failing server is skipped silently, leaving sRet empty so the loop goes on to
				// the next address.
				try {
					sRet = HttpUtil.getResult(params,
							ConstGloble.SERVER_URL[i]
									+ "AshxHandler/RouteHandler.ashx", mContext,
							null);
				} catch (Exception e) {
				}

				if (!TextUtils.isEmpty(sRet)) {
					break;
				}
			}

			// If every server returned nothing, sRet is "" and this constructor throws, so the
			// catch reports state 0 with req_msg_erro.
			JSONObject json = new JSONObject(sRet);
			if (!json.isNull("State")) {
				if ("1".equals(json.getString("State"))) {
					result.setState(1);
					// A State of "1" with no Body keeps state 1 without touching the app, and the
					// config fetch below still runs.
					if (!json.isNull("Body")) {
						JSONObject jsBody = new JSONObject(
								json.getString("Body"));

						app.setBaseUrl(jsBody.optString("BaseUrl", ""));
						app.setPageUrl(jsBody.optString("PagesUrl", ""));
						app.setBussinessUrl(jsBody.optString("BusinessUrl", ""));
						app.setFeedBackUrl(jsBody.optString("FeedBackUrl", ""));
						app.setUploadUrl(jsBody.optString("UploadUrl"));
						app.setUserUrl(jsBody.optString("UserUrl", ""));
						app.setUserSearchUrl(jsBody.optString("UserSearchUrl",
								""));
						app.setEnterpriseUrl(jsBody
								.optString("EnterpriseUrl", ""));

						app.setDid(jsBody.optString("Did", ""));
						app.setToken(jsBody.optString("Token", ""));
						
						HomeActivityIndexBean.UpdateActivityBean(app, jsBody);

						String sJimuName = jsBody.optString("JIMUName", "");//名称
						String sJimuPwd = jsBody.optString("JIMUPwd", "");//密码
						app.getBaseUserConfig().setJIMUName(sJimuName);
						app.getBaseUserConfig().setJIMUPwd(sJimuPwd);
						// The messaging login starts at once with the credentials just received,
						// from this worker thread.
						app.StartLoginJMessage(sJimuName, sJimuPwd);

						app.setUserType(jsBody.optInt("UserType", 0));
						app.setNewKey(jsBody.optString("NewKey", ""));
						app.setUUserId(jsBody.optString("UserId", ""));
						// The going-order count is stored as a string, and only when the key is
						// present; otherwise the old value stays.
						if (jsBody.has("GoingOrderNum")) {
							app.getBaseUserConfig().setOrderTotalNum(String.valueOf(
									jsBody.optInt("GoingOrderNum", 0)));
						} else {
							Log.e("Finals", "不存在");
						}
						app.getBaseAppConfig().setCollectAccount(
								jsBody.optString("CollectAccount", ""));
						app.getBaseAppConfig().setCollectAccountType(
								jsBody.optInt("CollectAccountType", 0));
						app.getBaseAppConfig().setCollectAccountName(
								jsBody.optString("Name", ""));
						app.setIncubator(jsBody.optString("Incubator", "0"));
						app.setCallMeWithTake(jsBody.optString("CallMeWithTake",
								"1"));

						// 是否语音下单状态
						if (jsBody.has("IsSpeakOrderState")) {
							app.getBaseUserInfoConfig().setIsSpeakOrderState(
									jsBody.optInt("IsSpeakOrderState", 1));
						}
						
						app.getBaseAppConfig().setUserRedBagNum(jsBody.optString("UserRedbagNum", ""));
						app.setUserGuid(jsBody.optString("UserGuid", ""));
						//保存用户红包数
						Map<String, String> userData = new HashMap<String, String>();
						// The key joins the phone already held by the app with "redbag", so each
						// user's count is kept under its own entry.
						userData.put(app.getUserPhone() + "redbag", jsBody.optString("UserRedbagNum"));
						SPFUtile.saveSharePreferensUser(userData, mContext);
						
						app.getBaseAppConfig().setRecommendUserLogo(jsBody.optString("RecommendUserLogo", ""));
						app.getBaseAppConfig().setClickJumpUrl(jsBody.optString("ClickJumpUrl", ""));
						app.getBaseAppConfig().setEnterPriseItem(jsBody.optString("EnterpriseList"));
						
						// Example: local version 3 and server version 4 delete the cached config
						// and store 4, while equal versions keep it. With no version sent, the
						// config is deleted and -1 stored, so any later numbered version differs
						// and clears it again.
						if (jsBody.has("ConfigurationVersion")) {
							int serviceVersion = jsBody.optInt("ConfigurationVersion", 0);
							int localVersion = app.getBaseAppConfig().getConfigurationVersion();
							
							if (serviceVersion != localVersion) {
								FileUtils.DeleteConfig(mContext);
								app.getBaseAppConfig().setConfigurationVersion(serviceVersion);
							}
						}else {
							FileUtils.DeleteConfig(mContext);
							app.getBaseAppConfig().setConfigurationVersion(-1);
						}
						
						//版本的数据
						Map<String, String> Updatemap = new HashMap<String, String>();
						// getString throws if an update key is missing, which sends control to the
						// catch and turns the result into state 0, though the fields above are
						// already stored.
						Updatemap.put(
								"ptc_update_ismust",
								jsBody.getString("UpdateForced"));//强制
						Updatemap.put(
								"ptc_update_appurl",
								jsBody.getString("UpdateUrl"));
						Updatemap.put("ptc_update_msg",
								jsBody.getString("UpdateNote"));
						// These preferences must be written here because checkUpdate reads them
						// back in onPostExecute.
						SPFUtile.saveSharePreferensUpdate(Updatemap, mContext);
					}

				} else {
					result.setState(0);
					result.setMsg(json.getString("Msg"));
				}
			} else {
				result.setState(0);
				result.setMsg(mContext.getResources().getString(
						R.string.req_msg_erro));
			}

		} catch (Exception e) {
			e.printStackTrace();
			result.setState(0);
			result.setMsg(mContext.getResources().getString(
					R.string.req_msg_erro));
		}
		// GetConfigAsyn's doInBackground is called directly on this worker thread, so none of its
		// own UI callbacks run. Its ResultCode replaces this one, and only its state reaches
		// onPostExecute.
		if (result.getState() == 1) {
			result = new GetConfigAsyn(mContext).doInBackground("");
		}

		return result;
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);
		//县去判断是否有更新
		
		//然后是否可以继续下一步的登入
		if (result.getState() == 1) {
			// A true result means a forced update is being handled, so push registration and
			// routing are held back.
			boolean isCheckUpdate=checkUpdate();
			if(!isCheckUpdate){
				// Push is registered only when the bind returned a non-empty token.
				if(!TextUtils.isEmpty(app.getToken()))app.RegisterPush();
				((SplashActivity) mContext).successRoute();
			}
		} else {
			// On failure, the dialog's button dismisses it, calls app.exit() and then still calls
			// successRoute on the splash screen.
			final DialogLayout dialog = new DialogLayout(mContext,
					R.style.DialogFinish, 0.8, -1.0);
			dialog.setTitle("异常提示");
			dialog.setMsg(result.getMsg());
			dialog.setLongListner(new DialogLayout.OnBtnClickListener() {

				@Override
				public void onBtnClicked() {
					dialog.dismiss();
					app.exit();
					((SplashActivity) mContext).successRoute();
				}
			});
			// The context is cast to Activity here, and the dialog is not shown while that
			// activity is finishing.
			if(mContext!=null&&!((Activity)mContext).isFinishing())dialog.show();
		}
	}
	
	/**
	 * 判断是否有更新
	 */
	private boolean checkUpdate() {
		boolean isShowUpDate = false;
		// Example: a stored URL and ismust "1" return true, while ismust "0" or an empty URL
		// return false and leave routing to the caller.
		if (!TextUtils.isEmpty(SPFUtile.getSharePreferensUpdate(
				"ptc_update_appurl", mContext))
				&& !TextUtils.isEmpty(SPFUtile
						.getSharePreferensUpdate(
								"ptc_update_ismust",
								mContext))
				&& SPFUtile.getSharePreferensUpdate(
						"ptc_update_ismust", mContext)
						.equals("1")) {
			isShowUpDate = true;

			// In the background, a notification is posted whose intent opens
			// MainSlidingMenuActivity. It carries FLAG_ACTIVITY_NEW_TASK because it is built on
			// the application context.
			if (AppUtile.isRunBackground(app)) {
				Intent myIntent = new Intent(app,
						MainSlidingMenuActivity.class);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				NotificationUtil nu = new NotificationUtil(mContext);
				nu.displayNotification(
						mContext.getResources().getString(R.string.app_name)
								+ "有新版本", "点击查看", myIntent,
						5);
			} else {
				app.forceUpdate(app);
			}
		}

		return isShowUpDate;
	}

}
