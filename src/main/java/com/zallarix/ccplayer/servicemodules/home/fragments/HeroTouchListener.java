/*
 * Touch listener for a HeroFragment: during a move it asks the hero view to stop its header view
 * pager from intercepting touches, and on every other action it lifts that request. It returns
 * false so the touched view still handles the event itself.
 */
package com.zallarix.ccplayer.servicemodules.home.fragments;

import android.view.MotionEvent;
import android.view.View;

class HeroTouchListener implements View.OnTouchListener {

    final HeroFragment host;

    HeroTouchListener(HeroFragment host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            host.heroView.requestHeaderViewPagerDisallowInterceptTouchEvent(true);
        } else {
            host.heroView.requestHeaderViewPagerDisallowInterceptTouchEvent(false);
        }
        return false;
    }
}
