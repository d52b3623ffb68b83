/*
 * Click listener that only asks the publish activity to close its current dialog through
 * dismissDialog.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

class PublishDismissDialogClickListener implements View.OnClickListener {
    final WebCommunityPublishActivity activity;

    PublishDismissDialogClickListener(WebCommunityPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.dismissDialog();
    }
}
