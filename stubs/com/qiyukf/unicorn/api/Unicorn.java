// Stand-in for Qiyu customer service (com.qiyukf.unicorn, not served by any registry): a plain stand-in that lets the code run.
// init keeps the app key, setUserInfo keeps the user (null logs out) and reports success; there is
// no customer-service screen here: the app opens its own.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    private static String appKey;
    private static YSFUserInfo userInfo;

    public static synchronized void init(Context context, String key) {
        appKey = key;
    }

    public static synchronized boolean isInit() {
        return appKey != null;
    }

    /**
     * Returns false, with no callback, when init has not run.
     */
    public static boolean setUserInfo(YSFUserInfo info, RequestCallback<Void> callback) {
        synchronized (Unicorn.class) {
            if (appKey == null) {
                return false;
            }
            userInfo = info;
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
        return true;
    }

    public static synchronized YSFUserInfo getUserInfo() {
        return userInfo;
    }
}
