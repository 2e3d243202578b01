/*
 * Loads common questions for a given type. PostData sends "1017,<type>,<user id>" encrypted to the
 * base URL. ParseData collects the reply's message, a list of complaint problems and a list of
 * invoice types, which callers read through the getters once the request completes. Each parse
 * appends to the existing lists, which nothing here clears.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetconnectionGetCommonQuestion extends NetConnectionThread {

    /**
     * Holds the reply's Msg text; empty until a reply is parsed.
     */
    private String commonQuestion = "";// 问题

    public String getCommonQuestion() {
        return commonQuestion;
    }

    /**
     * Complaint problems, one map per entry with the keys "Title" and "ReasonID".
     */
    private List<Map<String, String>> lists = new ArrayList<>();

    /**
     * Invoice types, one map per entry holding only "Title".
     */
    private List<Map<String, String>> invoiceTypes = new ArrayList<>();

    public NetconnectionGetCommonQuestion(Context mContext, FRequestCallBack mCallback) {
        // No progress display, cancelable and no wait text, so the load runs without blocking the
        // screen.
        super(mContext, false, true, "", mCallback);
    }

    public void PostData(int type) {
        String param = null;
        try {
            // Unlike the other requests, this one encrypts with a fixed key instead of the user's
            // key, and the user ID goes into the plaintext.
            param = QQCrypterAll.encrypt("1017," + type + "," + mApplication.getBaseUserConfig().getUUserId(),
                    "YOUR_ENCRYPT_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (param != null) {
            List<NameValue> params = new ArrayList<NameValue>();
            params.add(new NameValue("Data", param));
            super.PostData(mApplication.getBaseAppConfig().getBaseUrl(),
                    1, params);
        } else {
            if (mCallback != null) {
                mCallback.onFailure(this, ResponseCode.getEncryptError());
            }
        }


    }

    @Override
    protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
        JSONObject jsonObject = mCode.getJsonObject();
        commonQuestion = jsonObject.optString("Msg");
        // The server's Msg replaces the response message so the callback sees it; optString yields
        // "" when Msg is absent.
        mCode.setMessage(commonQuestion);
        // 解析json 得到问题列表
        if (!jsonObject.isNull("Body")) {
            JSONObject bodyJsonObject = jsonObject.optJSONObject("Body");
            if (bodyJsonObject != null) {
                //投诉问题
                JSONArray array = bodyJsonObject.optJSONArray("Problemlist");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // Each problem object contributes its "Problem" text as Title and its "id"
                        // as ReasonID, both read as strings, so absent fields become "".
                        JSONObject object = array.getJSONObject(i);
                        Map<String, String> itemMap = new HashMap<String, String>();
                        itemMap.put("Title", object.optString("Problem"));
                        itemMap.put("ReasonID", object.optString("id"));
                        lists.add(itemMap);
                    }
                }
                //发票类型
                JSONArray array1 = bodyJsonObject.optJSONArray("InvoiceType");
                if (array1 != null) {
                    for (int i = 0; i < array1.length(); i++) {
                        Map<String, String> itemMap = new HashMap<String, String>();
                        // Invoice types arrive as plain array items; e.g. ["A","B"] yields two
                        // maps, with Title "A" and Title "B".
                        itemMap.put("Title", array1.getString(i));
                        invoiceTypes.add(itemMap);
                    }
                }
            }
        }
        return super.ParseData(mCode);
    }

    /**
     * 返回所有问题列表
     */
    public List<Map<String, String>> getLists() {
        return lists;
    }

    public List<Map<String, String>> getInvoiceTypes() {
        return invoiceTypes;
    }
}
