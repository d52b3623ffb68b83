/*
 * Video-click listener that opens InTurnPlayActivity with the clicked item, passing along the
 * adapter's source and channel ids.
 */
package com.zallarix.ccplayer.servicemodules.videos.adapter;

import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.ccplayer.servicemodules.videos.activities.InTurnPlayActivity;
import com.zallarix.widget.video.ListVideoPlayerStandard;

import java.util.ArrayList;

class PlayInTurnListener implements ListVideoPlayerStandard.OnVideoClickListener {

    final VideoListAdapter adapter;
    final VideoItemData item;

    PlayInTurnListener(VideoListAdapter videoListAdapter, VideoItemData videoItemData) {
        this.adapter = videoListAdapter;
        this.item = videoItemData;
    }

    @Override
    public void onVideoClick() {
        //点击视频进入连播
        ArrayList<VideoItemData> list = new ArrayList<>();
        // Builds a fresh one-item list on every click, so the activity receives only the clicked
        // video.
        list.add(item);
        InTurnPlayActivity.start(adapter.getContext(), list, adapter.sourceId, adapter.channelId);

    }
}
