package com.zallarix.ccplayer.servicemodules.community.activities;

/**
 * Closes the fan and reprint dialog once the 100 ms delay has passed.
 */
class WebCommunityPublishActivity$16$1 implements Runnable {
    final WebCommunityPublishActivity$16 this$1;

    WebCommunityPublishActivity$16$1(WebCommunityPublishActivity$16 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.this$0.mFanReprintDialog.dismiss();
    }
}
