/*
 * Submits a verification code with a phone number and an action value, using the same encrypted
 * single "Data" field as the login request but with a "1003," prefix. Only when Action is 1 is a
 * response Body passed to NetconnectionLogin.ParseLoginData, after which the phone is stored as
 * the user phone. In that case onPostExecute also calls InitQiYu on success when isDirectlyCity
 * holds. Other actions only run base parsing, and the owned NetConGetCityConfig is stopped and
 * cleared with this thread.
 */
package com.alvirel.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConGetCityConfig;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetconnectionSubmitCode extends NetConnectionThread {

    /**
     * Set by PostData and read again when the response is parsed and finished; the value 1 selects
     * the login handling.
     */
    int Action;
    String ValidateCode;
    private String userPhone;
    NetConGetCityConfig getCityConfig = new NetConGetCityConfig(mContext, null);

    public NetconnectionSubmitCode(Context inContext,
                                   FRequestCallBack inCallback) {
        super(inContext, true, false, "正在验证，请稍候...", inCallback);
    }

    public void PostData(String userPhone, int Action, String inValidateCode) {
        this.userPhone = userPhone;
        this.Action = Action;
        this.ValidateCode = inValidateCode;

        String _Str = null;
        try {
            // For example, phone 13800000000, action 1 and code 1234 give
            // "1003,13800000000,1,1234" before encryption.
            _Str = QQCrypterAll.encrypt("1003," + userPhone
                            + "," + Action
                            + "," + inValidateCode,

                    "CRYPT_KEY_PLACEHOLDER");// 加密段
        } catch (Exception e) {
            // The exception is swallowed and _Str stays null, so the callback receives an encrypt
            // error and nothing is posted.
            e.printStackTrace();
        }


        if (_Str != null) {
            List<NameValue> _ValueList = new ArrayList<NameValue>();
            _ValueList.add(new NameValue("Data", _Str));
            super.PostData(mApplication
                    .getBaseAppConfig().getBaseUrl(), 1, _ValueList);
        } else {
            if (mCallback != null) {
                mCallback.onFailure(this,
                        BaseNetConnection.ResponseCode
                                .getEncryptError());
            }
        }
    }

    @Override
    protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
        JSONObject _JSonObject = mCode.getJsonObject();
        if (!_JSonObject.isNull("Body")) {
            JSONObject jsonObject = new JSONObject(_JSonObject.getString("Body"));
            // Action is read when the response arrives, so a later PostData on the same instance
            // changes how an earlier response is handled.
            if (Action == 1) {
                NetconnectionLogin.ParseLoginData(mApplication, jsonObject, true, getCityConfig);
                mApplication.getBaseUserConfig().setUserPhone(userPhone);
            }
        }
        return super.ParseData(mCode);
    }

    @Override
    protected void onPostExecute(ResponseCode mCode) {
        super.onPostExecute(mCode);
        // Action is checked before the result, so only action 1 leads to InitQiYu.
        if (Action == 1 && IsResultSuccess(mCode)) {
            if (Utility.isDirectlyCity(mApplication, null)) {
                mApplication.getBaseAppFunction().InitQiYu();
            }
        }
    }

    @Override
    public void StopThread() {
        // The city config request is stopped before this thread stops, and clearing the field
        // keeps a repeated StopThread call harmless.
        if (getCityConfig != null) {
            getCityConfig.StopThread();
            getCityConfig = null;
        }
        super.StopThread();
    }

    public int getAction() {
        return Action;
    }

    public String getValidateCode() {
        return ValidateCode;
    }
}
