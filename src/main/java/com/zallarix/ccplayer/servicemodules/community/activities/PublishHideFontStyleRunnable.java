/*
 * Task, run through WebCommunityRunnableHelper, that closes any open dialog and then hides the
 * font-style panel, in that order.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import com.zallarix.ccplayer.servicemodules.community.WebCommunityRunnableHelper;

class PublishHideFontStyleRunnable implements WebCommunityRunnableHelper.RunInterface {
    final WebCommunityPublishActivity activity;

    PublishHideFontStyleRunnable(WebCommunityPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.dismissDialog();
        this.activity.hideFontStyle();
    }
}
