/*
 * Completes a reload started by PlayStartListener. It stores the fetched URL as the activity's
 * playUrl, sets up the player with it (argument 0 and an empty-string extra), and then taps start.
 */
package com.zallarix.ccplayer.servicemodules.videos.activities;

import com.zallarix.ccplayer.servicemodules.threelayersvideo.VideoNavigator;

class PlayUrlCallback implements VideoNavigator.UrlCallback {
    final PlayStartListener playStart;

    PlayUrlCallback(PlayStartListener playStart) {
        this.playStart = playStart;
    }

    @Override
    public void onUrl(String url) {
        this.playStart.activity.playUrl = url;
        this.playStart.activity.videoPlayer.setUp(url, 0, new Object[]{""});
        this.playStart.activity.videoPlayer.startButton.performClick();
    }
}
