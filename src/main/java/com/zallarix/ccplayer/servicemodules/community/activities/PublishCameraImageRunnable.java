/*
 * Defers handing a single camera-captured attachment to the activity's doBeforePublishImage as a
 * RunInterface task.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import com.zallarix.ccplayer.servicemodules.community.WebCommunityRunnableHelper;
import com.zallarix.lib.localalbum.AttachImageItem;

class PublishCameraImageRunnable implements WebCommunityRunnableHelper.RunInterface {
    final WebCommunityPublishActivity activity;
    final AttachImageItem attachImageItem;

    PublishCameraImageRunnable(WebCommunityPublishActivity activity, AttachImageItem attachImageItem) {
        this.activity = activity;
        this.attachImageItem = attachImageItem;
    }

    @Override
    public void run() {
        // Calls the single-item overload, while the album and passed-image tasks pass a whole
        // list.
        this.activity.doBeforePublishImage(this.attachImageItem);
    }
}
