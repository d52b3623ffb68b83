/*
 * Click handler for a row's praise area in VideoListAdapter. It stops the row's video if it is
 * playing, then passes the item and the row holder to the adapter's shared VideoActionPopup.
 */
package com.zallarix.ccplayer.servicemodules.videos.adapter;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.widget.video.ListVideoPlayerStandard;

class ActionClickListener implements View.OnClickListener {
    final ListVideoPlayerStandard player;
    final com.adapter.base.list.ViewHolder holder;
    final VideoListAdapter adapter;
    final VideoItemData item;

    ActionClickListener(VideoListAdapter videoListAdapter, ListVideoPlayerStandard listVideoPlayerStandard, VideoItemData videoItemData, com.adapter.base.list.ViewHolder viewHolder) {
        this.adapter = videoListAdapter;
        this.player = listVideoPlayerStandard;
        this.item = videoItemData;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // Pauses and then releases, only when the player is playing, so an idle player is left as
        // it is.
        if (this.player.isPlaying()) {
            this.player.pauseVideo();
            this.player.releaseVideo();
        }

        // Gives the popup the item first, then hands over the holder, so the praise click works on
        // this row's data and views.
        this.adapter.playbackHelper.show(this.item);
        this.adapter.playbackHelper.onPraiseClick(this.holder);
    }
}
