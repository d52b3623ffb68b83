package com.zallarix.ccplayer.servicemodules.community.activities;

/**
 * Shows the toolbar with the emotion keyboard.
 */
class WebCommunityPublishActivity$5 implements Runnable {
    final WebCommunityPublishActivity this$0;

    WebCommunityPublishActivity$5(WebCommunityPublishActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        this.this$0.mInputBarView.showToolBarAndEmotionKeyBoard();
    }
}
