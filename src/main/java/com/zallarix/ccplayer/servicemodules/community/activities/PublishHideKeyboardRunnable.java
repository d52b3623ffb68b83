/*
 * Task, run through WebCommunityRunnableHelper, that hides the soft keyboard, giving the input bar
 * view to ActivityUtil.hideKeyboard as the view to work from.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import com.zallarix.ccplayer.servicemodules.community.WebCommunityRunnableHelper;
import com.zallarix.util.ActivityUtil;

class PublishHideKeyboardRunnable implements WebCommunityRunnableHelper.RunInterface {
    final WebCommunityPublishActivity activity;

    PublishHideKeyboardRunnable(WebCommunityPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityUtil.hideKeyboard(this.activity.mInputBarView);
    }
}
