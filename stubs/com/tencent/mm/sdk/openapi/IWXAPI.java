/* Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry): WeChat is never installed here. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** Returns whether the request reached WeChat; a payment request that is not sent stays unpaid. */
    boolean sendReq(BaseReq req);
}
