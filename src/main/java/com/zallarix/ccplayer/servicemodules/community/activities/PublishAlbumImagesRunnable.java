/*
 * Defers handing a list of album-picked attachments to the activity's doBeforePublishImage,
 * packaged as a RunInterface task for WebCommunityRunnableHelper.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import com.zallarix.ccplayer.servicemodules.community.WebCommunityRunnableHelper;

import java.util.ArrayList;

class PublishAlbumImagesRunnable implements WebCommunityRunnableHelper.RunInterface {
    final WebCommunityPublishActivity activity;
    /**
     * Raw ArrayList stored by reference; the element type is settled by doBeforePublishImage, not
     * checked here.
     */
    final ArrayList attachImageItems;

    PublishAlbumImagesRunnable(WebCommunityPublishActivity activity, ArrayList arrayList) {
        this.activity = activity;
        this.attachImageItems = arrayList;
    }

    @Override
    public void run() {
        this.activity.doBeforePublishImage(this.attachImageItems);
    }
}
