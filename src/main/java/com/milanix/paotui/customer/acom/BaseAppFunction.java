package com.milanix.paotui.customer.acom;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alvirel.code.FinalsCode;
import com.alvirel.finalsmaplibs.BaseBitmapDescriptor;
import com.alvirel.push.chat.FinalsChatActivity;
import com.alvirel.service.DaemonService;
import com.alvirel.uuchat.location.BaiduLocationClient;
import com.alvirel.uuchat.location.FBDLocation;
import com.alvirel.uuchat.location.FBDLocationListener;
import com.alvirel.uuchat.location.FLocationClient;
import com.alvirel.uuchat.util.ChatUtil;
import com.qiyukf.unicorn.FUnicorn;
import com.qiyukf.unicorn.api.Unicorn;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.FActivityLifecycleCallbacks;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.lib.util.MD5Utils;
import com.milanix.paotui.lib.util.NotificationUtil;
import com.milanix.paotui.lib.util.Utility;

import java.io.File;

/**
 * The application-wide jobs: the activity tracker, the shared location client, the chat and
 * customer service logins, and the background jobs that it hands to DaemonService by its Type
 * extra.
 */
public class BaseAppFunction {

	BaseApplication mApplication;
	FActivityLifecycleCallbacks mLifecycleCallbacks;
	FLocationClient mLocationClient;
	FBDLocationListener mPositionListener;
	FinalsCode mFinalsCode;

	public BaseAppFunction(BaseApplication application) {
		mApplication = application;
	}

	public void Init() {
		mLifecycleCallbacks = new FActivityLifecycleCallbacks();
		mApplication.registerActivityLifecycleCallbacks(mLifecycleCallbacks);
	}

	public void onDestory() {
		if (mLifecycleCallbacks != null) {
			mApplication.unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
		}
		if (mLocationClient != null) {
			if (mPositionListener != null) {
				mLocationClient.unRegisterLocationListener(mPositionListener);
			}
			mLocationClient.stop();
		}
		StopDaemonService();
	}

	public FActivityLifecycleCallbacks getFActivityLifecycleCallbacks() {
		return mLifecycleCallbacks;
	}

	public FinalsCode getFinalsCode() {
		if (mFinalsCode == null) {
			mFinalsCode = new FinalsCode();
		}
		return mFinalsCode;
	}

	/**
	 * 共享的定位客户端. Every good fix it gets, whoever started it, is stored in LocationBean
	 * first, so a caller that waits for a fix reads it from there.
	 */
	public FLocationClient getLocationClient() {
		if (mLocationClient == null) {
			mLocationClient = new BaiduLocationClient(mApplication);
			mLocationClient.InitLocationConfig();
			mPositionListener = new FBDLocationListener() {
				@Override
				public void onReceiveLocation(FBDLocation location) {
					if (location == null || location.getLatitude() == 0 || location.getLongitude() == 0
							|| location.getLatitude() == Double.MIN_VALUE
							|| location.getLongitude() == Double.MIN_VALUE) {
						return;
					}
					LocationBean bean = mApplication.getLocationBean();
					bean.setLatitude(location.getLatitude());
					bean.setLongitude(location.getLongitude());
					if (!TextUtils.isEmpty(location.getCity())) {
						bean.setCity(location.getCity());
					}
					if (!TextUtils.isEmpty(location.getDistrict())) {
						bean.setCounty(location.getDistrict());
						bean.setDistrict(location.getDistrict());
					}
					if (!TextUtils.isEmpty(location.getAddrStr())) {
						bean.setAddress(location.getAddrStr());
					}
				}
			};
			mLocationClient.registerLocationListener(mPositionListener);
		}
		return mLocationClient;
	}

	/**
	 * 请求一次定位，结果存入LocationBean
	 */
	public void RequestPostion() {
		FLocationClient client = getLocationClient();
		if (client.isStarted()) {
			client.requestLocation();
		} else {
			client.start();
		}
	}

	/**
	 * 个人聊天未读数
	 */
	public void refreshUnReadCount(String userName, int count) {
		BaseUserConfig userConfig = mApplication.getBaseUserConfig();
		userConfig.setUnReadSingleChatMessageCount(userName, count);
		if (mLifecycleCallbacks != null) {
			mLifecycleCallbacks.refreshUnReadCount();
		}
	}

	/**
	 * 聊天账号在别处登录
	 */
	public void ShowLoginOutDialog() {
		if (!TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
			clearUsreInfo();
			Utility.OpenDialogActivity(mApplication, 0, "");
		}
	}

	/**
	 * 进行中的订单数已更新
	 */
	public void UpdateGoingOrderNumber() {
		if (mLifecycleCallbacks != null) {
			mLifecycleCallbacks.CallCurrentActivity("TraceOrderNum");
		}
	}

	/**
	 * 红包有变化，首页重新获取用户信息和红包
	 */
	public void updateRedacket(int sendType) {
		if (mLifecycleCallbacks != null) {
			mLifecycleCallbacks.CallCurrentActivity("getUserInfoData");
		}
	}

	/**
	 * 清除登录信息
	 */
	public void clearUsreInfo() {
		BaseUserConfig userConfig = mApplication.getBaseUserConfig();
		userConfig.setToken("");
		userConfig.setUUserId("");
		userConfig.setNewKey("");
		userConfig.setJIMUName("");
		userConfig.setJIMUPwd("");
		try {
			ChatUtil.logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mApplication.getPushUtil().CleanTags();
	}

	public void StartLoginJMessage(String name, String pwd) {
		BaseUserConfig userConfig = mApplication.getBaseUserConfig();
		userConfig.setJIMUName(name);
		userConfig.setJIMUPwd(pwd);
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
			ChatUtil.login(name, pwd);
		}
	}

	public void StartSingleChat(Activity activity, String title, String userName, String nickName, String photo) {
		Intent intent = new Intent(activity, FinalsChatActivity.class);
		intent.putExtra("Title", title);
		intent.putExtra("UserName", userName);
		mApplication.getBaseUserConfig().setUnReadSingleChatMessageCount(userName, 0);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			Utility.toastGolbalMsg(activity, "打开聊天失败");
			e.printStackTrace();
		}
	}

	/**
	 * 七鱼客服
	 */
	public void InitQiYu() {
		Unicorn.init(mApplication, FUnicorn.QIYU_APP_KEY);
	}

	public void ReInitQiYu() {
		if (!Unicorn.isInit()) {
			InitQiYu();
		}
	}

	public void displayQiYuNotification(NotificationUtil notifyUtil, String title, String content) {
		Intent intent = Utility.getQiYuIntent(mApplication, "");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notifyUtil.displayNotification(title, content, intent, NotificationUtil.QIYU_MSG);
	}

	/**
	 * 司机图标：城市配置的图标已下载就用它，否则下载并先用默认图标
	 */
	public BaseBitmapDescriptor getBitmapDescriptor(String city, String county) {
		BaseBitmapDescriptor descriptor = new BaseBitmapDescriptor();
		String urlString = "";
		try {
			PriceRuleItem item = mApplication.getBaseAppConfig().getPriceRuleItem(city, county);
			if (item != null) {
				urlString = item.getUserFirstDriverIcon();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(urlString)) {
			File file = new File(mApplication.getFilesDir(), MD5Utils.string2MD5(urlString) + ".png");
			if (file.exists()) {
				return descriptor.path(file.getAbsolutePath());
			}
			Intent intent = getDaemonIntent(DaemonService.DOWNLOAD_MAP_DESCRIPTOR);
			intent.putExtra("Url", urlString);
			intent.putExtra("File", file.getAbsolutePath());
			StartDaemonService(intent);
		}
		return descriptor.icon(R.drawable.icon_loc_004);
	}

	public void UploadBlackListApp() {
		StartDaemonService(getDaemonIntent(DaemonService.UPLOAD_BLACK_LIST));
	}

	public void UploadContacts(boolean checkTime) {
		Intent intent = getDaemonIntent(DaemonService.UPLOAD_CONTACTS);
		intent.putExtra("CheckTime", checkTime);
		StartDaemonService(intent);
	}

	public void PlayAudio(String orderType, String sendType, String state, String subType) {
		Intent intent = getDaemonIntent(DaemonService.PLAY_AUDIO);
		intent.putExtra("Action", "com.veltavia.service.autio.start");
		intent.putExtra("orderType", orderType);
		intent.putExtra("sendType", sendType);
		intent.putExtra("state", state);
		intent.putExtra("subType", subType);
		StartDaemonService(intent);
	}

	public void StartRecommendStatic(String url, int shareType) {
		Intent intent = getDaemonIntent(DaemonService.RECOMMEND_STATICE);
		intent.putExtra("URL", url);
		intent.putExtra("ShareType", shareType);
		StartDaemonService(intent);
	}

	public void getOrderDatas() {
		StartDaemonService(getDaemonIntent(DaemonService.GET_ORDER_DATAS));
	}

	public void ShareSuccess(String order, int shareType, int orderType, String packageType) {
		Intent intent = getDaemonIntent(DaemonService.SHARE_ORDER_SUCCESS);
		intent.putExtra("Order", order);
		intent.putExtra("ShareType", shareType);
		intent.putExtra("OrderType", orderType);
		intent.putExtra("PackageType", packageType);
		StartDaemonService(intent);
	}

	public void StopDaemonService() {
		try {
			mApplication.stopService(new Intent(mApplication, DaemonService.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Intent getDaemonIntent(int type) {
		Intent intent = new Intent(mApplication, DaemonService.class);
		intent.putExtra("Type", type);
		return intent;
	}

	private void StartDaemonService(Intent intent) {
		try {
			mApplication.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
