// Stand-in for Umeng share and sign-in (com.umeng.socialize, not served by any registry): share content for one platform (older API).
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
