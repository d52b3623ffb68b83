package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * Bottom-dialog item handler with no picture selected: passes null and an empty key.
 */
class PublishNoPictureItemClickListener implements AdapterView.OnItemClickListener {
    final WebCommunityPublishActivity this$0;

    PublishNoPictureItemClickListener(WebCommunityPublishActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.this$0.handleBottomDialogItemClickListener(view, null, "");
    }
}
