/*
 * Reload handler for the detail player. It updates the seven player control visibilities, then
 * asks VideoNavigator for a fresh play URL for the activity's sid, which PlayUrlCallback finishes.
 */
package com.zallarix.ccplayer.servicemodules.videos.activities;

import com.zallarix.ccplayer.servicemodules.threelayersvideo.VideoNavigator;
import com.zallarix.widget.video.VideoPlayerStandard;

class PlayStartListener implements VideoPlayerStandard.OnReloadListener {
    final VideoDetailActivity activity;

    PlayStartListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        this.activity.videoPlayer.setControlsVisibility(4, 4, 4, 0, 0, 4, 4);
        VideoNavigator.requestPlayUrl(this.activity.getContext(), this.activity.sid, 4, new PlayUrlCallback(this));
    }
}
