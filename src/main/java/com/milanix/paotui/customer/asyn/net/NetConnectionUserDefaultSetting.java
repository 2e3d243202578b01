/*
 * Changes one user default setting on the server and then mirrors the change into local
 * configuration. PostData stores the setting and sends "2023,<key>,<value>" encrypted with the
 * user's key. ParseData uses the stored key to pick which local value to update, then hands the
 * response to the base parser. PostData must therefore run before ParseData on the same instance.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;
import android.text.TextUtils;

import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

public class NetConnectionUserDefaultSetting extends NetConnectionThread {

    UserDefaultSetting defaultSetting;

    public NetConnectionUserDefaultSetting(Context mContext, FRequestCallBack mCallback) {
        super(mContext, true, false, "正在设置，请稍候...", mCallback);

    }

    public void PostData(UserDefaultSetting defaultSetting) {
        // The base no-argument PostData runs before the setting is stored and encrypted.
        super.PostData();
        this.defaultSetting = defaultSetting;
        String param = "";
        try {
            param = QQCrypterAll.encrypt("2023," + defaultSetting.getKey() + "," + defaultSetting.getValue(),
                    mApplication.getBaseUserConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty result covers failed encryption, since param starts as the empty string and is
        // left unchanged when encrypt throws.
        if (!TextUtils.isEmpty(param)) {
            List<NameValue> params = new ArrayList<NameValue>();
            params.add(new NameValue("Data", param));
            super.PostData(mApplication.getBaseAppConfig().getUserUrl(),
                    1, params);
        } else {
            if (mCallback != null) {
                mCallback.onFailure(this, ResponseCode.getEncryptError());
            }
        }

    }

    @Override
    protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
        // Key "1" maps to the incubator flag and "2" to the call-me-to-take option; both are
        // stored as the value's decimal text, e.g. 1 becomes "1". Key "3" stores the int directly
        // as the speak-order-state flag. Any other key updates nothing locally.
        if ("1".equals(defaultSetting.getKey())) {
            mApplication.getBaseUserConfig().setIncubator(String.valueOf(defaultSetting.getValue()));
        } else if ("2".equals(defaultSetting.getKey())) {
            //选择叫我拿
            mApplication.getBaseUserConfig().setCallMeWithTake(String.valueOf(defaultSetting.getValue()));
        } else if ("3".equals(defaultSetting.getKey())) {
            //设置动态
            mApplication.getBaseUserInfoConfig().setIsSpeakOrderState(defaultSetting.getValue());
        }

        return super.ParseData(mCode);
    }


    /**
     * One key and value sent to the server. The key is a string code and the value an int;
     * ParseData compares the key with "1", "2" and "3".
     */
    public static class UserDefaultSetting {

        /**
         * 1 表示是否孵化项目【标识 是或者否 0 不孵化  1孵化】
         */
        String key;
        /**
         * 2——标识不同的状态
         * <p>
         * 1：表示第一种状态
         * <p>
         * 0：表示第二种状态
         */

        int value;

        public UserDefaultSetting(String key, int value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }


    }

}
