/*
 * URL callback for sharing that writes the resolved play URL into the ShareMsg it was built with.
 * The message carries the link only if it is read after this callback runs.
 */
package com.zallarix.ccplayer.servicemodules.videos.activities;

import com.zallarix.ccplayer.servicemodules.shares.ShareMsg;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.VideoNavigator;

class ShareLinkCallback implements VideoNavigator.UrlCallback {
    final VideoDetailActivity activity;
    final ShareMsg msg;

    ShareLinkCallback(VideoDetailActivity activity, ShareMsg msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void onUrl(String url) {
        this.msg.mPlayLink = url;
    }
}
