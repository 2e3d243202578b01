// Stand-in for Umeng share and sign-in (com.umeng.socialize, not served by any registry): a platform's sign-in handler (older API). No
// sign-in service is there, so a sign-in result changes nothing.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
    private final SHARE_MEDIA target;

    protected UMSsoHandler(SHARE_MEDIA target) {
        this.target = target;
    }

    public SHARE_MEDIA getTarget() {
        return target;
    }

    /** The activity request code of this platform's sign-in screen. */
    public int getRequestCode() {
        return 5650 + target.ordinal();
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
