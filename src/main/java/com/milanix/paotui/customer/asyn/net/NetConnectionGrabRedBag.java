/*
 * Sends a request to claim a red packet, identified by its ID and type. postData encrypts a fixed
 * leading code with the ID and type using the user's key and posts it to the user URL as the Data
 * field. If encryption fails, the callback gets an encrypt error instead.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢红包
 */
public class NetConnectionGrabRedBag extends NetConnectionThread {

    public NetConnectionGrabRedBag(Context mContext, FRequestCallBack mCallback) {
        super(mContext, true, false, "正在交互，请稍候...", mCallback);
    }

    public void postData(String redPacketID,String redPacketType) {
        String param = null;
        try {
            param = QQCrypterAll.encrypt("2051,"+redPacketID+","+redPacketType, mApplication
                    .getBaseUserConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (param != null) {
            List<NameValue> params = new ArrayList<NameValue>();
            params.add(new NameValue("Data", param));
            super.PostData(mApplication.getBaseAppConfig().getUserUrl(), 1, params);
        } else {
            if (mCallback != null) {
                mCallback.onFailure(this, ResponseCode.getEncryptError());
            }
        }
    }

    @Override
    protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
        // No reply fields are read here; the base parser's result is returned as it is.
        return super.ParseData(mCode);
    }
}
