/*
 * Clears ShakeHelper's feedbackShowing flag whenever the feedback dialog closes, so the next
 * qualifying shake can show it again.
 */
package com.zallarix.ccplayer.servicemodules.setting;

import android.content.DialogInterface;

class FeedbackDismissListener implements DialogInterface.OnDismissListener {

    final ShakeHelper owner;

    FeedbackDismissListener(ShakeHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.feedbackShowing = false;
    }
}
