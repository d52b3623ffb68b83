/*
 * While a finger moves, stops the fragment's header pager from intercepting touches, so the
 * touched view keeps the gesture. Any other action hands interception back.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.views;

import android.view.MotionEvent;
import android.view.View;

class SecondLayerTouchListener implements View.OnTouchListener {

    private final SecondLayerVideoFragment fragment;

    SecondLayerTouchListener(SecondLayerVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int acrion = event.getAction();
        if (acrion == MotionEvent.ACTION_MOVE) {
            fragment.headerViewPager.requestHeaderViewPagerDisallowInterceptTouchEvent(true);
        } else {
            fragment.headerViewPager.requestHeaderViewPagerDisallowInterceptTouchEvent(false);
        }
        // Returning false leaves the event to the view's normal touch handling.
        return false;
    }
}
