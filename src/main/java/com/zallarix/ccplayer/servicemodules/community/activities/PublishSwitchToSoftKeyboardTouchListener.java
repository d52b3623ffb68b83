package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * On touch down while the emotion keyboard is open, switches to the soft keyboard.
 */
class PublishSwitchToSoftKeyboardTouchListener implements View.OnTouchListener {
    final WebCommunityPublishActivity this$0;

    PublishSwitchToSoftKeyboardTouchListener(WebCommunityPublishActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 0 && this.this$0.mInputBarView.isEmotionKeyBoardShow()) {
            this.this$0.mInputBarView.showToolBarAndSoftKeyBoard();
        }
        // Returns false so the touch still reaches the view.
        return false;
    }
}
