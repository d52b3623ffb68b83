/*
 * Dismisses mFanReprintDialog when run; it is the same dialog the ban-reprint toggle closes, so
 * both options live in one dialog.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

class PublishFanOnlySeeCloseRunnable implements Runnable {
    final PublishFanOnlySeeClickListener clickListener;

    PublishFanOnlySeeCloseRunnable(PublishFanOnlySeeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        this.clickListener.activity.mFanReprintDialog.dismiss();
    }
}
