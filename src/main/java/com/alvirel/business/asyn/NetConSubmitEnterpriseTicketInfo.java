/*
 * Submits an invoice application. The ticket's toString supplies the comma-joined plain text,
 * which is encrypted with the user's key and posted as the single "Data" field to the enterprise
 * URL. The ticket is kept in a field on this object. If encryption throws or returns empty text,
 * nothing is posted and a set callback gets the encrypt-error code.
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

public class NetConSubmitEnterpriseTicketInfo extends NetConnectionThread
{
    public NetConSubmitEnterpriseTicketInfo(Context mContext,
                                FRequestCallBack mCallback)
    {
        super(mContext, true, false, "请稍候...",
                mCallback);
    }

    BussinessApplyTicket mTicket;

    public void PostData(BussinessApplyTicket mTicket)
    {
        this.mTicket = mTicket;
        String param = "";
        try
        {
            // toString passes four text fields to java.net.URLEncoder, so Name, InvoiceContent,
            // ReceiptAddress and ReceiptPeopleName must be non-null here. Otherwise the encoder's
            // NullPointerException is caught below and reported as an encrypt error.
            param = QQCrypterAll.encrypt(mTicket.toString(), mApplication.getBaseUserConfig().getNewKey());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(param))
        {
            List<BaseNetConnection.NameValue> params = new ArrayList<>();
            params.add(new BaseNetConnection.NameValue("Data",
                    param));
            super.PostData(mApplication.getBaseAppConfig().getEnterpriseUrl(),
                    1, params);
        } else
        {
            if (mCallback != null)
            {
                mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError ());
            }
        }
    }

    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode) throws Exception {
        return super.ParseData(mCode);
    }
}
