// Stand-in for the older WeChat API com.tencent.mm.sdk (billing, not served by any registry): the WeChat API object.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
