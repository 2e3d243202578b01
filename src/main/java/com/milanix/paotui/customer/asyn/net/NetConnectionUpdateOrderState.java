/*
 * Submits an order-state update. PostData encrypts the request object's text form with the user's
 * key and posts it as "Data" to the user URL, or reports an encryption error to the callback when
 * encryption fails. The request is kept so getType can report which update type was sent.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.customer.req.CargoOnRoadReq;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

public class NetConnectionUpdateOrderState extends NetConnectionThread {
    CargoOnRoadReq req;

    public NetConnectionUpdateOrderState(Context mContext, FRequestCallBack mCallback) {
        super(mContext, true, false, "正在提交信息，请稍候...", mCallback);
    }

    public void PostData(CargoOnRoadReq req) {
        this.req = req;
        String param = null;
        try {
            // The payload is exactly what CargoOnRoadReq.toString produces.
            param = QQCrypterAll.encrypt(req.toString(), mApplication.getBaseUserConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // param starts as null, so only a thrown encryption error takes the failure branch.
        if (param != null) {
            List<NameValue> params = new ArrayList<NameValue>();
            params.add(new NameValue("Data", param));
            super.PostData(mApplication.getBaseAppConfig().getUserUrl(), 1, params);
        } else {
            // With no callback, the encryption failure is dropped and nothing is sent.
            if (mCallback != null) {
                mCallback.onFailure(this, ResponseCode.getEncryptError());
            }
        }
    }

    public int getType() {
        // Meaningful only after PostData has stored a request.
        return req.getType();
    }
}
