// Stand-in for Umeng share and sign-in (com.umeng.socialize, not served by any registry): the share and sign-in platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
