/*
 * Wraps a call to finishWithAnimation on the held browser activity in a Runnable, so whoever runs
 * it triggers that finish.
 */
package com.zallarix.ccplayer.servicemodules.browserimages;

class ActivityCallbackRunnable implements Runnable {
    final BrowserPublishLargeImagesActivity activity;

    ActivityCallbackRunnable(BrowserPublishLargeImagesActivity browserPublishLargeImagesActivity) {
        activity = browserPublishLargeImagesActivity;
    }

    @Override
    public void run() {
        activity.finishWithAnimation();
    }
}
