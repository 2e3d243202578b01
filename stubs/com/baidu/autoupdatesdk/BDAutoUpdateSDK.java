// Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk, not served by any registry): a plain stand-in: no update service is there,
// so a check finds no update, a download fails and there is nothing to install.
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {

    public static void cpUpdateCheck(Context context, CPCheckUpdateCallback callback) {
        cpUpdateCheck(context, callback, false);
    }

    public static void cpUpdateCheck(Context context, CPCheckUpdateCallback callback, boolean silence) {
        if (callback != null) {
            callback.onCheckUpdateCallback(null, null);
        }
    }

    public static void cpUpdateDownload(Context context, AppUpdateInfo info, CPUpdateDownloadCallback callback) {
        if (callback != null) {
            callback.onFail(new IllegalStateException("no update available"), "");
        }
    }

    public static void cpUpdateInstall(Context context, String apkPath) {
    }
}
