/*
 * Hides the soft keyboard of a BasePublishActivity whenever its view is touched.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.view.MotionEvent;
import android.view.View;

import com.zallarix.util.ActivityUtil;

class HideKeyboardOnTouchListener implements View.OnTouchListener{
    final BasePublishActivity activity;

    HideKeyboardOnTouchListener(BasePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ActivityUtil.hideKeyboard(activity);
        // Returning false leaves the event unconsumed, so the view still scrolls and clicks.
        return false;
    }
}
