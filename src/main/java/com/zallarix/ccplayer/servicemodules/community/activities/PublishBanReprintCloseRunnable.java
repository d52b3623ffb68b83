package com.zallarix.ccplayer.servicemodules.community.activities;

/**
 * Closes the fan and reprint dialog once the 100 ms delay has passed.
 */
class PublishBanReprintCloseRunnable implements Runnable {
    final PublishBanReprintClickListener this$1;

    PublishBanReprintCloseRunnable(PublishBanReprintClickListener this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.this$0.mFanReprintDialog.dismiss();
    }
}
