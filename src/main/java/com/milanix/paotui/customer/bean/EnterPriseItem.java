/*
 * Holds one enterprise entry of the user: its id, name and manager flag, with plain getters and
 * setters. The defaults of 0 and "" mean an item nobody has filled reads as no enterprise.
 */
package com.milanix.paotui.customer.bean;

/**
 * One enterprise account of the user, as kept in BaseAppConfig ("EnterpriseList" of the login and
 * user info answers).
 */
public class EnterPriseItem {
	/** 企业ID, 0 when the user has none */
	private int EnterpriseID = 0;
	/** 企业名称 */
	private String EnterpriseName = "";
	/** 是否是企业管理员 */
	private int IsEnterpriseManager = 0;

	public int getEnterpriseID() {
		return EnterpriseID;
	}

	public void setEnterpriseID(int enterpriseID) {
		EnterpriseID = enterpriseID;
	}

	public String getEnterpriseName() {
		return EnterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		EnterpriseName = enterpriseName;
	}

	public int getIsEnterpriseManager() {
		return IsEnterpriseManager;
	}

	public void setIsEnterpriseManager(int isEnterpriseManager) {
		IsEnterpriseManager = isEnterpriseManager;
	}
}
