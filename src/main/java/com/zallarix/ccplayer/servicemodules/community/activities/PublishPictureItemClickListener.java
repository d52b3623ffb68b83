/*
 * Forwards a bottom-dialog item click to handleBottomDialogItemClickListener together with the
 * picture and key captured when the listener was built.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.servicemodules.PicUrl;

class PublishPictureItemClickListener implements AdapterView.OnItemClickListener {
    final WebCommunityPublishActivity activity;
    final String key;
    final PicUrl selectPicUrl;

    /**
     * Argument order differs from the call below: picture first here, key last in both.
     */
    PublishPictureItemClickListener(WebCommunityPublishActivity activity, PicUrl picUrl, String str) {
        this.activity = activity;
        this.selectPicUrl = picUrl;
        this.key = str;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position and id are ignored; the clicked view identifies the item.
        this.activity.handleBottomDialogItemClickListener(view, this.selectPicUrl, this.key);
    }
}
