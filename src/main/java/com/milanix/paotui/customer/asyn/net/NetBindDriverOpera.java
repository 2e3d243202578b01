/*
 * Encrypts a comma-joined request headed by 2026 with the user's new key and posts it as the only
 * "Data" form field to the user URL. If encryption throws, nothing is sent and the callback, when
 * present, gets onFailure with the encrypt-error code. Position is stored for the caller and is
 * never read by the request itself.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects, blocks or releases a courier: "2026,driverId,relation,actionType". The list row it
 * was started from is kept, so the caller can remove that row on success.
 */
public class NetBindDriverOpera extends NetConnectionThread {

    int Position;

    public NetBindDriverOpera(Context mContext, FRequestCallBack mCallback) {
        super(mContext, true, false, "正在提交，请稍候...", mCallback);
    }

    public void PostData(String driverId, String relation, String actionType) {
        String param = null;
        try {
            param = QQCrypterAll.encrypt("2026," + driverId + "," + relation + "," + actionType,
                    mApplication.getBaseUserConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // param stays null only when encrypt threw, since the catch just prints the trace.
        if (param != null) {
            List<NameValue> params = new ArrayList<NameValue>();
            params.add(new NameValue("Data", param));
            super.PostData(mApplication.getBaseAppConfig().getUserUrl(), 1, params);
        } else if (mCallback != null) {
            mCallback.onFailure(this, ResponseCode.getEncryptError());
        }
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }
}
