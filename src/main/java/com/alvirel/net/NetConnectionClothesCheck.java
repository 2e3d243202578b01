/*
 * Sends a state value for an order: a fixed leading field, the order id and the state are joined
 * with commas, encrypted with the user's key from BaseUserConfig, and posted as Data to the user
 * URL. If encryption fails, no request is made and onFailure gets the encrypt-error code on the
 * calling thread.
 */
package com.alvirel.net;

import android.content.Context;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

public class NetConnectionClothesCheck extends NetConnectionThread {

    public NetConnectionClothesCheck(Context mContext, FRequestCallBack mCallback) {
        super(mContext, true, false, "正在提交，请稍候...", mCallback);
    }


    public void PostData(String order_id, int state) {

        String param = null;
        try {
            // For order 88 and state 1 the plaintext is "2069,88,1".
            param = QQCrypterAll.encrypt("2069,"
                            + order_id + "," + state,
                    mApplication.getBaseUserConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (param != null) {
            List<BaseNetConnection.NameValue> mPostData = new ArrayList<BaseNetConnection.NameValue>();
            mPostData.add(new BaseNetConnection.NameValue("Data", param));
            super.PostData(mApplication.getBaseAppConfig()
                    .getUserUrl(), 1, mPostData);
        } else {
            if (mCallback != null) {
                mCallback
                        .onFailure(NetConnectionClothesCheck.this,
                                BaseNetConnection.ResponseCode
                                        .getEncryptError());
            }
        }
    }
}
