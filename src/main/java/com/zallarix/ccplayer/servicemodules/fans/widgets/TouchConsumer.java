/*
 * Returns true for every event, so touches on the progress bar stop there and do not reach
 * StateTextView.
 */
package com.zallarix.ccplayer.servicemodules.fans.widgets;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumer implements View.OnTouchListener {
    final StateTextView stateView;

    TouchConsumer(StateTextView stateView) {
        this.stateView = stateView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
