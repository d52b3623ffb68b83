/* Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by any registry): the Weibo app is never installed here. */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
