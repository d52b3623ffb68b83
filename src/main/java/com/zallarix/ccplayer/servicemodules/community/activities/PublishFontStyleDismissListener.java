/*
 * Resets the input bar's font-style button to its default icon whenever the dialog this listener
 * is attached to is dismissed, however the dismissal came about.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.content.DialogInterface;

import com.jiajiu.yxdm.R;

class PublishFontStyleDismissListener implements DialogInterface.OnDismissListener {
    final WebCommunityPublishActivity activity;

    PublishFontStyleDismissListener(WebCommunityPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.mInputBarView.setFontStyleIvDrawable(R.drawable.icon_aa);
    }
}
