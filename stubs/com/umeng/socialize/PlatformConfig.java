// Stand-in for Umeng share and sign-in (com.umeng.socialize, not served by any registry): the app keys of the platforms (newer API).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<SHARE_MEDIA, String> appIds = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);

    /**
     * The secret is ignored here; the real config keeps it for WeChat sign-in.
     */
    public static synchronized void setWeixin(String appId, String appSecret) {
        appIds.put(SHARE_MEDIA.WEIXIN, appId);
        appIds.put(SHARE_MEDIA.WEIXIN_CIRCLE, appId);
    }

    public static synchronized void setQQZone(String appId, String appKey) {
        appIds.put(SHARE_MEDIA.QQ, appId);
        appIds.put(SHARE_MEDIA.QZONE, appId);
    }

    public static synchronized void setSinaWeibo(String appKey, String appSecret) {
        appIds.put(SHARE_MEDIA.SINA, appKey);
    }
}
