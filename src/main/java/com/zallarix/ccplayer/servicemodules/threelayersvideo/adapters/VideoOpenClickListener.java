/*
 * Opens the tapped video according to its type. Type 6 items go to WebActivity with their page URL
 * and title, short videos start InTurnPlayActivity, and all others go through VideoNavigator. Taps
 * made inside a HeroActivity also record a statistics event.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.adapters;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.home.activities.HeroActivity;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.VideoNavigator;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.ccplayer.servicemodules.videos.activities.InTurnPlayActivity;
import com.zallarix.util.StatisticsUtil;

import java.util.ArrayList;

/**
 * 点击打开视频
 */
class VideoOpenClickListener implements View.OnClickListener {
    final ThirdLayerVideoItemView view;
    final VideoItemData videoItem;
    final int index;
    final int pageSize;

    VideoOpenClickListener(ThirdLayerVideoItemView view, VideoItemData videoItem, int index, int pageSize) {
        this.view = view;

        this.videoItem = videoItem;
        this.index = index;
        this.pageSize = pageSize;
    }

    @Override
    public void onClick(View v) {
        // type 6 is a web page
        if (videoItem.getType() == 6) {
            WebActivity.open(view.getContext(), videoItem.getYouxinUrl(), videoItem.getTitle());
        } else {

            // Counted only when the item view's context is a HeroActivity; web-page items never
            // reach this count.
            if (view.getContext() instanceof HeroActivity) {
                StatisticsUtil.onEvent(view.getContext(), "yxzt_sp_num");
            }

            if (videoItem.IsShortVideo()) {
                // Short videos are passed as a one-item list, along with the index and page size
                // given at construction.
                ArrayList<VideoItemData> videoList = new ArrayList<>();
                videoList.add(videoItem);
                InTurnPlayActivity.start(view.getContext(), videoList, index, pageSize);
            } else {
                VideoNavigator.open(view.getContext(), videoItem, 2);
            }
        }
    }
}
