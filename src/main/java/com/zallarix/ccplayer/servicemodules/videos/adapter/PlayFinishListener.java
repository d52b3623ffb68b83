/*
 * Finish listener that the base VideoListAdapter installs on every row. InTurnPlayAdapter then
 * sets AutoPlayNextListener after it.
 */
package com.zallarix.ccplayer.servicemodules.videos.adapter;

import com.zallarix.widget.video.ListVideoPlayerStandard;

//播放结束监听
class PlayFinishListener implements ListVideoPlayerStandard.OnFinishListener {
    final VideoListAdapter adapter;

    PlayFinishListener(VideoListAdapter videoListAdapter) {
        this.adapter = videoListAdapter;
    }

    @Override
    public void onFinish() {

    }
}
