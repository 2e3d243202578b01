package com.alvirel.net;

import android.content.Context;

import com.alvirel.bean.ThirdLoginBean;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.NetConGetCityConfig;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Logs in with a third-party account and the SMS code sent to the phone (request code 1020,
 * ThirdLoginBean). The answer is a login answer and is stored like one.
 */
public class NetConnectionThirdLogin extends NetConnectionThread {

    ThirdLoginBean mLoginBean;
    NetConGetCityConfig getCityConfig = new NetConGetCityConfig(mContext, null);

    public NetConnectionThirdLogin(Context mContext, FRequestCallBack mCallback) {
        super(mContext, true, false, "正在登录，请稍候...", mCallback);
    }

    public void PostData(ThirdLoginBean mLoginBean) {
        this.mLoginBean = mLoginBean;
        String param = null;
        try {
            param = QQCrypterAll.encrypt(mLoginBean.toString(), "CRYPT_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (param != null) {
            List<NameValue> params = new ArrayList<NameValue>();
            params.add(new NameValue("Data", param));
            super.PostData(mApplication.getBaseAppConfig().getBaseUrl(), 1, params);
        } else if (mCallback != null) {
            mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
        }
    }

    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode)
            throws Exception {
        JSONObject jo = mCode.getJsonObject();
        if (!jo.isNull("Body")) {
            NetconnectionLogin.ParseLoginData(mApplication, new JSONObject(jo.getString("Body")),
                    true, getCityConfig);
            mApplication.getBaseUserConfig().setUserPhone(mLoginBean.getMobile());
        }
        return super.ParseData(mCode);
    }

    @Override
    public void StopThread() {
        if (getCityConfig != null) {
            getCityConfig.StopThread();
            getCityConfig = null;
        }
        super.StopThread();
    }
}
