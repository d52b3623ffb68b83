package com.zallarix.ccplayer.servicemodules.videos.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.widget.video.VideoPlayerStandard;

/**
 * The detail page of a video that was playing in a list: it goes on playing the same address at
 * once, and a pull down at the top of the page goes back to the list.
 */
public class ContinuousVideoDetailActivity extends VideoDetailActivity {

    public static void start(Context context, View player, int id, String title, String image, String url,
                             int collectId, String cacheKey) {
        // The address is taken from the list's player so the same stream goes on. Any other view
        // gives an empty address.
        String playLink = player instanceof VideoPlayerStandard ? ((VideoPlayerStandard) player).getUrl() : "";
        VideoItemData video = VideoItemData.makeToVideoItemData(playLink, id, title, image, url, collectId, cacheKey, true);
        Intent intent = new Intent(context, ContinuousVideoDetailActivity.class);
        intent.putExtra("video", video);
        // from 3 marks a detail page entered from a playing list.
        intent.putExtra("from", 3);
        if (!(context instanceof Activity)) {
            // Android requires a new task when starting an activity from a context that isn't an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // super.bindData has already called setUp, so playback can start here. With no video or an
        // empty address nothing starts.
        if (video != null && !TextUtils.isEmpty(playUrl)) {
            videoPlayer.startVideo();
        }
    }
}
