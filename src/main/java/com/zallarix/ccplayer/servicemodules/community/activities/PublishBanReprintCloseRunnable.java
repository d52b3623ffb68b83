/*
 * Dismisses the activity's mFanReprintDialog when run, reaching the activity through the click
 * listener that scheduled it.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

class PublishBanReprintCloseRunnable implements Runnable {
    final PublishBanReprintClickListener clickListener;

    PublishBanReprintCloseRunnable(PublishBanReprintClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        this.clickListener.activity.mFanReprintDialog.dismiss();
    }
}
