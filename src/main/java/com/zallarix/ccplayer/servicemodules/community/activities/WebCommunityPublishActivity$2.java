package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

/**
 * Close handler that dismisses the current dialog.
 */
class WebCommunityPublishActivity$2 implements View.OnClickListener {
    final WebCommunityPublishActivity this$0;

    WebCommunityPublishActivity$2(WebCommunityPublishActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        this.this$0.dismissDialog();
    }
}
