// Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk, not served by any registry): the answer of an update check.
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {
    void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
