/*
 * Hides the soft keyboard on every touch event the watched view receives, whatever the action.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.view.MotionEvent;
import android.view.View;

import com.zallarix.util.ActivityUtil;

class FeedbackTouchListener implements View.OnTouchListener {

    final SettingFeedbackActivity activity;

    FeedbackTouchListener(SettingFeedbackActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ActivityUtil.hideKeyboard(activity);
        // Returning false leaves the event unconsumed, so the view still processes the touch as
        // usual.
        return false;
    }
}
