/*
 * Reads the order-screen texts of a city from a JSON object in one static step and exposes them
 * read-only. There are no setters and no public constructor call elsewhere in this class, so
 * fromJsonObject is the only way a bean gets filled here.
 */
package com.milanix.paotui.customer.model;

import org.json.JSONObject;

/**
 * The texts that a city gives an order type (the Body of 2053, kept raw by BaseAppConfig): the
 * names of the order screen's fields and of its buttons.
 */
public class CustomContentBean {

	String RelationLabelName;
	String RemarkName;
	String RemarkDefaultText;
	String ServiceIocationName;
	String ContactNumberName;
	String ServiceTimeName;
	int ServiceTimeType;
	String CostText;
	String AddPriceBtnText;

	/** null when there is no object to read */
	public static CustomContentBean fromJsonObject(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		// A new bean is built on every call, so nothing is shared between results.
		CustomContentBean bean = new CustomContentBean();
		// optString gives "" and optInt gives 0 for a missing key. A partial object therefore
		// still yields a bean, and its missing texts are empty rather than null.
		bean.RelationLabelName = jo.optString("RelationLabelName");
		bean.RemarkName = jo.optString("RemarkName");
		bean.RemarkDefaultText = jo.optString("RemarkDefaultText");
		// The key is spelled ServiceIocationName, the same as the field. A JSON key spelled any
		// other way reads as empty.
		bean.ServiceIocationName = jo.optString("ServiceIocationName");
		bean.ContactNumberName = jo.optString("ContactNumberName");
		bean.ServiceTimeName = jo.optString("ServiceTimeName");
		bean.ServiceTimeType = jo.optInt("ServiceTimeType");
		bean.CostText = jo.optString("CostText");
		bean.AddPriceBtnText = jo.optString("AddPriceBtnText");
		return bean;
	}

	public String getRelationLabelName() {
		return RelationLabelName;
	}

	public String getRemarkName() {
		return RemarkName;
	}

	public String getRemarkDefaultText() {
		return RemarkDefaultText;
	}

	public String getServiceIocationName() {
		return ServiceIocationName;
	}

	public String getContactNumberName() {
		return ContactNumberName;
	}

	public String getServiceTimeName() {
		return ServiceTimeName;
	}

	public int getServiceTimeType() {
		return ServiceTimeType;
	}

	public String getCostText() {
		return CostText;
	}

	public String getAddPriceBtnText() {
		return AddPriceBtnText;
	}
}
