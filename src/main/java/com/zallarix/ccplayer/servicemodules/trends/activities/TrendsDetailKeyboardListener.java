/*
 * Updates TrendsDetailFragment when the keyboard shows or hides. On show it sets a scroll delay of
 * 500 and passes the keyboard height; on hide it sets the delay back to 0.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import com.zallarix.ccplayer.servicemodules.trends.fragments.TrendsDetailFragment;
import com.zallarix.widget.LinearLayoutThatDetectsSoftKeyboard;

class TrendsDetailKeyboardListener implements LinearLayoutThatDetectsSoftKeyboard.KeyboardStateListener {
    final TrendsDetailActivity activity;

    TrendsDetailKeyboardListener(TrendsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
        // A set scrollToBottom flag swallows exactly one callback and is then cleared, so the next
        // change is handled normally.
        if(activity.scrollToBottom){
            activity.scrollToBottom = false;
            return;
        }
        if (activity.mFragment == null) return;
        // mFragment must be a TrendsDetailFragment; any other type throws ClassCastException.
        TrendsDetailFragment trendsDetailFragment = (TrendsDetailFragment) activity.mFragment;
        if (isShow) {
            trendsDetailFragment.setScrollDelay(500);
            trendsDetailFragment.setKeyboardHeight(keyboardHeight);
        } else {
            trendsDetailFragment.setScrollDelay(0);
        }
    }
}
