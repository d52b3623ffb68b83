/* Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry): WeChat is never installed here. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
