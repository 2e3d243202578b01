/*
 * Uploads the device's push registration ID, together with the client type, to the user URL.
 * PostData builds a comma-separated command string, encrypts it with the user's current key and
 * sends it as the single "Data" field.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import android.content.Context;

import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

public class NetConnectionUpDeviceToken extends NetConnectionThread {
    /**
     * 构造
     */
    public NetConnectionUpDeviceToken(Context mContext, boolean isShowProgress, boolean isCancelable, String waitText, FRequestCallBack mCallback) {
        super(mContext, isShowProgress, isCancelable, waitText, mCallback);
    }

    @Override
    public void PostData() {
        // The base no-argument PostData runs first, before the payload is built.
        super.PostData();
        String param = "";
        try {
            // The plaintext is "2001,<registration id>,<client type>". If encryption throws, the
            // stack trace is printed and param stays the empty string.
            param = QQCrypterAll.encrypt("2001," + mApplication.getPushUtil().getRegistrationId() + "," + mApplication.getBaseSystemConfig().getCtype(),
                    mApplication.getBaseUserConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<NameValue> params = new ArrayList<NameValue>();
        params.add(new NameValue("Data", param));
        super.PostData(mApplication.getBaseAppConfig().getUserUrl(), 1, params);
    }
}
