// Stand-in for Umeng share and sign-in (com.umeng.socialize, not served by any registry): the Sina sign-in handler (older API).
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaSsoHandler extends UMSsoHandler {
    public SinaSsoHandler() {
        super(SHARE_MEDIA.SINA);
    }
}
