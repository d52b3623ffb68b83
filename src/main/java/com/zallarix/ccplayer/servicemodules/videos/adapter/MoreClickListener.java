/*
 * Click handler for a row's more button. It stops the row's video if it is playing, then opens the
 * adapter's shared VideoActionPopup for the item.
 */
package com.zallarix.ccplayer.servicemodules.videos.adapter;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.widget.video.ListVideoPlayerStandard;

class MoreClickListener implements View.OnClickListener {
    final ListVideoPlayerStandard player;
    final VideoListAdapter adapter;
    final VideoItemData item;

    MoreClickListener(VideoListAdapter videoListAdapter, ListVideoPlayerStandard listVideoPlayerStandard, VideoItemData videoItemData) {
        this.adapter = videoListAdapter;
        this.player = listVideoPlayerStandard;
        this.item = videoItemData;
    }

    @Override
    public void onClick(View view) {
        // Pauses and then releases, and only while playing, before the popup takes over.
        if (this.player.isPlaying()) {
            this.player.pauseVideo();
            this.player.releaseVideo();
        }
        // Sets the item with show(item), then calls the no-argument show(). ActionClickListener
        // follows show(item) with onPraiseClick instead.
        this.adapter.playbackHelper.show(this.item);
        this.adapter.playbackHelper.show();
    }
}
