package com.zallarix.ccplayer.servicemodules.community.activities;

import com.zallarix.ccplayer.servicemodules.community.WebCommunityRunnableHelper;

/**
 * Dismisses the open dialog and hides the font style panel.
 */
class PublishHideFontStyleRunnable implements WebCommunityRunnableHelper.RunInterface {
    final WebCommunityPublishActivity this$0;

    PublishHideFontStyleRunnable(WebCommunityPublishActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        this.this$0.dismissDialog();
        this.this$0.hideFontStyle();
    }
}
