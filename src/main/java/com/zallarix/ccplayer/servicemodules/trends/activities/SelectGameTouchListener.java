/*
 * Hides the soft keyboard whenever a view of SelectGameActivity is touched, returning false so the
 * touch still reaches the view's own handling.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.view.MotionEvent;
import android.view.View;

import com.zallarix.util.ActivityUtil;

class SelectGameTouchListener implements View.OnTouchListener{
    final SelectGameActivity activity;

    SelectGameTouchListener(SelectGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ActivityUtil.hideKeyboard(activity);
        return false;
    }
}
