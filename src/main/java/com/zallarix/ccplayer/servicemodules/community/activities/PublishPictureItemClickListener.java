package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.servicemodules.PicUrl;

/**
 * Bottom-dialog item handler for a chosen picture; passes the captured picture and its key to the
 * shared handler.
 */
class PublishPictureItemClickListener implements AdapterView.OnItemClickListener {
    final WebCommunityPublishActivity this$0;
    final String val$key;
    final PicUrl val$selectPicUrl;

    PublishPictureItemClickListener(WebCommunityPublishActivity this$0, PicUrl picUrl, String str) {
        this.this$0 = this$0;
        this.val$selectPicUrl = picUrl;
        this.val$key = str;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.this$0.handleBottomDialogItemClickListener(view, this.val$selectPicUrl, this.val$key);
    }
}
