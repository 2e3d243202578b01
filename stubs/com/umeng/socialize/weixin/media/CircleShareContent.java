// Stand-in for Umeng share and sign-in (com.umeng.socialize, not served by any registry): share content for WeChat (older API).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
