package com.zallarix.ccplayer.servicemodules.community.activities;

import com.zallarix.ccplayer.servicemodules.community.WebCommunityRunnableHelper;
import com.zallarix.util.ActivityUtil;

/**
 * Shows the soft keyboard through the input bar view.
 */
class PublishShowKeyboardRunnable implements WebCommunityRunnableHelper.RunInterface {
    final WebCommunityPublishActivity this$0;

    PublishShowKeyboardRunnable(WebCommunityPublishActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        ActivityUtil.showKeyboardForView(this.this$0.mInputBarView);
    }
}
