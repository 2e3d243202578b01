/*
 * Loads the full details of one invoice into a ticket object that the caller supplies. PostData
 * keeps that object, builds the request from its enterprise and invoice IDs, encrypts it with the
 * user key and posts it as the "Data" field. ParseData then writes every Body field onto the same
 * object, which getResultApplyTicket returns. Because the caller's object is changed in place,
 * every other holder of that reference sees the new values.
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

import org.json.JSONObject;

public class NetConGetEnterpriseTicketInfo  extends  NetConnectionThread{

	/**
	 * Set only by PostData, so PostData must run before a reply is parsed.
	 */
	BussinessApplyTicket resultApplyTicket;
	public NetConGetEnterpriseTicketInfo(Context mContext,
			FRequestCallBack mCallback) {
		super(mContext, true, false, "请稍候...", mCallback);
	}
	public void PostData(BussinessApplyTicket mTicket){
		this.resultApplyTicket = mTicket;
		String param = "";
		try {
			//9008、获取发票信息
			param = QQCrypterAll.encrypt(  "9008" + ","
					+ mTicket.getEnterpriseId() + "," + mTicket.getInvoiceId(), mApplication
					.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If encryption failed, param is empty, nothing is posted and the callback gets the
		// encryption error.
		if (!TextUtils.isEmpty(param)) {
			List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
			params.add(new BaseNetConnection.NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig()
					.getEnterpriseUrl(), 1, params);
		} else {
			if (mCallback != null)
				mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
		}
	}
	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode) throws Exception {
		final JSONObject j = mCode.getJsonObject();
		// With no Body, the ticket keeps the values it was sent with. Otherwise each field is
		// overwritten, even those missing from the reply, which become 0, an empty string, or NaN
		// for InvoiceMoney.
		if (!j.isNull("Body")) {
			final JSONObject b = j.optJSONObject("Body");
			// The InvoiceId from the reply replaces the one used to build the request.
			int InvoiceId = b.optInt("InvoiceId");
			resultApplyTicket.setInvoiceId(InvoiceId);
			int InvoiceType = b.optInt("InvoiceType");
			resultApplyTicket.setInvoiceType(InvoiceType);
			int invoiceHead = b.optInt("InvoiceHead");
			resultApplyTicket.setInvoiceHead(invoiceHead);
			String  Name = b.optString("Name");
			resultApplyTicket.setName(Name);
			String InvoiceContent = b.optString("InvoiceContent");
			resultApplyTicket.setInvoiceContent(InvoiceContent);
			double invoiceMoney = b.optDouble("InvoiceMoney");
			resultApplyTicket.setInvoiceMoney(invoiceMoney);
			String InvoiceCode = b.optString("InvoiceCode");
			resultApplyTicket.setInvoiceCode(InvoiceCode);
			String ReceiptAddress = b.optString("ReceiptAddress");
			resultApplyTicket.setReceiptAddress(ReceiptAddress);
			String ReceiptPeopleName = b.optString("ReceiptPeopleName");
			resultApplyTicket.setReceiptPeopleName(ReceiptPeopleName);
			String Mobile = b.optString("Mobile");
			resultApplyTicket.setMobile(Mobile);
			String TaxpayerCode = b.optString("TaxpayerCode");
			resultApplyTicket.setTaxpayerCode(TaxpayerCode);
			String RegisteredAddress = b.optString("RegisteredAddress");
			resultApplyTicket.setRegisteredAddress(RegisteredAddress);
			String RegisteredPhone = b.optString("RegisteredPhone");
			resultApplyTicket.setRegisteredPhone(RegisteredPhone);
			String BankName = b.optString("BankName");
			resultApplyTicket.setBankName(BankName);
			String BankAccount = b.optString("BankAccount");
			resultApplyTicket.setBankAccount(BankAccount);
			String RecEmail = b.optString("RecEmail");
			resultApplyTicket.setRecEmail(RecEmail);
		}
		return super.ParseData(mCode);
	}
	public BussinessApplyTicket getResultApplyTicket() {
		return resultApplyTicket;
	}

}
