/*
 * Applies a fan-only-see choice to the publish activity reached through the editor control: it
 * stores the flag, swaps the input bar's setup icon, then shows the fan/reprint dialog.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import com.jiajiu.yxdm.R;

class FanOnlySeeRunnable implements Runnable {

    final WebCommunityPublishActivity.EditorReceiveControl control;
    final boolean fanOnlySee;

    FanOnlySeeRunnable(WebCommunityPublishActivity.EditorReceiveControl control, boolean fanOnlySee) {
        this.control = control;
        this.fanOnlySee = fanOnlySee;
    }

    @Override
    public void run() {
        // This is set before the dialog opens, so anything that reads mFanOnlySee afterwards
        // already sees the new choice.
        control.activity.mFanOnlySee = fanOnlySee;
        control.activity.mInputBarView.setSetupIvImageResource(R.drawable.icon_setup_);
        control.activity.showFanReprintDialog();
    }
}
