/*
 * Click handler on the detail screen that starts downAnimator, sets slideState to 2 to match that
 * slide, and then taps the player's start button programmatically.
 */
package com.zallarix.ccplayer.servicemodules.videos.activities;

import android.view.View;

class DetailClickListener implements View.OnClickListener {
    final VideoDetailActivity activity;

    DetailClickListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.downAnimator.start();
        this.activity.slideState = 2;
        this.activity.videoPlayer.startButton.performClick();
    }
}
