/*
 * Watches finger movement for a HeroWebFragment and flags vertical scrolling when a move is more
 * vertical than horizontal. It stores the down Y and the last X and Y on the host, and returns
 * false so the event still reaches the view.
 */
package com.zallarix.ccplayer.servicemodules.home.fragments;

import android.view.MotionEvent;
import android.view.View;

class HeroWebTouchListener implements View.OnTouchListener {

    final HeroWebFragment host;

    HeroWebTouchListener(HeroWebFragment host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            host.downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            //状态转化
            if (host.lastX != 0 || host.lastY != 0) {
                if (Math.abs(event.getX() - host.lastX) - Math.abs(event.getY() - host.lastY) < 0) {
                    host.setVerticalScrolling(true);
                }
            }

            // This listener does not reset these on up, so the next gesture's first move is
            // compared with the previous gesture's last point.
            host.lastX = event.getX();
            host.lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            host.setVerticalScrolling(false);
        } else {
            // Cancel and any other action clear the flag just as up does.
            host.setVerticalScrolling(false);
        }
        return false;
    }
}
