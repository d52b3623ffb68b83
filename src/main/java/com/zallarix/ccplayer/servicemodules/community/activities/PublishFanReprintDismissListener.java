/*
 * Restores the input bar's setup icon to its default drawable whenever the dialog this listener is
 * attached to is dismissed, whether by a toggle's delayed close or any other way.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.content.DialogInterface;

import com.jiajiu.yxdm.R;

class PublishFanReprintDismissListener implements DialogInterface.OnDismissListener {
    final WebCommunityPublishActivity activity;

    PublishFanReprintDismissListener(WebCommunityPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.mInputBarView.setSetupIvImageResource(R.drawable.icon_setup);
    }
}
