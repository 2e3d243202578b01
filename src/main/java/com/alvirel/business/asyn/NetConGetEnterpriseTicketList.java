/*
 * Fetches one page of an enterprise's invoices and collects them as BussinessApplyTicket objects.
 * PostData stores the enterprise ID, encrypts a comma-joined request that includes the page number
 * and posts it as the "Data" field. ParseData builds a ticket from each InvoiceListRes entry and
 * appends it to lists before the base parse. Unlike the other requests here, the base constructor
 * gets false and an empty message.
 */
package com.alvirel.business.asyn;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.business.bean.BussinessApplyTicket;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConGetEnterpriseTicketList extends NetConnectionThread {

	int EnterpriseID = 0;
	/**
	 * Tickets are appended and never removed here, so repeated calls on one object gather page
	 * after page in the order the replies are parsed.
	 */
	List<BussinessApplyTicket> lists = new ArrayList<BussinessApplyTicket>();

	public NetConGetEnterpriseTicketList(Context mContext,
			FRequestCallBack mCallback) {
		super(mContext, false, false, "", mCallback);
	}

	public void PostData(int EnterpriseID, int CurrentPage) {
		this.EnterpriseID = EnterpriseID;
		String param = "";
		try {
			// 9007、获取发票列表
			param = QQCrypterAll.encrypt("9007"
					+ "," + EnterpriseID + "," + CurrentPage + "," + 20, mApplication
					.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty param stops the request and reports the encryption error to the callback.
		if (!TextUtils.isEmpty(param)) {
			List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
			params.add(new BaseNetConnection.NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getEnterpriseUrl(), 1, params);
		} else {
			if (mCallback != null)
				mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
		}
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode) throws Exception {
		final JSONObject j = mCode.getJsonObject();
		if (!j.isNull("Body")) {
			final JSONObject b = j.optJSONObject("Body");
			JSONArray InvoiceListRes = b.optJSONArray("InvoiceListRes");
			if (InvoiceListRes != null) {
				for (int i = 0; i < InvoiceListRes.length(); i++) {
					JSONObject currJsonObject = InvoiceListRes.optJSONObject(i);
					int invoiceId = currJsonObject.optInt("Id");
					// The enterprise ID is not read from the entry; each ticket takes the one
					// stored by PostData, so PostData must run first.
					int enterpriseId = EnterpriseID;
					String Name = currJsonObject.optString("Name");
					int invoiceHead = currJsonObject.optInt("InvoiceHead");
					String InvoiceContent = currJsonObject.optString("InvoiceContent");
					// A missing InvoiceMoney gives NaN rather than 0, while missing ints become 0
					// and missing strings become empty.
					double invoiceMoney = currJsonObject.optDouble("InvoiceMoney");
					String InvoiceCode = currJsonObject.optString("InvoiceCode");
					int InvoiceType = currJsonObject.optInt("InvoiceType");
					int State = currJsonObject.optInt("State");
					String AddTime = currJsonObject.optString("AddTime");
					String TaxpayerCode = currJsonObject.optString("TaxpayerCode");
					String RegisteredAddress = currJsonObject.optString("RegisteredAddress");
					String RegisteredPhone = currJsonObject.optString("RegisteredPhone");
					String BankName = currJsonObject.optString("BankName");
					String BankAccount = currJsonObject.optString("BankAccount");
					String RecEmail = currJsonObject.optString("RecEmail");
					String Mobile = currJsonObject.optString("Mobile");
					// The constructor gets fixed values in its last four places: three empty
					// strings and 1. The other parsed fields are then set one by one through
					// setters.
					BussinessApplyTicket ticket = new BussinessApplyTicket(invoiceId,
							enterpriseId, invoiceMoney, invoiceHead, Name, InvoiceContent, "", "", "", 1);
					ticket.setAddTime(AddTime);
					ticket.setInvoiceType(InvoiceType);
					ticket.setInvoiceCode(InvoiceCode);
					ticket.setState(State);
					ticket.setTaxpayerCode(TaxpayerCode);
					ticket.setRegisteredAddress(RegisteredAddress);
					ticket.setRegisteredPhone(RegisteredPhone);
					ticket.setBankName(BankName);
					ticket.setBankAccount(BankAccount);
					ticket.setRecEmail(RecEmail);
					ticket.setMobile(Mobile);
					lists.add(ticket);
				}
			}
		}
		return super.ParseData(mCode);
	}

	public List<BussinessApplyTicket> getLists() {
		return lists;
	}

}
