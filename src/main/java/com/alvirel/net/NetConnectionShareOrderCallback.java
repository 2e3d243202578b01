package com.alvirel.net;

import android.content.Context;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the server that an order or a red packet was shared:
 * "2035,OrderID,ShareType,OrderType,PacketType". The order and the packet type stay readable for
 * the caller's clean-up on success.
 */
public class NetConnectionShareOrderCallback extends NetConnectionThread {

    String OrderID;
    String PacketType;

    public NetConnectionShareOrderCallback(Context mContext, FRequestCallBack mCallback) {
        super(mContext, false, false, "", mCallback);
    }

    public void PostData(String OrderID, int ShareType, int OrderType, String PacketType) {
        this.OrderID = OrderID;
        this.PacketType = PacketType;
        String param = null;
        try {
            param = QQCrypterAll.encrypt("2035," + OrderID + "," + ShareType + "," + OrderType
                    + "," + (PacketType == null ? "" : PacketType),
                    mApplication.getBaseUserConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (param != null) {
            List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
            params.add(new BaseNetConnection.NameValue("Data", param));
            super.PostData(mApplication.getBaseAppConfig().getUserUrl(), 1, params);
        } else if (mCallback != null) {
            mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
        }
    }

    public String getOrderID() {
        return OrderID;
    }

    public String getPacketType() {
        return PacketType;
    }
}
