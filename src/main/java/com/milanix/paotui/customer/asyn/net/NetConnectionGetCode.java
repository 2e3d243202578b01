/*
 * Requests an SMS code. PostData encrypts GetCodeReq's comma-joined string with a fixed key and
 * posts it to the base URL, or reports an encryption error to the callback. ParseData keeps the
 * Body's Content value as SmsCode. The validate type from the request is kept so callers can read
 * it afterwards.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import android.content.Context;
import android.text.TextUtils;

import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetConnectionGetCode extends NetConnectionThread {

    /**
     * Stays "" when the response has no Body or the Body has no Content.
     */
    private String SmsCode = "";
    private int ValidateType;

    public NetConnectionGetCode(Context mContext, FRequestCallBack mCallback) {
        super(mContext, true, true, "正在交互，请稍候...", mCallback);
    }

    public void PostData(GetCodeReq req) {
        super.PostData();
        // Recorded before encryption, so getValidateType reflects the last request even if that
        // request is never sent.
        ValidateType = req.getValidateType();

        String param = "";
        try {
            param = QQCrypterAll.encrypt(req.toString(),
                    "uumoney111111");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty result, whether from a thrown exception or an empty cipher, is treated as an
        // encryption failure.
        if (!TextUtils.isEmpty(param)) {
            List<NameValue> params = new ArrayList<NameValue>();
            params.add(new BaseNetConnection.NameValue("Data", param));
            super.PostData(mApplication.getBaseAppConfig().getBaseUrl(),
                    1, params);
        } else {
            if (mCallback != null) {
                mCallback.onFailure(this,
                        BaseNetConnection.ResponseCode.getEncryptError());
            }
        }

    }

    @Override
    protected BaseNetConnection.ResponseCode ParseData(
            BaseNetConnection.ResponseCode mCode) throws Exception {
        JSONObject object = mCode.getJsonObject();
        if (!object.isNull("Body")) {
            JSONObject jo = new JSONObject(object.getString("Body"));
            SmsCode = jo.optString("Content", "");
        }
        return super.ParseData(mCode);
    }

    public String getSmsCode() {
        return SmsCode;
    }

    public int getValidateType() {
        return ValidateType;
    }

    /**
     * Request payload whose toString is the plain text that gets encrypted; bizCode 3, a phone
     * string p and validate type 1 give "1002,3,p,1".
     */
    public static class GetCodeReq {

        private int BizCode;
        private String ReceivePhone;
        private int ValidateType;

        public GetCodeReq(int bizCode, String receivePhone, int validateType) {
            BizCode = bizCode;
            ReceivePhone = receivePhone;
            ValidateType = validateType;
        }

        @Override
        public String toString() {
            return "1002," + BizCode + "," + ReceivePhone + "," + ValidateType;
        }

        public int getValidateType() {
            return ValidateType;
        }

        public void setValidateType(int validateType) {
            ValidateType = validateType;
        }
    }

}
