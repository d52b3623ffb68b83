package com.zallarix.ccplayer.servicemodules.community.activities;

import com.zallarix.ccplayer.servicemodules.community.WebCommunityRunnableHelper;
import com.zallarix.util.ActivityUtil;

/**
 * Hides the soft keyboard through the input bar view.
 */
class PublishHideKeyboardRunnable implements WebCommunityRunnableHelper.RunInterface {
    final WebCommunityPublishActivity this$0;

    PublishHideKeyboardRunnable(WebCommunityPublishActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        ActivityUtil.hideKeyboard(this.this$0.mInputBarView);
    }
}
