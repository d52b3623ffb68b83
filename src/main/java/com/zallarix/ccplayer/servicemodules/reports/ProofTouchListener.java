/*
 * Hides the soft keyboard on any touch on the root view of ReportTwoActivity and consumes that
 * touch.
 */
package com.zallarix.ccplayer.servicemodules.reports;

import android.view.MotionEvent;
import android.view.View;

import com.zallarix.util.ActivityUtil;

class ProofTouchListener implements View.OnTouchListener {

    private final ReportTwoActivity activity;

    ProofTouchListener(ReportTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ActivityUtil.hideKeyboard(activity);

        // Returning true marks the event as handled, so the root view does nothing further with
        // it.
        return true;
    }
}
