/*
 * Hides the soft keyboard whenever a touch reaches the photo grid in ReportTwoActivity, and leaves
 * the touch for the grid to handle as usual.
 */
package com.zallarix.ccplayer.servicemodules.reports;

import android.view.MotionEvent;
import android.view.View;

import com.zallarix.util.ActivityUtil;

class KeyboardDismissTouchListener implements View.OnTouchListener {

    private final ReportTwoActivity activity;

    KeyboardDismissTouchListener(ReportTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ActivityUtil.hideKeyboard(activity);

        // Returning false does not consume the event, so the grid still receives taps on its
        // pictures.
        return false;
    }
}
