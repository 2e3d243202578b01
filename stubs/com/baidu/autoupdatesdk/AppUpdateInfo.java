// Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk, not served by any registry): an update that the check found.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
}
