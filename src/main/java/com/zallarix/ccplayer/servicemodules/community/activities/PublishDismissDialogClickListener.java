package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

/**
 * Close handler that dismisses the current dialog.
 */
class PublishDismissDialogClickListener implements View.OnClickListener {
    final WebCommunityPublishActivity this$0;

    PublishDismissDialogClickListener(WebCommunityPublishActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        this.this$0.dismissDialog();
    }
}
