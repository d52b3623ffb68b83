/*
 * On touch-down while the emotion keyboard is showing, swaps to the toolbar and the soft keyboard.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.MotionEvent;
import android.view.View;

class PublishSwitchToSoftKeyboardTouchListener implements View.OnTouchListener {
    final WebCommunityPublishActivity activity;

    PublishSwitchToSoftKeyboardTouchListener(WebCommunityPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && this.activity.mInputBarView.isEmotionKeyBoardShow()) {
            this.activity.mInputBarView.showToolBarAndSoftKeyBoard();
        }
        // Returns false so the event is not consumed and the view's own touch handling still runs.
        return false;
    }
}
