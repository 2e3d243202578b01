/*
 * Requests a page of runners linked to the user and turns the reply into MyRunningManItem objects.
 * postData joins a fixed leading code with the relation, page index and page size. It encrypts
 * that text with the user's key and posts it as the single Data field; if encryption fails, the
 * callback gets an encrypt error instead. When the reply arrives, ParseData appends one item per
 * DriverRelationList entry to the list that getList returns.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.customer.req.MyRunningManItem;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取跑男列表
 */
public class NetConnectionGetRunningMan extends NetConnectionThread {

    /**
     * Filled only by ParseData and never cleared, so parsing a second reply on the same instance
     * appends to the earlier items.
     */
    private List<MyRunningManItem> list = new ArrayList<MyRunningManItem>();

    public NetConnectionGetRunningMan(Context mContext,
                                      FRequestCallBack mCallback) {
        super(mContext, false, false, "", mCallback);
    }

    public void postData(String Relation, String pageindex, String pagesize) {
        String param = null;
        try {
            param = QQCrypterAll.encrypt("2039," + Relation + ","
                    + pageindex + "," + pagesize, mApplication
                    .getBaseUserConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When encrypt throws, param stays null, so this branch is how an encryption failure
        // reaches the caller without any request being sent.
        if (param != null) {
            List<NameValue> params = new ArrayList<NameValue>();
            params.add(new NameValue("Data", param));
            super.PostData(mApplication.getBaseAppConfig().getUserSearchUrl(), 1, params);
        } else {
            if (mCallback != null) {
                mCallback.onFailure(this, ResponseCode.getEncryptError());
            }
        }
    }

    @Override
    protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
        JSONObject object = mCode.getJsonObject();
        if (!object.isNull("Body")) {
            // Body is read as a string and parsed again, so it must hold JSON text. A Body without
            // DriverRelationList makes getJSONArray throw out of ParseData.
            JSONObject jsonObject = new JSONObject(object.getString("Body"));
            JSONArray addresslist = jsonObject.getJSONArray("DriverRelationList");
            for (int i = 0; i < addresslist.length(); i++) {
                JSONObject addrObj = addresslist.getJSONObject(i);
                MyRunningManItem item = new MyRunningManItem();
                item.setRealName(addrObj.optString("RealName", ""));
                item.setJobNumber(addrObj.optString("JobNumber", ""));
                item.setStartLevel(addrObj.optDouble("StarLevel", 0));
                item.setPhoto(addrObj.optString("Photo", ""));
                item.setServiceNum(addrObj.optInt("ServiceNum", 0));
                item.setDriverID(addrObj.optString("DriverID", ""));
                item.setDriverType(addrObj.optInt("DriverType"));
                item.setServiceScore(addrObj.optString("ServiceScore"));
                list.add(item);
            }
        }
        return super.ParseData(mCode);
    }

    public List<MyRunningManItem> getList() {
        return list;
    }

}
