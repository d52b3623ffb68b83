/*
 * Touch listener that turns vertical drags on the detail screen into switches between slideState 1
 * and 2, starting downAnimator or upAnimator. All tracking state, namely lastTouchY, totalDeltaY,
 * canSlide and slideState, lives on the activity. A press resets the running total and re-arms
 * canSlide. Each move adds its step to the total, and at most one switch happens per gesture. It
 * always returns false, so the touched view still handles every event.
 */
package com.zallarix.ccplayer.servicemodules.videos.activities;

import android.view.MotionEvent;
import android.view.View;

import com.zallarix.widget.ScrollWebView2;

class DetailTouchListener implements View.OnTouchListener {
    final VideoDetailActivity activity;

    DetailTouchListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While either animation runs, events are ignored and no tracking state changes.
        if (this.activity.downAnimator.isRunning() || this.activity.upAnimator.isRunning()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.totalDeltaY = 0;
            this.activity.canSlide = true;
            this.activity.lastTouchY = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int delte = (int) (event.getY() - this.activity.lastTouchY);
            this.activity.totalDeltaY += delte;
            if (this.activity.canSlide && !this.activity.isSlideDisabled()) {
                // switch between the two slide states once the drag passes the threshold
                switch (this.activity.slideState) {
                    case 1:
                        // Going from state 1 needs the web view scrolled less than SLIDE_THRESHOLD
                        // from its top, a downward step, and an accumulated drag larger than the
                        // threshold.
                        if (this.activity.mWebView.getScrollY() < VideoDetailActivity.SLIDE_THRESHOLD && delte > 0 && Math.abs(this.activity.totalDeltaY) > VideoDetailActivity.SLIDE_THRESHOLD) {
                            this.activity.canSlide = false;
                            this.activity.downAnimator.start();
                            this.activity.slideState = 2;
                            break;
                        }
                        break;
                    case 2:
                        // Going from state 2 needs an upward step and a total drag larger than the
                        // threshold in absolute value.
                        if (delte < 0 && Math.abs(this.activity.totalDeltaY) > VideoDetailActivity.SLIDE_THRESHOLD) {
                            this.activity.canSlide = false;
                            this.activity.upAnimator.start();
                            this.activity.slideState = 1;
                            break;
                        }
                        break;
                }
                // lastTouchY advances only while canSlide was set at the start of this move. After
                // a switch, later moves keep measuring from this last stored point.
                this.activity.lastTouchY = (int) event.getY();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && this.activity.slideState == 2 && this.activity.totalDeltaY > 0 && ((ScrollWebView2) this.activity.mWebView).getCurY() <= 0 && (this.activity instanceof ContinuousVideoDetailActivity)) {
            this.activity.onBackPressed();
        }
        return false;
    }
}
