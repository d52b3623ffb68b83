/*
 * Builds the share message for one comic each time ShareDialog asks for a chosen destination
 * channel. The link, image and title come from the comic, and the body text is empty. The channel
 * code is passed through unchanged as the action.
 */
package com.zallarix.ccplayer.servicemodules.prcommunity;

import com.zallarix.ccplayer.servicemodules.comic.models.Comic;
import com.zallarix.ccplayer.servicemodules.shares.ShareDialog;
import com.zallarix.ccplayer.servicemodules.shares.ShareMsg;

class ShareCallback implements ShareDialog.ShareMsgProvider {

    final PrComicAdapter adapter;
    final Comic comic;

    ShareCallback(PrComicAdapter adapter, Comic comic) {
        this.adapter = adapter;
        this.comic = comic;
    }

    @Override
    public ShareMsg getShareMsg(int dstChannel) {
        ShareMsg shareMsg = new ShareMsg();
        shareMsg.icon = comic.getShareImageUrl();
        shareMsg.url = comic.getShareUrl();
        shareMsg.title = comic.getContent();
        shareMsg.content = "";
        shareMsg.action = dstChannel;
        // Type 1 is paired with the comic's id as typeId.
        shareMsg.type = 1;
        shareMsg.typeId = comic.getId();
        // 分享漫画的事件ID
        shareMsg.initAnalyticsEventKeyMap("dm_fx_wxt",
                                          "dm_fx_wx",
                                          "dm_fx_qq",
                                          "dm_fx_wb",
                                          "dm_fx_dt",
                                          "dm_fx_hy",
                                          "dm_fx_url");
        return shareMsg;
    }

}
