/*
 * Loads the server configuration and copies it into the application's system and app config
 * objects. PostData and PostDataSyn encrypt a fixed request value, send it as the Data parameter
 * to the base URL and pass along the path of config.cfg. If encryption fails, no request is made
 * and an encrypt-error code is reported instead. doInBackground first tries config.cfg and parses
 * it locally when its decrypted text is JSON; otherwise the base class's network path runs.
 * ParseData reads Body, applies each ListSysConfig entry, the transport list and the voice
 * addresses, and then defers to the base ParseData.
 */
package com.alvirel.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;
import android.text.TextUtils;

import com.veltavia.service.VoiceAddressItem;
import com.milanix.paotui.customer.BaseAppConfig;
import com.milanix.paotui.customer.VoiceAddressList;
import com.milanix.paotui.customer.acom.BaseSystemConfig;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.EncryptionUtils;
import com.milanix.paotui.lib.util.FileUtils;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConnectionGetBaseConfig extends NetConnectionThread
{
	public NetConnectionGetBaseConfig(Context mContext,
			FRequestCallBack mCallback)
	{
		super(mContext, false, false, "", mCallback);
	}

	@Override
	public void PostData()
	{
		// Stays null when encryption throws, and that null is what selects the failure branch
		// below.
		String param = null;
		try
		{
			param = QQCrypterAll.encrypt("1025", "YOUR_REQUEST_KEY");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		if (param != null)
		{
			List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
			params.add(new BaseNetConnection.NameValue("Data", param));
			// The cache file's path goes to the base request as its last argument; it is the same
			// file that doInBackground later reads back.
			File mConfig=getConfigFile();
			String content="";
			if(mConfig!=null)
				content=mConfig.getAbsolutePath();
			super.PostData(mApplication.getBaseAppConfig().getBaseUrl(), 1, params,
					0, null,content);
		} else
		{
			// With no callback, a failed encryption ends silently and nothing is sent or reported.
			if (mCallback != null)
			{
				mCallback.onFailure(NetConnectionGetBaseConfig.this,
						BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	}

	// 获取本地配置缓存文件
	public File getConfigFile()
	{
		// Only builds the path from the app folder; the file need not exist, and callers check
		// exists() themselves.
		File mConfig = new File(FileUtils.getAppFile(mContext),
				"config.cfg");
		return mConfig;
	}

	/**
	 * Removing the cache makes the next doInBackground find no JSON, so it falls through to the
	 * network request. Failures are only logged.
	 */
	public void DelConfigFile()
	{
		File mConfig=getConfigFile();
		if (mConfig != null&&mConfig.exists())
		{
			try
			{
				mConfig.delete();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Blocking twin of PostData. It returns the result code to the caller instead of using the
	 * callback, including the encrypt-error code when encryption fails.
	 */
	public BaseNetConnection.ResponseCode PostDataSyn()
	{
		String param = null;
		try
		{
			param = QQCrypterAll.encrypt("1025", "YOUR_REQUEST_KEY");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		BaseNetConnection.ResponseCode mCode = null;
		if (param != null)
		{
			List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
			params.add(new BaseNetConnection.NameValue("Data", param));
			
			File mConfig=getConfigFile();
			String content="";
			if(mConfig!=null)
				content=mConfig.getAbsolutePath();
			
			mCode = super.PostDataSyn(mApplication.getBaseAppConfig().getBaseUrl(), 1, params,
					0, null, content);
		} else
		{
			mCode=BaseNetConnection.ResponseCode.getEncryptError();
		}
		return mCode;
	}

	@Override
	protected ResponseCode doInBackground(String... mMons)
	{
		// Default result, kept if the cache holds JSON that fails to parse.
		ResponseCode mCode = ResponseCode.UnKnownError();
		//读取配置文件的信息
		File mConfig=getConfigFile();
		String textString="";
		// A missing or empty cache leaves textString empty, so the decrypt is skipped and the
		// isJson test below fails, which leads to the network request.
		if(mConfig!=null&&mConfig.exists())
			textString=FileUtils.readFileContent(mConfig);
		if(!TextUtils.isEmpty(textString))
			textString = EncryptionUtils.getInstance(mApplication).decrypt("YOUR_CACHE_KEY_16",textString);
		// Only text that decrypts to valid JSON is used; anything else, including a wrong key or a
		// damaged file, is treated as no cache.
		if (Utility.isJson(textString))
		{
			try
			{
				JSONObject mObject = new JSONObject(textString);
				// Fills the code object as if the server had answered with state 1 and code 1, so
				// ParseJson handles cached and live data the same way.
				mCode.setJsonObject(mObject);
				mCode.setState(1);
				mCode.setCode(1);
				mCode = ParseJson(mCode);
			} catch (Exception e)
			{
				// A cache that throws while being parsed is deleted, so the next run fetches fresh
				// data from the server instead of failing on the same file again.
				if(mConfig!=null)
				{
					try
					{
						mConfig.delete();
					}catch(Exception mException)
					{
						mException.printStackTrace();
					}
				}
				e.printStackTrace();
			}
		}else
			mCode=super.doInBackground(mMons);
		return mCode;
	}
	@Override
	protected ResponseCode ParseData(
			ResponseCode mCode) throws Exception
	{
		// Body arrives as a JSON string nested inside the response object, so it is parsed a
		// second time below.
		String bodystr = mCode.getJsonObject().optString("Body");
		ResponseCode mResponseCode = null;
		if (!TextUtils.isEmpty(bodystr))
		{
			JSONObject mBodyJson = new JSONObject(bodystr);
			BaseSystemConfig mConfig=mApplication.getBaseSystemConfig();
			BaseAppConfig mAppConfig=mApplication.getBaseAppConfig();
			// Without ListSysConfig, every value below keeps whatever the config objects already
			// held; no defaults are applied in that case.
			if(mBodyJson.has("ListSysConfig"))
			{
				JSONObject ListSysConfig = mBodyJson.optJSONObject("ListSysConfig");
				/*********** 基本的配置信息（从服务端获取） *****************************/
				mAppConfig.setServerPhone(optString(ListSysConfig, "ServicePhone", ""));
				// Each call looks up one entry object and reads its ConfigValue. For example,
				// "MinPrice": {"ConfigValue": 15} gives 15, while a missing MinPrice entry gives
				// the default 12.
				mApplication.getBaseSystemConfig().setRealMinPrice(optDouble(ListSysConfig,"RealMinPrice", 10));
				mApplication.getBaseSystemConfig().setMinDistance(optDouble(ListSysConfig,"MinDistance",3));
				mApplication.getBaseSystemConfig().setMinPrice(optDouble(ListSysConfig, "MinPrice",12));
				mApplication.getBaseSystemConfig().setBigUnitPrice(optDouble(ListSysConfig,"BigUnitPrice",2));
				mApplication.getBaseSystemConfig().setShowFreightCollect(optInt(ListSysConfig,"ShowFreightCollect",0));
				mApplication.getBaseSystemConfig().setFreightCollectName(optString(ListSysConfig,"FreightCollectName",""));
				mApplication.getBaseSystemConfig().setOpenErrorRecovery(optInt(ListSysConfig,"OpenErrorRecovery", 1));
				mApplication.getBaseSystemConfig().setFoundState(optInt(ListSysConfig,"FoundState", 0));
				mApplication.getBaseSystemConfig().setRegAddressTitle(optString(ListSysConfig,"RegAddressTitle", ""));
				mApplication.getBaseSystemConfig().setRegAddressNote(optString(ListSysConfig,"RegAddressNote",""));
				mApplication.getBaseSystemConfig().setStraightDistanceMultiple(optDouble(ListSysConfig,"StraightDistanceMultiple", 1));
				mApplication.getBaseSystemConfig().setUserAutoRefreshInterval(optInt(ListSysConfig,"UserAutoRefreshInterval",600));
				mApplication.getBaseSystemConfig().setSMSResendInterval(optInt(ListSysConfig,"SMSResendInterval",60));
				mApplication.getBaseSystemConfig().setMaxVoiceNoteTime(optInt(ListSysConfig,"MaxVoiceNoteTime",30));
				mApplication.getBaseSystemConfig().setDriverSpeed(optString(ListSysConfig,"DriverSpeed","4.167|15"));
				mApplication.getBaseSystemConfig().setShowRechargeMenu(optInt(ListSysConfig,"ShowRechargeMenu", 1));
				mApplication.getBaseSystemConfig().setSubscribeOrderAheadPushTime(optInt(ListSysConfig,"SubscribeOrderAheadPushTime", 30));
				mApplication.getBaseSystemConfig().setBuyOrderShowSubscribe(optInt(ListSysConfig,"BuyOrderShowSubscribe",0));
				mApplication.getBaseSystemConfig().setRechargeProtocol(optString(ListSysConfig,"RechargeProtocol",""));
				mApplication.getBaseSystemConfig().setOpenBackTracking(optInt(ListSysConfig,"OpenBackTracking",0));
				mApplication.getBaseSystemConfig().setShowUUCoinShopMenu(optInt(ListSysConfig,"ShowUUCoinShopMenu",0));
				mApplication.getBaseSystemConfig().setShowTaskMenu(optInt(ListSysConfig,"ShowTaskMenu", 0));
				mApplication.getBaseSystemConfig().setShowBaoJiaAction(optInt(ListSysConfig,"ShowBaoJiaAction",0));
				mApplication.getBaseSystemConfig().setUserGetShareOrderImageNew(optString(ListSysConfig,"UserGetShareOrderImageNew",""));
				mApplication.getBaseSystemConfig().setUserRecommendUserWeb(optString(ListSysConfig,"UserRecommendUserWeb",""));
				mApplication.getBaseSystemConfig().setUserShowOrderUrl(optString(ListSysConfig,"UserShowOrderUrl",""));
				mApplication.getBaseSystemConfig().setOpenUserShareOrder(optInt(ListSysConfig,"OpenUserShareOrder",0));
				mApplication.getBaseSystemConfig().setUserShareOrdeShowFlash(optInt(ListSysConfig,"UserShareOrdeShowFlash",0));
				mApplication.getBaseSystemConfig().setFinishOrderPercentNote(optString(ListSysConfig,"FinishOrderPercentNote",""));
				mConfig.setIsOpenUploadUserFriend(optInt(ListSysConfig,"IsOpenUploadUserFriend", 1));
				mAppConfig.setShoppingMallUrl(optString(ListSysConfig,"ShoppingMallUrl", ""));
				mAppConfig.setShoppingMallIcon(optString(ListSysConfig,"ShoppingMallIcon",""));
				mAppConfig.setUserActDescUrl(optString(ListSysConfig,"UserActDescUrl",""));
				mAppConfig.setUserFriendsImgUrl(optString(ListSysConfig,"UserFriendsImgUrl",""));
				mAppConfig.setUUPartnerUrl(optString(ListSysConfig,"UUPartnerUrl",""));
				mAppConfig.setRedPacketUrl(optString(ListSysConfig,"RedPacketUrl",""));
				mAppConfig.setIsImmediatelylineUpOpen(optInt(ListSysConfig,"IsImmediatelylineUpOpen",0));
				mAppConfig.setIsImmediatelyHelpOpen(optInt(ListSysConfig,"IsImmediatelyHelpOpen", 0));
				mAppConfig.setShowCancelOrderList(optInt(ListSysConfig, "ShowCancelOrderList", 0));
				mAppConfig.setUserRollingMessageRefreshTime(optInt(ListSysConfig,"UserRollingMessageRefreshTime",100));
				mAppConfig.setCancelSubscribeTimeLimit(optInt(ListSysConfig,"CancelSubscribeTimeLimit",15));
				// Keys are matched exactly and case-sensitively, so this entry must arrive as
				// bannerSleepTime with a lowercase b.
				mAppConfig.setBannerSleepTime(optInt(ListSysConfig,"bannerSleepTime", 4000));
				mAppConfig.setRunningManTraceIsShow(optInt(ListSysConfig,"RunningManTraceIsShow", 1));
				mConfig.setIsShowAddPriceTips(optInt(ListSysConfig,"IsShowAddPriceTips",1));
				mAppConfig.setUserPasswordRedPacketUrl(optString(ListSysConfig,"UserPasswordRedPacketUrl",""));
				mAppConfig.setUserWxAwardRedPacketUrl(optString(ListSysConfig,"UserWxAwardRedPacketUrl",""));
				mAppConfig.setIsOpenThirdpartyOrder(optInt(ListSysConfig,"IsOpenThirdpartyOrder",0));
				mAppConfig.setThirdpartyOrderUrl(optString(ListSysConfig,"ThirdpartyOrderUrl",""));
				mAppConfig.setThirdpartyOrderName(optString(ListSysConfig,"ThirdpartyOrderName",""));
				mAppConfig.setCustomIconBaseUrl(optString(ListSysConfig,"CustomHelpIconUrl",""));
				mAppConfig.setMerchantGradeUrl(optString(ListSysConfig,"MerchantGradeUrl",""));
				mConfig.setShareFreeOrdersUrl(optString(ListSysConfig,"ShareFreeOrdersUrl",""));
				mConfig.setMobileValidateRule(optString(ListSysConfig,"MobileValidateRule",""));
				mConfig.setDownMerchantUrl(optString(ListSysConfig, "DownMerchantUrl",""));
				mConfig.setOpenReceiverSendRedPacket(optInt(ListSysConfig,"OpenReceiverSendRedPacket",0));
				mConfig.setOrderDistanceLess(optInt(ListSysConfig,"OrderDistanceLess",0));
				mConfig.setCacheOrderPageSize(optInt(ListSysConfig,"CacheOrderPageSize",50));
				mConfig.setHallUpdateOrderListTime(optInt(ListSysConfig,"HallUpdateOrderListTime",10));
				mConfig.setUserBecomeDriverUrl(optString(ListSysConfig,"UserBecomeDriverUrl",""));
			}
			// Read outside the ListSysConfig branch, so it is always overwritten, with an empty
			// string when the key is absent.
			String TransportList = mBodyJson.optString("TransportList","");
			mConfig.setTransportList(TransportList);
			// Entries that VoiceAddressItem.fromJsonObject turns into null are skipped. Each kept
			// item is stored in the application's list under its own voice address.
			JSONArray VoiceAddressArrayList=mBodyJson.optJSONArray("VoiceAddresslist");
			VoiceAddressList voiceAddressList=mApplication.getVoiceAddressList();
			if(VoiceAddressArrayList!=null)
			{
				for(int i=0;i<VoiceAddressArrayList.length();++i)
				{
					// getJSONObject throws if an element is not an object, which aborts the rest
					// of ParseData.
					JSONObject mObject=VoiceAddressArrayList.getJSONObject(i);
					VoiceAddressItem mVoiceAddressItem=VoiceAddressItem.fromJsonObject(mObject);
					if(mVoiceAddressItem!=null)
					{
						voiceAddressList.setVoiceAddressItem(mVoiceAddressItem, mVoiceAddressItem.getVoiceAddress());
					}
				}
			}
			// The base parsing runs only after every config value has been applied.
			mResponseCode = super.ParseData(mCode);
		} else
		{
			// An empty or missing Body produces state 0 with a message, and nothing in either
			// config object is changed.
			mResponseCode = new ResponseCode(0, "服务器返回Body为NULL");
		}

		return mResponseCode;
	}

	/**
	 * Server config entries are objects of the form {"ConfigValue": ...}. If the entry is missing,
	 * is not an object, or lacks ConfigValue, the default is returned.
	 */
	private String optString(JSONObject object,String title,String defaultValue){
		String result=defaultValue;

		JSONObject itemJsonObject = object.optJSONObject(title);
		if(itemJsonObject!=null){
			result=itemJsonObject.optString("ConfigValue",defaultValue);
		}
		return result;
	}

	/**
	 * Same lookup as optString. optInt also converts numeric strings, so {"ConfigValue": "600"}
	 * gives 600.
	 */
	private int optInt(JSONObject object,String title,int defaultValue){
		int result=defaultValue;
		JSONObject itemJsonObject = object.optJSONObject(title);
		if(itemJsonObject!=null){
			result=itemJsonObject.optInt("ConfigValue",defaultValue);
		}
		return result;
	}

	/**
	 * Same lookup for doubles. For example, {"ConfigValue": 1.5} for StraightDistanceMultiple
	 * gives 1.5, and a missing entry gives 1.
	 */
	private double optDouble(JSONObject object,String title,double defaultValue){
		double result=defaultValue;
		JSONObject itemJsonObject = object.optJSONObject(title);
		if(itemJsonObject!=null){
			result=itemJsonObject.optDouble("ConfigValue",defaultValue);
		}
		return result;
	}
}
