/* Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by any registry): the Weibo app is never installed here. */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
