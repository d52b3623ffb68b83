/*
 * Click handler on a row's cover. The videoView container's tag picks the action. A null tag or
 * "1" starts playback; on a mobile network a dialog asks first, and its confirm runs playVideo
 * through CoverListenerClickListener. Any other tag, such as the "0" that InTurnPlayAdapter sets
 * on a masked row, goes to scrollToNext instead.
 */
package com.zallarix.ccplayer.servicemodules.videos.adapter;

import android.view.View;
import android.widget.FrameLayout;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.VideoNavigator;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.video.ListVideoPlayerStandard;
import com.jiajiu.yxdm.R;

class CoverClickListener implements View.OnClickListener {
    final FrameLayout layout;
    final int position;
    final ListVideoPlayerStandard player;
    final VideoListAdapter adapter;
    final VideoItemData item;

    CoverClickListener(VideoListAdapter videoListAdapter, ListVideoPlayerStandard listVideoPlayerStandard, int i, VideoItemData videoItemData, FrameLayout frameLayout) {
        this.adapter = videoListAdapter;
        this.player = listVideoPlayerStandard;
        this.position = i;
        this.item = videoItemData;
        this.layout = frameLayout;
    }

    /**
     * Records the row position on the player, then starts the video through VideoNavigator with
     * the player's current URL. The tag test passes true only while the row is still masked with
     * "0".
     */
    final void playVideo() {
        this.player.positionInList = this.position;
        VideoNavigator.startVideo(this.adapter.getContext(), this.item, this.player.getUrl(), this.player, "0".equals(this.layout.getTag()), this.adapter.fragment, this.adapter.playingState, 3);
    }

    @Override
    public void onClick(View view) {
        // Sets the reload flag before either branch. PlayRetryListener reads it to retry a failed
        // start once.
        this.player.setReload(true);
        // Example: with tag "0" the click calls scrollToNext(position). InTurnPlayAdapter scrolls
        // to position + 1 there, and VideoListAdapter does nothing.
        if (this.layout.getTag() == null || "1".equals(this.layout.getTag())) {
            if (NetworkUtils.isMobileNetwork()) {
                ((BaseActivity) this.adapter.getContext()).showCommonDialog(AppInfoUtil.getString2(R.string.is_use_mobile_to_play_video), new CoverListenerClickListener(this));
            } else {
                playVideo();
            }
        } else this.adapter.scrollToNext(this.position);
    }
}
