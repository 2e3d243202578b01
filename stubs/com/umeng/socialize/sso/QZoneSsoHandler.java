// Stand-in for Umeng share and sign-in (com.umeng.socialize, not served by any registry): the QZone sign-in handler (older API).
package com.umeng.socialize.sso;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneSsoHandler extends UMSsoHandler {
    /**
     * Ignores the app id and key; the real handler keeps them.
     */
    public QZoneSsoHandler(Context context, String appId, String appKey) {
        super(SHARE_MEDIA.QZONE);
    }
}
