// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, not served).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** False when the request cannot be handed to WeChat. */
    boolean sendReq(BaseReq req);
}
