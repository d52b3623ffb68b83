/*
 * Wraps a click listener so it fires only while the StateTextView shows text (state 0 or 2). In
 * state 1, the progress state, or with a null listener, a click does nothing.
 */
package com.zallarix.ccplayer.servicemodules.fans.widgets;

import android.view.View;

class StateClickListener implements View.OnClickListener {
    final StateTextView stateView;
    final View.OnClickListener listener;

    StateClickListener(StateTextView stateView, View.OnClickListener listener) {
        this.stateView = stateView;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            switch (stateView.state) {
                case 0:
                case 2:
                    listener.onClick(v);
                    break;
                default:
                    break;
            }
        }
    }
}
