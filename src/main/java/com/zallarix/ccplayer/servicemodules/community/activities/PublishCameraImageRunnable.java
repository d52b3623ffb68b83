package com.zallarix.ccplayer.servicemodules.community.activities;

import com.zallarix.ccplayer.servicemodules.community.WebCommunityRunnableHelper;
import com.zallarix.lib.localalbum.AttachImageItem;

/**
 * Runs the image preparation step for a single picked image.
 */
class PublishCameraImageRunnable implements WebCommunityRunnableHelper.RunInterface {
    final WebCommunityPublishActivity this$0;
    final AttachImageItem val$attachImageItem;

    PublishCameraImageRunnable(WebCommunityPublishActivity this$0, AttachImageItem attachImageItem) {
        this.this$0 = this$0;
        this.val$attachImageItem = attachImageItem;
    }

    @Override
    public void run() {
        this.this$0.doBeforePublishImage(this.val$attachImageItem);
    }
}
