/*
 * Stores the app's settings in a key-value store inherited from SeriserBean, under the name passed
 * to the parent constructor. Most getters reread their key with a fixed default and copy the
 * result into a field of the same name. Most setters write both the field and the key, so the
 * fields only mirror the store. The enterprise list and enterprise details are parsed lazily from
 * stored JSON text and cached until their setter clears the cache. City, open-city and price-rule
 * lookups go to the application's city config, and frequent contacts are saved under keys built
 * from the order type and location.
 */
package com.milanix.paotui.customer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alvirel.business.bean.EnterPriseInfoModel;
import com.alvirel.net.NetConGetOpenCityList;
import com.milanix.paotui.customer.acom.SeriserBean;
import com.milanix.paotui.customer.bean.EnterPriseItem;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.CustomContentBean;
import com.milanix.paotui.customer.model.OrderEnterBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseAppConfig extends SeriserBean {
	/**
	 * Assigning one of these settings fields alone persists nothing; the matching getter
	 * overwrites it from the store on its next call.
	 */
	private String BaseUrl;//用户登陆相关url
	private String UserUrl;//用户相关url
	private String UserSearchUrl;//获取联想词url
	private String PageUrl;//总页面相关url
	private String bussinessUrl;//商务中心接口url
	private String feedBackUrl;//反馈问题相关url
	private String UploadUrl;//上传图片相关url
	private String EnterpriseUrl;//获取企业相关url
	private String CustomIconBaseUrl;//自定义icon基础地址
	private String MerchantGradeUrl;//商家评级相关链接
	private String SheZhangMsg = "";// 商圈店铺信息
	private String SheZhangUrl = "";// 商圈相关url
	private int ConfigurationVersion;// 配置文件相关版本号
	List<OrderEnterBean> orderSpecialEnterList;//下单专员接口数据
	private int OpenedCitiesConfigVersion;//开通城市相关配置文件版本号
	public int bannerSleepTime=4000;
	String BusinessCategoryName;
	/**
	 * A null value marks the cache as needing a rebuild; getEnterPriseItem fills it from the
	 * stored JSON and setEnterPriseItem sets it back to null.
	 */
	List<EnterPriseItem> mEnterPriseItem=null;// 企业活动信息
	/**
	 * Follows the same lazy pattern as the enterprise list: null until getEnterPriseInfoModel
	 * parses the stored text, and reset by setEnterPriseInfoModel.
	 */
	private EnterPriseInfoModel mEnterPriseInfoModel=null;//企业详细信息
	 String ShoppingMallUrl="";//跳蚤街相关URL配置信息
	 String UserFriendsImgUrl="";//朋友圈分享相关URL配置信息
	 private String serverPhone="";//客服电话
	 private String CollectAccount="";//收款账户
	 private int CollectAccountType=0;//收款账号类型 0微信 1相对方
	 private int ShowCancelOrderList;// 是否显示撤销了的订单列表

    private int IsOpenThirdpartyOrder = 0;// 是否开通第三方订单接入
    private String ThirdpartyOrderUrl = "";//第三方订单推送地址
    private String ThirdpartyOrderName = "";//第三方订单标识名称
    
	/*跑腿首页弹窗*/
	private long LastUpLoadTime=0;//最后一次记账的时间
	private long CouponDialogShowDate;//最后一次展示弹窗的时间
	/*跑腿启动页相关信息*/
	private String StartUpEndDate=""; //启动页结束时间
	private String StartUpPhotoUrl=""; //启动页图片地址
	private String StartUpJumpUrl=""; //启动页图片跳转URL
    /*uu零售 合作地址*/
    private int IsUUPartnerOpen = 0;
	private String UUPartnerUrl = "";
	
	/*是否允许预约发单或者倒计时更新时间的间隔*/
	private int CancelSubscribeTimeLimit;
    
    private int RunningManTraceIsShow=1;//是否允许查看跑男轨迹

	/** 常用联系人保存时间 */
	private long CustomContentSaveDate = 0;

    /*首页区域*/
	private String UserActDescUrl="";
	private String ShoppingMallIcon="";
		
		/*基础信息*/
		private int IsSVIP;//0为普通用户 1特殊用户
		private String ClickJumpUrl="";
		private String CollectAccountName=""; //收款账号的姓名
	    private String RecommendUserLogo="";//推荐用户的logo
	    private int IsRedPacketOpen=0;
	    private String UserPasswordRedPacketUrl ="";

	    private String RedPacketUrl="";
	    private String RedPacketInfo="";

	    private String WxRedPacketInfo;
	    private int IsWxRedPacketOpen;

	    /* 分享微信或二维码抽奖红包 */
	    private String UserWxAwardRedPacketUrl;

		private String UserRedBagNum;

	    private String UUPartnerInfo = "";
	    public int IsOpenUserPasswordRedPacket = 0;

	private int CacheOrderMaxNum = 200;// 最大缓存订单数 默认200个
    private int IsOpenCacheOrder;// 是否开通了离线订单

	/**
	 * Passes the store name "BaseAppConfig_v1" to the parent, so every getter and setter below
	 * reads and writes keys within that store.
	 */
	public BaseAppConfig(Context context) {
		super(context, "BaseAppConfig_v1");

	}

    // 保存相应的常用联系人
    public void saveCustomContentBean(String sendType, String subSendType, String objectStr, String city, String county) {
        // Empty contact text is never stored. The key is sendType, city, subSendType and county
        // joined in that order, the same order getCustomContentBean uses; for example "1",
        // "Beijing", "2", "Haidian" gives the key "1Beijing2Haidian".
        if (TextUtils.isEmpty(objectStr)) {
            return;
        }
        // A key is written only when city or county has text. StringBuffer appends a null part as
        // "null", so city "Beijing" with a null county gives "1Beijing2null", and a later read
        // must pass the same null to build a matching key.
        if (!TextUtils.isEmpty(city) || !TextUtils.isEmpty(county)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(sendType);
            buffer.append(city);
            buffer.append(subSendType);
            buffer.append(county);
            putString(buffer.toString(), objectStr);
        }
    }

    // 获取相应的订单常用联系人信息
    public CustomContentBean getCustomContentBean(String sendType, String subSendType, String city, String county) {
        CustomContentBean customContentBean;
        // Mirrors the save rule: with neither city nor county, nothing can have been saved, so
        // null is returned.
        if (TextUtils.isEmpty(city) && TextUtils.isEmpty(county)) {
            customContentBean = null;
        } else {
            JSONObject resJsonObject = null;
            StringBuffer buffer = new StringBuffer();
            buffer.append(sendType);
            buffer.append(city);
            buffer.append(subSendType);
            buffer.append(county);

            // A missing key yields "", which counts as no saved contact and returns null.
            String contentObjectString = getString(buffer.toString(), "");
            if (TextUtils.isEmpty(contentObjectString)) {
                customContentBean = null;
            } else {
                // If the stored text is not valid JSON, the error is logged and resJsonObject
                // stays null; that null is still passed to CustomContentBean.fromJsonObject.
                try {
                    resJsonObject = new JSONObject(contentObjectString);
                } catch (Exception e) {
                    Log.e("Finals", "contentObjectString 解析失败");
                    e.printStackTrace();
                }
                customContentBean = CustomContentBean.fromJsonObject(resJsonObject);
            }
        }

        return customContentBean;
    }
	public String getSheZhangMsg() {
		return SheZhangMsg;
	}

	public void setSheZhangMsg(String sheZhangMsg) {
		SheZhangMsg = sheZhangMsg;
	}

	public String getSheZhangUrl() {
		return SheZhangUrl;
	}

	public void setSheZhangUrl(String sheZhangUrl) {
		SheZhangUrl = sheZhangUrl;
	}

	/**
	 * Rereads the store on each call, using 4000 when nothing has been stored. This overwrites any
	 * value assigned directly to the public field.
	 */
	public int getBannerSleepTime() {
		bannerSleepTime=getInt("bannerSleepTime", 4000);
		return bannerSleepTime;
	}

	/**
	 * Sets the public field and persists the value, so later getBannerSleepTime calls return the
	 * same number.
	 */
	public void setBannerSleepTime(int bannerSleepTime) {
		this.bannerSleepTime = bannerSleepTime;
		putInt("bannerSleepTime", bannerSleepTime);
	}
	/**
	 * 
	 * 设置企业活动的企业名称，为了实现将未读的信息也加到开通的启用的企业数据中
	 * 
	 */
	public void setEnterPriseName(int mEnterpriseID, String mEnterpriseName) {
		// Edits the stored enterprise JSON in place. Every entry whose EnterpriseID equals
		// mEnterpriseID gets the new EnterpriseName, and all other entries are written back as
		// they were. Empty or unparsable stored text leaves array null, and nothing is saved.
		String result = getString("mEnterPriseItem", "");
		JSONArray array = null;
		try {
			array = new JSONArray(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject cuJsonObject = array.optJSONObject(i);
					if (cuJsonObject.optInt("EnterpriseID") == mEnterpriseID) {
						cuJsonObject.put("EnterpriseName", mEnterpriseName);
					}
					array.put(i, cuJsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Saving through setEnterPriseItem also clears the cached list, so the next
			// getEnterPriseItem rebuilds it with the new name.
			setEnterPriseItem(array.toString());
		}
	}
	/**
	 * 获取默认选项
	 */
	public EnterPriseItem getDefaultEnterPriseItem(){
		// Never returns null: it gives the first cached enterprise, or a fresh empty
		// EnterPriseItem when the list is empty.
		EnterPriseItem resultEnterPriseItem=new EnterPriseItem();
		List<EnterPriseItem> cur=getEnterPriseItem();
		if(cur.size()>0)resultEnterPriseItem=cur.get(0);
		return resultEnterPriseItem;
		
	}
	/**
	 * 获取企业活动信息
	 */
	public synchronized List<EnterPriseItem> getEnterPriseItem() {
		// The list is built once from the stored JSON and reused until setEnterPriseItem resets it
		// to null. The method is synchronized, so concurrent callers of it run the rebuild one at
		// a time.
		if (mEnterPriseItem == null) {
			mEnterPriseItem = new ArrayList<EnterPriseItem>();
			String result = getString("mEnterPriseItem", "");
			JSONArray array = null;
			try {
				// With nothing stored the text is "", so the JSONArray constructor throws; the
				// caught error leaves an empty list in the cache.
				array = new JSONArray(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					// Missing fields fall back to optInt's 0 and optString's empty string, so an
					// entry without EnterpriseID gets ID 0.
					JSONObject cuJsonObject = array.optJSONObject(i);
					EnterPriseItem model = new EnterPriseItem();
					/*企业ID*/
					model.setEnterpriseID(cuJsonObject.optInt("EnterpriseID"));
					/*企业名称*/
					model.setEnterpriseName(cuJsonObject.optString("EnterpriseName"));
					/*是否是企业管理员*/
					model.setIsEnterpriseManager(cuJsonObject.optInt("IsEnterpriseManager"));
					if(mEnterPriseItem!=null)
				     mEnterPriseItem.add(model);
				}
			}
		}
		return mEnterPriseItem;
	}

	/**
	 * 保存自己的企业活动信息
	 * @param mEnterPriseItem
	 */
	public void setEnterPriseItem(String mEnterPriseItem) {
		 // Stores the raw JSON text unchanged and clears the cache; the text is parsed only on the
		 // next getEnterPriseItem call.
		 this.putString("mEnterPriseItem",mEnterPriseItem );
		 this.mEnterPriseItem=null;
		}
	public EnterPriseInfoModel getEnterPriseInfoModel() {
		// Parses the text stored under the key EnterPriseInfoModel only when no model is cached.
		// An empty model object is created first and then filled by ParseEnterPriseInfoModel.
		if(mEnterPriseInfoModel==null){
			mEnterPriseInfoModel=new EnterPriseInfoModel();
			EnterPriseInfoModel.ParseEnterPriseInfoModel(mEnterPriseInfoModel, getString("EnterPriseInfoModel", ""));
		}
		return mEnterPriseInfoModel;
	}




	public void setEnterPriseInfoModel(String model) {
		// Clearing the cached model after storing makes the next getEnterPriseInfoModel parse the
		// new text.
		this.putString("EnterPriseInfoModel", model);
		mEnterPriseInfoModel=null;
		
	}

	/**
	 * This list is held only in memory and never written to the store, so each new BaseAppConfig
	 * starts with null here.
	 */
	public List<OrderEnterBean> getOrderSpecialEnterList() {
		return orderSpecialEnterList;
	}

	public void setOrderSpecialEnterList(List<OrderEnterBean> orderSpecialEnterList) {
		this.orderSpecialEnterList = orderSpecialEnterList;
	}

	/**
	 * This value is also memory-only and starts as null in each new instance.
	 */
	public String getBusinessCategoryName() {
		return BusinessCategoryName;
	}

	public void setBusinessCategoryName(String businessCategoryName) {
		BusinessCategoryName = businessCategoryName;
	}
	// 网络接口保存设置
	public String getBaseUrl() {
		// Like the other URL getters below, this rereads the store with "" as the default and
		// copies the result into the field.
		BaseUrl=getString("BaseUrl", "");
		return BaseUrl;
	}

	/**
	 * Writes the field and the store together. The key text must stay the same, or values saved
	 * under the old key are no longer read.
	 */
	public void setBaseUrl(String baseUrl) {
		BaseUrl = baseUrl;
		putString("BaseUrl", BaseUrl);
	}

	public String getUserUrl() {
		UserUrl=getString("UserUrl", "");
		return UserUrl;
	}

	public void setUserUrl(String userUrl) {
		UserUrl = userUrl;
		putString("UserUrl",UserUrl);
	}

	public String getUserSearchUrl() {
		UserSearchUrl=getString("UserSearchUrl","");
		return UserSearchUrl;
	}

	public void setUserSearchUrl(String userSearchUrl) {
		UserSearchUrl = userSearchUrl;
		putString("UserSearchUrl",UserSearchUrl);
	}

	public String getPageUrl() {
		PageUrl=getString("PageUrl", "");
		return PageUrl;
	}

	public void setPageUrl(String pageUrl) {
		PageUrl = pageUrl;
		putString("PageUrl", PageUrl);
	}

	public String getBussinessUrl() {
		bussinessUrl=getString("bussinessUrl","");
		return bussinessUrl;
	}

	public void setBussinessUrl(String bussinessUrl) {
		this.bussinessUrl = bussinessUrl;
		putString("bussinessUrl",bussinessUrl);
	}

	public String getFeedBackUrl() {
		feedBackUrl=getString("feedBackUrl","");
		return feedBackUrl;
	}

	public void setFeedBackUrl(String feedBackUrl) {
		this.feedBackUrl = feedBackUrl;
		putString("feedBackUrl",feedBackUrl);
	}

	public String getUploadUrl() {
		UploadUrl=getString("UploadUrl", "");
		return UploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		UploadUrl = uploadUrl;
		putString("UploadUrl", UploadUrl);
	}

	public String getEnterpriseUrl() {
		EnterpriseUrl=getString("EnterpriseUrl", "");
		return EnterpriseUrl;
	}

	public void setEnterpriseUrl(String enterpriseUrl) {
		EnterpriseUrl = enterpriseUrl;
		putString("EnterpriseUrl", EnterpriseUrl);
	}

	public String getCustomIconBaseUrl() {
		CustomIconBaseUrl=getString("CustomIconBaseUrl", "");
		return CustomIconBaseUrl;
	}

	public void setCustomIconBaseUrl(String customIconBaseUrl) {
		CustomIconBaseUrl = customIconBaseUrl;
		putString("CustomIconBaseUrl", CustomIconBaseUrl);
	}

	public String getMerchantGradeUrl() {
		MerchantGradeUrl=getString("MerchantGradeUrl", "");
		return MerchantGradeUrl;
	}

	public void setMerchantGradeUrl(String merchantGradeUrl) {
		MerchantGradeUrl = merchantGradeUrl;
		putString("MerchantGradeUrl", MerchantGradeUrl);
	}
	/**
	 * 
	 * 设置，获取跳蚤街相关URL配置信息
	 * 
	 */
	public String getShoppingMallUrl() {
		ShoppingMallUrl=getString("ShoppingMallUrl", "");
		return ShoppingMallUrl;
	}
	public void setShoppingMallUrl(String shoppingMallUrl) {
		this.putString("ShoppingMallUrl",shoppingMallUrl);
		ShoppingMallUrl = shoppingMallUrl;
	}
	/**
	 * 朋友圈分享的相关URL配置信息，及朋友圈获取的图片，加跳转
	 */
	public String getUserFriendsImgUrl() {
		UserFriendsImgUrl=getString("UserFriendsImgUrl", "");
		return UserFriendsImgUrl;
	}
	public void setUserFriendsImgUrl(String userFriendsImgUrl) {
		this.putString("UserFriendsImgUrl",userFriendsImgUrl);
		UserFriendsImgUrl = userFriendsImgUrl;
	}
	
	/** 获取开通城市 */
	public Map<String, NetConGetOpenCityList.OpenCityBean> getOpenCityNameList() {
		// Delegates to the application's city config; this class keeps no copy of the open-city
		// map.
		return mApplication.getBaseCityConfig().getOpenCityNameList();
	}

	/** The open cities of the config answer (OpenCitylist), kept as their JSON text. */
	public void setOpenCitylist(JSONArray openCitylist) {
		// A null array is stored as "", and getOpenCitylist reports that as null.
		putString("OpenCitylist", openCitylist == null ? "" : openCitylist.toString());
	}

	/** The stored open cities, or null when none were stored or the text is unreadable. */
	public List<PriceRuleItem> getOpenCitylist() {
		// The list is parsed again on every call, with no cache; each element becomes a
		// PriceRuleItem built with the inherited context.
		String text = getString("OpenCitylist", "");
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(text);
			List<PriceRuleItem> list = new ArrayList<PriceRuleItem>();
			for (int i = 0; i < array.length(); i++) {
				list.add(PriceRuleItem.fromJsonObject(context, array.getJSONObject(i)));
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}

	/** 获取已开通的城市名称，区县优先于城市，都未开通时返回空字符串 */
	public String getOpenCityName(String city, String county) {
		Map<String, NetConGetOpenCityList.OpenCityBean> nameList = getOpenCityNameList();
		String cityName = "";
		if (nameList != null) {
			// County takes priority over city. With "Haidian" and "Beijing" both in the map,
			// "Haidian" is returned; with only "Beijing" present, "Beijing" is returned. If
			// neither is present, or there is no map, the result is "".
			if (nameList.containsKey(county)) {
				cityName = county;
			} else if (nameList.containsKey(city)) {
				cityName = city;
			}
		}
		return cityName;
	}

	/** 根据城市名称获取详细计价信息 */
	public PriceRuleItem getPriceRuleItem(String cityName) {
		// Both overloads pass the names unchanged to the city config, which holds the price rules.
		return mApplication.getBaseCityConfig().getPriceRuleItem(cityName);
	}

	/** 根据城市名称，区间名称获取详细计价信息 */
	public PriceRuleItem getPriceRuleItem(String city, String county) {
		return mApplication.getBaseCityConfig().getPriceRuleItem(city, county);
	}

	public void setDefaultPriceRuleItem(String defaultPriceRuleItem) {
		// The text is both persisted under defaultPriceRuleItem and handed directly to the city
		// config, so current lookups see it without a reload.
		putString("defaultPriceRuleItem", defaultPriceRuleItem);
		// The city config keeps the rule that getPriceRuleItem falls back to.
		mApplication.getBaseCityConfig().setDefaultPriceRuleItem(defaultPriceRuleItem);
	}
	
	public String getServerPhone() {
		serverPhone=getString("serverPhone", "");
		return serverPhone;
	}

	public void setServerPhone(String serverPhone) {
		this.serverPhone = serverPhone;
		putString("serverPhone", serverPhone);
	}

	public String getCollectAccount() {
		CollectAccount=getString("CollectAccount", "");
		return CollectAccount;
	}

	public void setCollectAccount(String collectAccount) {
		putString("CollectAccount", collectAccount);
		CollectAccount = collectAccount;
	}
	
	public int getCollectAccountType() {
		// The field comment names 0 and 1 as the two account kinds; 0 is also returned when
		// nothing has been stored.
		CollectAccountType=getInt("CollectAccountType", 0);
		return CollectAccountType;
	}

	public void setCollectAccountType(int collectAccountType) {
		putInt("CollectAccountType", collectAccountType);
		CollectAccountType = collectAccountType;
	}
    
	public String getUserRedBagNum() {
		UserRedBagNum=getString("UserRedBagNum", "");
		return UserRedBagNum;
	}

	public void setUserRedBagNum(String userRedBagNum) {
		// String concatenation turns a null argument into the text "null", so the getter then
		// returns "null" instead of "", while the field keeps the raw null.
		this.putString("UserRedBagNum", "" + userRedBagNum);
		UserRedBagNum = userRedBagNum;
	}
    
	public int getIsOpenThirdpartyOrder() {
		// Flags like this are ints, read back from the store on each call, with 0 when nothing has
		// been stored.
		IsOpenThirdpartyOrder=getInt("IsOpenThirdpartyOrder", 0);
		return IsOpenThirdpartyOrder;
	}

	public void setIsOpenThirdpartyOrder(int isOpenThirdpartyOrder) {
		IsOpenThirdpartyOrder = isOpenThirdpartyOrder;
		putInt("IsOpenThirdpartyOrder", IsOpenThirdpartyOrder);
	}

	public String getThirdpartyOrderUrl() {
		ThirdpartyOrderUrl=getString("ThirdpartyOrderUrl", "");
		return ThirdpartyOrderUrl;
	}

	public void setThirdpartyOrderUrl(String thirdpartyOrderUrl) {
		ThirdpartyOrderUrl = thirdpartyOrderUrl;
		putString("ThirdpartyOrderUrl", ThirdpartyOrderUrl);
	}

	public String getThirdpartyOrderName() {
		ThirdpartyOrderName=getString("ThirdpartyOrderName", "");
		return ThirdpartyOrderName;
	}

	public void setThirdpartyOrderName(String thirdpartyOrderName) {
		ThirdpartyOrderName = thirdpartyOrderName;
		putString("ThirdpartyOrderName", ThirdpartyOrderName);
	}

	/**
	 * 获取跑腿优惠券弹窗相关信息
	 */
	public long getLastUpLoadTime() {
		// Times are kept as longs, and 0 is returned when nothing has been stored.
		LastUpLoadTime=getLong("LastUpLoadTime",0);
		return LastUpLoadTime;
	}
	
	public void setLastUpLoadTime(long lastUpLoadTime) {
		putLong("LastUpLoadTime", lastUpLoadTime);
		LastUpLoadTime = lastUpLoadTime;
	}
	public long getCouponDialogShowDate() {
		CouponDialogShowDate=getLong("CouponDialogShowDate",0);
		return CouponDialogShowDate;
	}

	public void setCouponDialogShowDate(long couponDialogShowDate) {
		CouponDialogShowDate = couponDialogShowDate;
		putLong("CouponDialogShowDate",CouponDialogShowDate);
	}
	
	/*跑腿启动页相关方法*/

	/*启动页结束时间*/
	
	public String getStartUpEndDate() {
		StartUpEndDate=getString("StartUpEndDate", "");
		return StartUpEndDate;
	}

	public void setStartUpEndDate(String startUpEndDate) {
		StartUpEndDate = startUpEndDate;
		putString("StartUpEndDate",StartUpEndDate);
	}
	/*启动页图片地址*/
	public String getStartUpPhotoUrl() {
		StartUpPhotoUrl=getString("StartUpPhotoUrl", "");
		return StartUpPhotoUrl;
	}

	public void setStartUpPhotoUrl(String startUpPhotoUrl) {
		StartUpPhotoUrl = startUpPhotoUrl;
		// As in setUserRedBagNum, a null URL is stored as the text "null".
		putString("StartUpPhotoUrl", "" + StartUpPhotoUrl);
	}
	/*启动页跳转URL*/
	public String getStartUpJumpUrl() {
		StartUpJumpUrl=getString("StartUpJumpUrl", "");
		return StartUpJumpUrl;
	}

	public void setStartUpJumpUrl(String startUpJumpUrl) {
		StartUpJumpUrl = startUpJumpUrl;
		putString("StartUpJumpUrl", "" + StartUpJumpUrl);
	}
	
	public int getConfigurationVersion() {
		// Returns -1 until a version has been saved, which keeps a never-saved version apart from
		// version 0.
		ConfigurationVersion=getInt("ConfigurationVersion", -1);
		return ConfigurationVersion;
	}

	public void setConfigurationVersion(int configurationVersion) {
		ConfigurationVersion = configurationVersion;
		putInt("ConfigurationVersion", ConfigurationVersion);
	}
	public int getOpenedCitiesConfigVersion() {
		// Uses the same -1 default as getConfigurationVersion for a version that has never been
		// saved.
		OpenedCitiesConfigVersion=getInt("OpenedCitiesConfigVersion",-1);
		return OpenedCitiesConfigVersion;
	}

	public void setOpenedCitiesConfigVersion(int openedCitiesConfigVersion) {
		OpenedCitiesConfigVersion = openedCitiesConfigVersion;
		putInt("OpenedCitiesConfigVersion",OpenedCitiesConfigVersion);
	}
	/*uu零售 合作地址*/
	public int getIsUUPartnerOpen() {
		IsUUPartnerOpen=getInt("IsUUPartnerOpen",0);
		return IsUUPartnerOpen;
	}

	public void setIsUUPartnerOpen(int isUUPartnerOpen) {
		IsUUPartnerOpen = isUUPartnerOpen;
		putInt("IsUUPartnerOpen",IsUUPartnerOpen);
	}
	
	public String getUUPartnerUrl() {
		UUPartnerUrl=getString("UUPartnerUrl","");
		return UUPartnerUrl;
	}

	public void setUUPartnerUrl(String uUPartnerUrl) {
		this.putString("UUPartnerUrl",uUPartnerUrl);
		UUPartnerUrl = uUPartnerUrl;
	}

    private int IsOpenNonSecretPay;// 是否开通小额免密扣款

	public int getIsOpenNonSecretPay() {
		IsOpenNonSecretPay = getInt("IsOpenNonSecretPay", 0);
		return IsOpenNonSecretPay;
	}

	public void setIsOpenNonSecretPay(int isOpenNonSecretPay) {
		this.putInt("IsOpenNonSecretPay", isOpenNonSecretPay);
		IsOpenNonSecretPay = isOpenNonSecretPay;
	}

	private int IsImmediatelylineUpOpen;
	private int IsImmediatelyHelpOpen;
	public int getIsImmediatelylineUpOpen() {
		// The key starts with a lowercase i, unlike the field name. Reads and writes both use this
		// exact key, so renaming only one side would break the pairing.
		IsImmediatelylineUpOpen=getInt("isImmediatelylineUpOpen", 0);
		return IsImmediatelylineUpOpen;
	}

	public void setIsImmediatelylineUpOpen(int isImmediatelylineUpOpen) {
		IsImmediatelylineUpOpen = isImmediatelylineUpOpen;
		putInt("isImmediatelylineUpOpen",IsImmediatelylineUpOpen);
	}

	public int getIsImmediatelyHelpOpen() {
		IsImmediatelyHelpOpen=getInt("isImmediatelyHelpOpen", 0);
		return IsImmediatelyHelpOpen;
	}

	public void setIsImmediatelyHelpOpen(int isImmediatelyHelpOpen) {
		IsImmediatelyHelpOpen = isImmediatelyHelpOpen;
		putInt("isImmediatelyHelpOpen",IsImmediatelyHelpOpen);
	}

	public int getRunningManTraceIsShow() {
		// Defaults to 1 rather than 0, so the flag reads 1 until some other value is stored.
		RunningManTraceIsShow=getInt("RunningManTraceIsShow", 1);
		return RunningManTraceIsShow;
	}

	public void setRunningManTraceIsShow(int runningManTraceIsShow) {
		RunningManTraceIsShow = runningManTraceIsShow;
		putInt("RunningManTraceIsShow",RunningManTraceIsShow);
	}

	public int getShowCancelOrderList() {
		ShowCancelOrderList=getInt("ShowCancelOrderList", 0);
		return ShowCancelOrderList;
	}

	public void setShowCancelOrderList(int showCancelOrderList) {
		ShowCancelOrderList = showCancelOrderList;
		putInt("ShowCancelOrderList",ShowCancelOrderList);
	}
	public int getUserRollingMessageRefreshTime() {
		// This value has no mirroring field; the getter returns the stored number, or 60 when
		// nothing has been stored.
		return getInt("UserRollingMessageRefreshTime",60);
	}

	public void setUserRollingMessageRefreshTime(int userRollingMessageRefreshTime) {
		putInt("UserRollingMessageRefreshTime",userRollingMessageRefreshTime);
	}

	public int getCancelSubscribeTimeLimit() {
		// Returns 15 when nothing has been stored.
		CancelSubscribeTimeLimit=getInt("CancelSubscribeTimeLimit", 15);
		return CancelSubscribeTimeLimit;
	}

	public void setCancelSubscribeTimeLimit(int cancelSubscribeTimeLimit) {
		CancelSubscribeTimeLimit = cancelSubscribeTimeLimit;
		putInt("CancelSubscribeTimeLimit",CancelSubscribeTimeLimit);
	}

	public long getCustomContentSaveDate() {
		// Returns 0 until a save time has been stored through setCustomContentSaveDate.
		CustomContentSaveDate=getLong("CustomContentSaveDate", 0);
		return CustomContentSaveDate;
	}

	public void setCustomContentSaveDate(long customContentSaveDate) {
		CustomContentSaveDate = customContentSaveDate;
		putLong("CustomContentSaveDate",CustomContentSaveDate);
	}
	/**
	 *分享微信或二维码抽奖相关
	 */
	public String getUserWxAwardRedPacketUrl() {
		UserWxAwardRedPacketUrl=getString("UserWxAwardRedPacketUrl",  "");
		return UserWxAwardRedPacketUrl;
	}

	public void setUserWxAwardRedPacketUrl(String userWxAwardRedPacketUrl) {
		this.UserWxAwardRedPacketUrl = userWxAwardRedPacketUrl;
		putString("UserWxAwardRedPacketUrl",userWxAwardRedPacketUrl);
	}
	/**
	 *
	 * 用户活动设置
	 */
	@Deprecated
	public String getUserActDescUrl() {
		// The deprecated accessors below still read and write their keys the same way as the
		// active ones.
		UserActDescUrl=getString("UserActDescUrl", "");
		return UserActDescUrl;
	}
	@Deprecated
	public void setUserActDescUrl(String userActDescUrl) {
		this.putString("UserActDescUrl",userActDescUrl);
		UserActDescUrl = userActDescUrl;
	}
	/**
	 *
	 * 跳蚤街图标
	 */
	@Deprecated
	public String getShoppingMallIcon() {
		ShoppingMallIcon=getString("ShoppingMallIcon", "");
		return ShoppingMallIcon;
	}
	@Deprecated
	public void setShoppingMallIcon(String shoppingMallIcon) {
		this.putString("ShoppingMallIcon",shoppingMallIcon);
		ShoppingMallIcon = shoppingMallIcon;
	}

	@Deprecated
	public int getIsSVIP() {
		IsSVIP=getInt("IsSVIP", 0);
		return IsSVIP;
	}
	@Deprecated
	public void setIsSVIP(int isSVIP) {
		IsSVIP = isSVIP;
		putInt("IsSVIP",IsSVIP);
	}
	@Deprecated
	public String getClickJumpUrl() {
		ClickJumpUrl=getString("ClickJumpUrl", "");
		return ClickJumpUrl;
	}
	@Deprecated
	public void setClickJumpUrl(String clickJumpUrl) {
		this.putString("ClickJumpUrl",clickJumpUrl);
		ClickJumpUrl = clickJumpUrl;
	}
	@Deprecated
	public String getCollectAccountName() {
		CollectAccountName=getString("CollectAccountName", "");
		return CollectAccountName;
	}
	@Deprecated
	public void setCollectAccountName(String collectAccountName) {
		this.putString("CollectAccountName",collectAccountName);
		CollectAccountName = collectAccountName;
	}
	@Deprecated
	public String getRecommendUserLogo() {
		RecommendUserLogo=getString("RecommendUserLogo", "");
		return RecommendUserLogo;
	}
	@Deprecated
	public void setRecommendUserLogo(String recommendUserLogo) {
		this.putString("RecommendUserLogo",recommendUserLogo);
		RecommendUserLogo = recommendUserLogo;
	}
	@Deprecated
	public int getIsRedPacketOpen() {
		IsRedPacketOpen=getInt("IsRedPacketOpen", 0);
		return IsRedPacketOpen;
	}
	@Deprecated
	public void setIsRedPacketOpen(int isRedPacketOpen) {
		IsRedPacketOpen = isRedPacketOpen;
		putInt("IsRedPacketOpen",IsRedPacketOpen);
	}
	@Deprecated
	public String getUserPasswordRedPacketUrl() {
		UserPasswordRedPacketUrl=getString("UserPasswordRedPacketUrl","");
		return UserPasswordRedPacketUrl;
	}
	@Deprecated
	public void setUserPasswordRedPacketUrl(String userPasswordRedPacketUrl) {
		this.UserPasswordRedPacketUrl = userPasswordRedPacketUrl;
		putString("UserPasswordRedPacketUrl",userPasswordRedPacketUrl);
	}
	/**
	 * 
	 * 红包图片信息
	 */
	@Deprecated
	public String getRedPacketUrl() {
		RedPacketUrl=getString("RedPacketUrl", "");
		return RedPacketUrl;
	}
	@Deprecated
	public void setRedPacketUrl(String redPacketUrl) {
		this.RedPacketUrl = redPacketUrl;
		putString("RedPacketUrl",redPacketUrl);
	}
	
	/** 红包信息 */
    @Deprecated
    public String getRedPacketInfo() {
		RedPacketInfo=getString("RedPacketInfo", "");
		return RedPacketInfo;
	}
    @Deprecated
    public void setRedPacketInfo(String redPacketInfo) {
		this.RedPacketInfo = redPacketInfo;
		putString("RedPacketInfo",redPacketInfo);
	}


	/**
	 * 
	 * 微信红包图片信息
	 */
	@Deprecated
	public String getWxRedPacketInfo() {
		WxRedPacketInfo=getString("WxRedPacketInfo", "");
		return WxRedPacketInfo;
	}
	@Deprecated
	public void setWxRedPacketInfo(String wxRedPacketInfo) {
		this.WxRedPacketInfo = wxRedPacketInfo;
		putString("WxRedPacketInfo",wxRedPacketInfo);
	}
	/**
	 * Unlike its deprecated neighbours, this flag is still active; it defaults to 0.
	 */
	public int getIsWxRedPacketOpen() {
		IsWxRedPacketOpen=getInt("IsWxRedPacketOpen", 0);
		return IsWxRedPacketOpen;
	}

	public void setIsWxRedPacketOpen(int isWxRedPacketOpen) {
		IsWxRedPacketOpen = isWxRedPacketOpen;
		putInt("IsWxRedPacketOpen", IsWxRedPacketOpen);
	}

	/** uu零售 信息 已废弃*/
	@Deprecated
	public String getUUPartnerInfo() {
		UUPartnerInfo = getString("UUPartnerInfo", "");
		return UUPartnerInfo;
	}

	@Deprecated
	public void setUUPartnerInfo(String uUPartnerInfo) {
		this.UUPartnerInfo = uUPartnerInfo;
		putString("UUPartnerInfo",uUPartnerInfo);
	}

	public int getIsOpenUserPasswordRedPacket() {
		// Each getter call overwrites the public field, so reading the field directly gives the
		// last value read or set.
		this.IsOpenUserPasswordRedPacket = getInt("IsOpenUserPasswordRedPacket",0);
		return IsOpenUserPasswordRedPacket;
	}

	public void setIsOpenUserPasswordRedPacket(int isOpenUserPasswordRedPacket) {
		this.IsOpenUserPasswordRedPacket = isOpenUserPasswordRedPacket;
		this.putInt("IsOpenUserPasswordRedPacket", this.IsOpenUserPasswordRedPacket);
	}

	/**
	 * 离线订单缓存最大数 默认200
	 */
	public int getCacheOrderMaxNum() {
		// The default of 200 matches the field initializer, so the field and the getter agree
		// before anything is stored.
		CacheOrderMaxNum = getInt("CacheOrderMaxNum", 200);
		return CacheOrderMaxNum;
	}

	/**
	 *  离线订单缓存最大数 默认200
	 */
	public void setCacheOrderMaxNum(int cacheOrderMaxNum) {
		CacheOrderMaxNum = cacheOrderMaxNum;
		putInt("CacheOrderMaxNum", cacheOrderMaxNum);
	}
	
	/**
	 * 是否开通了离线订单
	 */
	public int getIsOpenCacheOrder() {
		// The default here is 1, while the field starts at 0 until this getter or the setter runs.
		IsOpenCacheOrder = getInt("IsOpenCacheOrder", 1);
		return IsOpenCacheOrder;
	}

	/**
	 * 是否开通了离线订单
	 */
	public void setIsOpenCacheOrder(int isOpenCacheOrder) {
		IsOpenCacheOrder = isOpenCacheOrder;
		putInt("IsOpenCacheOrder", isOpenCacheOrder);
	}
	
}
