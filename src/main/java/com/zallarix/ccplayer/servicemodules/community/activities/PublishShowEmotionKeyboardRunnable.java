/*
 * Plain Runnable that shows the input bar's toolbar together with the emotion keyboard when run.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

class PublishShowEmotionKeyboardRunnable implements Runnable {
    final WebCommunityPublishActivity activity;

    PublishShowEmotionKeyboardRunnable(WebCommunityPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.mInputBarView.showToolBarAndEmotionKeyBoard();
    }
}
