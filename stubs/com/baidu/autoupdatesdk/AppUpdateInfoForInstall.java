// Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk, not served by any registry): an update package already downloaded.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
    private String installPath;

    public String getInstallPath() {
        return installPath;
    }
}
