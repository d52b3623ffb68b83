package com.zallarix.ccplayer.servicemodules.community.activities;

/**
 * Shows the toolbar with the emotion keyboard.
 */
class PublishShowEmotionKeyboardRunnable implements Runnable {
    final WebCommunityPublishActivity this$0;

    PublishShowEmotionKeyboardRunnable(WebCommunityPublishActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        this.this$0.mInputBarView.showToolBarAndEmotionKeyBoard();
    }
}
