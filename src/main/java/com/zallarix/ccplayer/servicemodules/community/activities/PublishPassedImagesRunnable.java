package com.zallarix.ccplayer.servicemodules.community.activities;

import com.zallarix.ccplayer.servicemodules.community.WebCommunityRunnableHelper;

import java.util.ArrayList;

/**
 * Runs the image preparation step for a list of picked images.
 */
class PublishPassedImagesRunnable implements WebCommunityRunnableHelper.RunInterface {
    final WebCommunityPublishActivity this$0;
    final ArrayList val$attachImageItems;

    PublishPassedImagesRunnable(WebCommunityPublishActivity this$0, ArrayList arrayList) {
        this.this$0 = this$0;
        this.val$attachImageItems = arrayList;
    }

    @Override
    public void run() {
        this.this$0.doBeforePublishImage(this.val$attachImageItems);
    }
}
