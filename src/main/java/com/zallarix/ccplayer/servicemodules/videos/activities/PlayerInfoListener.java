/*
 * Handles the player's show-info request by logging the activity's title, sid and playUrl, each on
 * its own labelled line, as one error-level entry tagged VideoDetailActivity. Nothing is built or
 * logged unless AppLogger reports that logging is enabled.
 */
package com.zallarix.ccplayer.servicemodules.videos.activities;

import com.zallarix.util.AppLogger;
import com.zallarix.widget.video.VideoPlayerStandard;

class PlayerInfoListener implements VideoPlayerStandard.OnShowInfoListener {
    final VideoDetailActivity activity;

    PlayerInfoListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowInfo() {
        if (AppLogger.isLogEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("标题：").append(this.activity.title).append("\n");
            sb.append("id：").append(this.activity.sid).append("\n");
            sb.append("url：").append(this.activity.playUrl).append("\n");
            AppLogger.error("VideoDetailActivity", sb);
        }
    }
}
