/*
 * Forwards a bottom-dialog item click to handleBottomDialogItemClickListener with a null picture
 * and an empty key.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;
import android.widget.AdapterView;

class PublishNoPictureItemClickListener implements AdapterView.OnItemClickListener {
    final WebCommunityPublishActivity activity;

    PublishNoPictureItemClickListener(WebCommunityPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position and id are ignored; the clicked view alone identifies the item.
        this.activity.handleBottomDialogItemClickListener(view, null, "");
    }
}
