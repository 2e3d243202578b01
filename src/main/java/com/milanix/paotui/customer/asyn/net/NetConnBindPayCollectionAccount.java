/*
 * Sends the encrypted 2040 request to the user server to bind a collection account. The type,
 * account and name are kept on the instance before sending, so the callback can read back through
 * the getters what was submitted. When encryption fails, the callback's onFailure gets the encrypt
 * error.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the account that collected money is paid into: "2040,type,number,name", with number and
 * name URL-encoded. The values sent stay readable, so the caller can store them on success.
 */
public class NetConnBindPayCollectionAccount extends NetConnectionThread {

    /**
     * The three fields are stored at the start of PostData, even when encryption then fails.
     */
    int Type;
    String CollectingAccount;
    String CollectingName;

    public NetConnBindPayCollectionAccount(Context mContext, FRequestCallBack mCallback) {
        super(mContext, true, false, "正在提交账号...", mCallback);
    }

    public void PostData(int Type, String CollectingAccount, String CollectingName) {
        this.Type = Type;
        this.CollectingAccount = CollectingAccount;
        this.CollectingName = CollectingName;
        String param = null;
        try {
            // Type is written as decimal text, e.g. 1. The account and name are URL-encoded before
            // the line is encrypted with the user's key.
            param = QQCrypterAll.encrypt("2040," + Type + ","
                            + Utility.URLEncoder(CollectingAccount) + ","
                            + Utility.URLEncoder(CollectingName),
                    mApplication.getBaseUserConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (param != null) {
            List<NameValue> params = new ArrayList<NameValue>();
            params.add(new NameValue("Data", param));
            super.PostData(mApplication.getBaseAppConfig().getUserUrl(), 1, params);
        } else if (mCallback != null) {
            mCallback.onFailure(this, ResponseCode.getEncryptError());
        }
    }

    public int getType() {
        return Type;
    }

    public String getCollectingAccount() {
        return CollectingAccount;
    }

    public String getCollectingName() {
        return CollectingName;
    }
}
