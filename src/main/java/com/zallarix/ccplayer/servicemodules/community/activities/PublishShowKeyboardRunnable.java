/*
 * Task, run through WebCommunityRunnableHelper, that shows the soft keyboard for the input bar
 * view via ActivityUtil.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import com.zallarix.ccplayer.servicemodules.community.WebCommunityRunnableHelper;
import com.zallarix.util.ActivityUtil;

class PublishShowKeyboardRunnable implements WebCommunityRunnableHelper.RunInterface {
    final WebCommunityPublishActivity activity;

    PublishShowKeyboardRunnable(WebCommunityPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityUtil.showKeyboardForView(this.activity.mInputBarView);
    }
}
