/*
 * Watches the pull-to-zoom header. It keeps how far it was last pulled and starts a refresh when
 * the pull ends far enough.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.fragments;

import android.view.View;

import com.zallarix.widget.pullzoom.PullToZoomBase;

/** Pulling the header down further than 80 starts a refresh of the current tab. */
class PullZoomListener implements PullToZoomBase.OnPullZoomListener {
    final YXCircleFragment fragment;
    private int pullScrollValue;

    PullZoomListener(YXCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullZooming(int newScrollValue) {
        // The absolute value is kept because the distance may be reported as a negative number.
        pullScrollValue = Math.abs(newScrollValue);
    }

    @Override
    public void onPullZoomEnd() {
        // Threshold check: a pull of -95 is stored as 95, which is greater than 80 and refreshes;
        // exactly 80 does not.
        if (pullScrollValue > 80) {
            // The progress bar is shown before the refresh request starts.
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.onRefresh(fragment.mPullToGameHomeRefreshView);
        }
    }
}
