// Stand-in for the older WeChat API com.tencent.mm.sdk (billing, not served by any registry): a request handed to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
