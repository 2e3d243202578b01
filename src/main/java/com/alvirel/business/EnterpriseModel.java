/*
 * Data holder for one enterprise the user belongs to: its name, numeric ID and a 0/1 flag for
 * whether the user manages it.
 */
package com.alvirel.business;

public class EnterpriseModel {
	/**
	 * 企业名称
	 */
	String EnterpriseName;
	/**
	 * 企业ID
	 */
	int EnterpriseID;

	public String getEnterpriseName() {
		return EnterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.EnterpriseName = enterpriseName;
	}

	public int getEnterpriseID() {
		return EnterpriseID;
	}

	public void setEnterpriseID(int enterprise) {
		this.EnterpriseID = enterprise;
	}

	/**
	 * 是否为当前企业的管理员，0否1是
	 */
	int IsEnterpriseManager;

	public int getIsEnterpriseManager() {
		return IsEnterpriseManager;
	}

	public void setIsEnterpriseManager(int isEnterpriseManager) {
		IsEnterpriseManager = isEnterpriseManager;
	}

}
