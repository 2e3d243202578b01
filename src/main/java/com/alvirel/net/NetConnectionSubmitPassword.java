package com.alvirel.net;

import android.content.Context;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the password of a phone number: "1022,phone,password". With page type 2 (register) the
 * user is logged in with the new password right after, and the login's answer is the result.
 */
public class NetConnectionSubmitPassword extends NetConnectionThread {

    String Phone;
    String Password;
    int PageType;
    NetconnectionLogin mLogin;

    public NetConnectionSubmitPassword(Context mContext, FRequestCallBack mCallback) {
        super(mContext, true, false, "正在提交，请稍候...", mCallback);
    }

    public void PostData(String Phone, String Password, int PageType) {
        this.Phone = Phone;
        this.Password = Password;
        this.PageType = PageType;
        String param = null;
        try {
            param = QQCrypterAll.encrypt("1022," + Phone + "," + Password,
                    "CRYPT_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (param != null) {
            List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
            params.add(new BaseNetConnection.NameValue("Data", param));
            super.PostData(mApplication.getBaseAppConfig().getBaseUrl(), 1, params);
        } else if (mCallback != null) {
            mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
        }
    }

    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode)
            throws Exception {
        if (PageType == 2) {
            mLogin = new NetconnectionLogin(mContext, null);
            mCode = mLogin.PostDataSyn(Phone, Password);
        }
        return super.ParseData(mCode);
    }

    @Override
    public void StopThread() {
        if (mLogin != null) {
            mLogin.StopThread();
            mLogin = null;
        }
        super.StopThread();
    }
}
