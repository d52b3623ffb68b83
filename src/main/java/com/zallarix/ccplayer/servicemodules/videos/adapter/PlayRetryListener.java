/*
 * Error listener that retries a failed start once. CoverClickListener sets the reload flag before
 * playing. The first error clears the flag and restarts through VideoNavigator, and later errors
 * do nothing until the flag is set again.
 */
package com.zallarix.ccplayer.servicemodules.videos.adapter;

import android.widget.FrameLayout;

import com.zallarix.ccplayer.servicemodules.threelayersvideo.VideoNavigator;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.widget.video.ListVideoPlayerStandard;
import com.zallarix.widget.video.VideoPlayerStandard;

//重试
class PlayRetryListener implements VideoPlayerStandard.ErrorListener {
    final FrameLayout layout;
    final ListVideoPlayerStandard player;
    final VideoListAdapter adapter;
    final VideoItemData item;

    PlayRetryListener(VideoListAdapter videoListAdapter, ListVideoPlayerStandard listVideoPlayerStandard, VideoItemData videoItemData, FrameLayout frameLayout) {
        this.adapter = videoListAdapter;
        this.player = listVideoPlayerStandard;
        this.item = videoItemData;
        this.layout = frameLayout;
    }

    @Override
    public void onError() {
        if (this.player.isReload()) {
            // Cleared before the restart, so an error from the retried start cannot trigger
            // another retry.
            this.player.setReload(false);
            // Passes an empty URL where CoverClickListener.playVideo passes player.getUrl(). The
            // other arguments match that call.
            VideoNavigator.startVideo(this.adapter.getContext(), this.item, "", this.player, "0".equals(this.layout.getTag()), this.adapter.fragment, this.adapter.playingState, 3);
        }
    }
}
