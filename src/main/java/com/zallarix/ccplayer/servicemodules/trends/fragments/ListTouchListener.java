package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the list closes an open comment input, keeping its draft; the touch goes on to the
 * list.
 */
class ListTouchListener implements View.OnTouchListener {

    final BaseGameHubRefreshListViewFragment fragment;

    ListTouchListener(BaseGameHubRefreshListViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the start of a gesture closes the input. Returning false leaves the event to the
        // list, so scrolling and clicks still work.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.hideSendViewIfShown();
        }
        return false;
    }
}
