// Stand-in for Umeng share and sign-in (com.umeng.socialize, not served by any registry): a plain stand-in share service (older API).
// No share service is there, so every share reports failure (a status other than 200) to its
// listener.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMServiceFactory {
    /** Status reported for a share that could not be made. */
    public static final int STATUS_FAILED = -1;

    public static UMSocialService getUMSocialService(String descriptor) {
        return getUMSocialService(descriptor, RequestType.SOCIAL);
    }

    public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
        return new UMSocialService() {
            BaseShareContent content;

            @Override
            public SocializeConfig getConfig() {
                return SocializeConfig.getSocializeConfig();
            }

            @Override
            public void setShareMedia(BaseShareContent shareContent) {
                content = shareContent;
            }

            @Override
            public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
                postShare(context, platform, listener);
            }

            @Override
            public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
                if (listener != null) {
                    listener.onStart();
                    listener.onComplete(platform, STATUS_FAILED, new SocializeEntity());
                }
            }
        };
    }
}
