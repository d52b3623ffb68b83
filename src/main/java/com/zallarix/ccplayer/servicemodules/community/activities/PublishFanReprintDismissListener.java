package com.zallarix.ccplayer.servicemodules.community.activities;

import android.content.DialogInterface;

import com.jiajiu.yxdm.R;

/**
 * When the settings dialog closes, the setup icon goes back to its default image.
 */
class PublishFanReprintDismissListener implements DialogInterface.OnDismissListener {
    final WebCommunityPublishActivity this$0;

    PublishFanReprintDismissListener(WebCommunityPublishActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.this$0.mInputBarView.setSetupIvImageResource(R.drawable.icon_setup);
    }
}
