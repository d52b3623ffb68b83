/* Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry): WeChat is never installed here. */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
