package com.alvirel.net;

import android.content.Context;
import android.view.View;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.ShopAddrList;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Saves a list of addresses (request code 6002: the URL-encoded JSON array of the items). The
 * server answers the new ids in Body.AddressIDList; the first is kept. Type, position and view
 * are the caller's own marks (4 collect, 5 uncollect), handed back unchanged.
 */
public class NetConnectionSubmitShopAddress extends NetConnectionThread {

    int Type;
    int Position;
    View SelectView;
    long AddressID;

    public NetConnectionSubmitShopAddress(Context mContext, FRequestCallBack mCallback) {
        super(mContext, true, false, "正在提交，请稍候...", mCallback);
    }

    public void PostData(List<ShopAddrList> shopAddrLists) {
        String param = null;
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < shopAddrLists.size(); i++) {
                array.put(i, DeviceUtils.changeJson(shopAddrLists.get(i)));
            }
            param = QQCrypterAll.encrypt("6002," + Utility.URLEncoder(array.toString()),
                    mApplication.getBaseUserConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (param != null) {
            List<NameValue> params = new ArrayList<NameValue>();
            params.add(new NameValue("Data", param));
            super.PostData(mApplication.getBaseAppConfig().getBussinessUrl(), 1, params);
        } else if (mCallback != null) {
            mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
        }
    }

    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode)
            throws Exception {
        JSONObject jo = mCode.getJsonObject();
        if (!jo.isNull("Body")) {
            JSONObject body = new JSONObject(jo.getString("Body"));
            JSONArray ids = new JSONArray(body.optString("AddressIDList", "[]"));
            if (ids.length() > 0) {
                AddressID = ids.optLong(0);
            }
        }
        return super.ParseData(mCode);
    }

    public long getAddressID() {
        return AddressID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public View getSelectView() {
        return SelectView;
    }

    public void setSelectView(View selectView) {
        SelectView = selectView;
    }
}
