/*
 * Keeps customer-side settings under fixed string keys through the base class's getX/putX methods:
 * VIP grade, the sidebar configuration, external page addresses, invoice limits, feature switches,
 * the startup activity page and red-packet data. Most getters re-read their key on every call and
 * copy the result into their field, so the fields only mirror the last value read or written. The
 * red-packet list and property bean work differently: each is parsed once from stored JSON and
 * cached until its setter stores new text and clears the cache.
 */
package com.milanix.paotui.customer.acom;

import android.content.Context;
import android.text.TextUtils;

import com.milanix.paotui.customer.bean.HomeActivityIndexBean;
import com.milanix.paotui.customer.model.RedPacketItem;
import com.milanix.paotui.customer.model.RedPcketPropetryBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseUserInfoConfig extends SeriserBean {
	public BaseUserInfoConfig(Context context) {
		super(context);
	}

	/**
	 * The three VIP fields live only in memory; their setters call no putX method, so their values
	 * are never written under any key.
	 */
	int VIPGrade; // 会员等级
	String VIPGradeName;// 会员标签名称
	String VIPGradeInfo;// 会员详情
	/**
	 * Starts at 0, but getIsSpeakOrderState passes 1 as the default to getInt, so the getter's
	 * fallback differs from this initial value.
	 */
	private int isSpeakOrderState = 0;

	private double SurplusInvoiceMoney = 0.0; // 可以开发票的剩余金额
	private double MinInvoiceMoney = 0.0;// 开一张发票的最低门槛
	private double MaxInvoiceMoney = 0.0;// 开一张发票的最高金额

	public int getVIPGrade() {
		return VIPGrade;
	}

	public void setVIPGrade(int vIPGrade) {
		VIPGrade = vIPGrade;
	}

	public String getVIPGradeName() {
		return VIPGradeName;
	}

	public void setVIPGradeName(String vIPGradeName) {
		VIPGradeName = vIPGradeName;
	}

	public String getVIPGradeInfo() {
		return VIPGradeInfo;
	}

	public void setVIPGradeInfo(String vIPGradeInfo) {
		VIPGradeInfo = vIPGradeInfo;
	}

	private int IsOpenCarryHotBox = 1; // 是否开启 保温箱功能(1:开启 0:不启用)

	private String SiderConfigItemList = ""; // 侧边栏配置

	public String getSiderConfigItemList() {
		SiderConfigItemList = getString("SiderConfigItemList", "");
		return SiderConfigItemList;
	}

	public void setSiderConfigItemList(String siderConfigItemList) {
		SiderConfigItemList = siderConfigItemList;
		putString("SiderConfigItemList", SiderConfigItemList);
	}

	private String CaldeBexUrl = ""; // 优特卖的订单地址

	public String getCaldeBexUrl() {
		// Falls back to a fixed development address when the key yields nothing; the pay address
		// below falls back to a page under the same host.
		CaldeBexUrl = getString("CaldeBexUrl", "http://192.168.6.3:825/");
		return CaldeBexUrl;
	}

	public void setCaldeBexUrl(String caldeBexUrl) {
		CaldeBexUrl = caldeBexUrl;
		putString("CaldeBexUrl", CaldeBexUrl);
	}

	private String CaldeBexPayUrl = ""; // 优特卖的充值地址

	public String getCaldeBexPayUrl() {
		CaldeBexPayUrl = getString("CaldeBexPayUrl",
				"http://192.168.6.3:825/index.html");
		return CaldeBexPayUrl;
	}

	public void setCaldeBexPayUrl(String caldeBexPayUrl) {
		CaldeBexPayUrl = caldeBexPayUrl;
		putString("CaldeBexPayUrl", CaldeBexPayUrl);
	}

	private String CaldeBexOnLineUrl = ""; // 优特在线地址

	public String getCaldeBexOnLineUrl() {
		CaldeBexOnLineUrl = getString("CaldeBexOnLineUrl", "");
		return CaldeBexOnLineUrl;
	}

	public void setCaldeBexOnLineUrl(String caldeBexOnLineUrl) {
		CaldeBexOnLineUrl = caldeBexOnLineUrl;
		putString("CaldeBexOnLineUrl", CaldeBexOnLineUrl);
	}

	private String VipRechargeCard = ""; // svip现金卡字段列表

	public String getVipRechargeCard() {
		VipRechargeCard = getString("VipRechargeCard", "");
		return VipRechargeCard;
	}

	public void setVipRechargeCard(String vipRechargeCard) {
		VipRechargeCard = vipRechargeCard;
		putString("VipRechargeCard", VipRechargeCard);
	}

	HomeActivityIndexBean ActivityIndexBean = null;

	public HomeActivityIndexBean getActivityIndexBean() {
		// A new bean is built on every call. Empty stored text returns it with its constructor
		// values, and malformed text throws in the JSONObject constructor, is caught, and returns
		// the same empty bean.
		ActivityIndexBean = new HomeActivityIndexBean("", "");
		try {
			String data = getString("ActivityIndexBean", "");
			if (!TextUtils.isEmpty(data)) {
				JSONObject mJsonObject = new JSONObject(data);
				ActivityIndexBean.setStartupPageImg(mJsonObject
						.optString("StartupPageImg"));
				ActivityIndexBean.setStartupPageUrl(mJsonObject
						.optString("StartupPageUrl"));
				// Falls back to 0 when the key is missing or not a number.
				ActivityIndexBean.setStartupPageShowShare(mJsonObject
						.optInt("StartupPageShowShare", 0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ActivityIndexBean;
	}

	/**
	 * Stores the raw text unparsed; it is only parsed when getActivityIndexBean reads it back.
	 */
	public void setActivityIndexBean(String data) {
		putString("ActivityIndexBean", data);
	}

	public int getIsSpeakOrderState() {
		isSpeakOrderState = getInt("isSpeakOrderState", 1);
		return isSpeakOrderState;
	}

	public void setIsSpeakOrderState(int isSpeakOrder) {
		isSpeakOrderState = isSpeakOrder;
		putInt("isSpeakOrderState", isSpeakOrderState);
	}

	public double getSurplusInvoiceMoney() {
		SurplusInvoiceMoney = getDouble("SurplusInvoiceMoney", 0.0);
		return SurplusInvoiceMoney;
	}

	public void setSurplusInvoiceMoney(double surplusInvoiceMoney) {
		SurplusInvoiceMoney = surplusInvoiceMoney;
		putDouble("SurplusInvoiceMoney", SurplusInvoiceMoney);
	}

	public double getMinInvoiceMoney() {
		MinInvoiceMoney = getDouble("MinInvoiceMoney", 0.0);
		return MinInvoiceMoney;
	}

	public void setMinInvoiceMoney(double minInvoiceMoney) {
		MinInvoiceMoney = minInvoiceMoney;
		putDouble("MinInvoiceMoney", MinInvoiceMoney);
	}

	public double getMaxInvoiceMoney() {
		MaxInvoiceMoney = getDouble("MaxInvoiceMoney", 0.0);
		return MaxInvoiceMoney;
	}

	public void setMaxInvoiceMoney(double maxInvoiceMoney) {
		MaxInvoiceMoney = maxInvoiceMoney;
		putDouble("MaxInvoiceMoney", MaxInvoiceMoney);
	}

	public int getIsOpenCarryHotBox() {
		IsOpenCarryHotBox = getInt("IsOpenCarryHotBox", 1);
		return IsOpenCarryHotBox;
	}

	public void setIsOpenCarryHotBox(int openCarryHotBox) {
		IsOpenCarryHotBox = openCarryHotBox;
		putInt("IsOpenCarryHotBox", IsOpenCarryHotBox);
	}

	List<RedPacketItem> redPacketItems = null;

	public void setRedPacketItems(String requestData) {
		putString("RedPacketItems", requestData);
		// Clearing the cache makes the next getRedPacketItems re-parse the text just stored.
		redPacketItems = null;
	}

	public List<RedPacketItem> getRedPacketItems() {
		// Parsed once and then returned by reference, so callers, removeOpenedRedPacketItem and
		// SaveRedPacketItems all act on the same list.
		if (redPacketItems == null) {
			redPacketItems = new ArrayList<RedPacketItem>();
			String result = getString("RedPacketItems", "");
			RedPacketItem.ParseJSON(result, redPacketItems);
		}
		return redPacketItems;
	}

	private RedPcketPropetryBean mRedPcketPropetryBean = null;

	public RedPcketPropetryBean getRedPcketPropetryBean() {
		if (mRedPcketPropetryBean == null) {
			String result = getString("RedPcketPropetryBean", "");
			mRedPcketPropetryBean = RedPcketPropetryBean
					.parseFromString(result);
		}
		return mRedPcketPropetryBean;
	}

	public void UpdateRedPcketPropetryBean(RedPcketPropetryBean mBean) {
		// Writes the bean's JSON but, unlike setRedPcketPropetryBean, keeps mRedPcketPropetryBean,
		// so the cached object is still returned afterwards.
		putString("RedPcketPropetryBean", mBean.toJsonObject());
	}

	public void setRedPcketPropetryBean(String requestData) {
		putString("RedPcketPropetryBean", requestData);
		mRedPcketPropetryBean = null;
	}

	public void removeOpenedRedPacketItem(String PacketID) {
		if (!TextUtils.isEmpty(PacketID)) {
			// Only the in-memory list is searched; if getRedPacketItems has not run since the last
			// setRedPacketItems, redPacketItems is null and the search is skipped.
			if (redPacketItems != null && redPacketItems.size() > 0) {
				for (int i = 0; i < redPacketItems.size(); i++) {
					RedPacketItem item = redPacketItems.get(i);
					if (item != null) {
						if (item.getRedPacketId().equals(PacketID)) {
							// Removes the first match and writes the shortened list back at once;
							// returning here skips the property-bean check below.
							redPacketItems.remove(i);
							SaveRedPacketItems();
							return;
						}
					}
				}
			}
			// Runs when no list entry matched. For example, with list ids A and B, a bean id of C
			// and a PacketID of C, nothing is removed, but the stored list is replaced with empty
			// text and its cache is cleared.
			if (PacketID.equals(getRedPcketPropetryBean().getRedPacketId())) {
				setRedPacketItems("");
			}
		}

	}

	/**
	 * Writes the whole cached list as [{RedPacketId, RedPacketType}]. A null list stores an empty
	 * array "[]".
	 */
	public void SaveRedPacketItems() {
		JSONArray mArray = new JSONArray();
		try {
			if (mArray != null && redPacketItems != null) {
				for (int i = 0; i < redPacketItems.size(); i++) {
					// Each item is stored in the form that RedPacketItem.ParseJSON reads back.
					RedPacketItem item = redPacketItems.get(i);
					JSONObject mObject = new JSONObject();
					mObject.put("RedPacketId", item.getRedPacketId());
					mObject.put("RedPacketType", item.getRedPacketType());
					mArray.put(mObject);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.putString("RedPacketItems", mArray.toString());
	}

}
