/*
 * Click handler for the comment area of an InTurnPlayAdapter row. It sets the adapter's
 * commentClicked flag and opens ContinuousVideoDetailActivity for the row's video.
 */
package com.zallarix.ccplayer.servicemodules.videos.adapter;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.ccplayer.servicemodules.videos.activities.ContinuousVideoDetailActivity;
import com.jiajiu.yxdm.R;

class ContinueDetailClickListener implements View.OnClickListener {
    final com.adapter.base.list.ViewHolder holder;
    final VideoItemData videoItemData;
    final InTurnPlayAdapter adapter;

    ContinueDetailClickListener(InTurnPlayAdapter inTurnPlayAdapter, com.adapter.base.list.ViewHolder viewHolder, VideoItemData videoItemData) {
        this.adapter = inTurnPlayAdapter;
        this.holder = viewHolder;
        this.videoItemData = videoItemData;
    }

    @Override
    public void onClick(View view) {
        InTurnPlayAdapter inTurnPlayAdapter = this.adapter;
        // Set before the activity starts, so isCommentClicked already reads true when the screen
        // changes.
        inTurnPlayAdapter.setCommentClicked(true);
        // Passes the row's player view with the id, title, cover URL, play URL, collect id and
        // cover cache key. getPicUrl must not be null, because it is dereferenced twice.
        ContinuousVideoDetailActivity.start(inTurnPlayAdapter.getContext(), this.holder.getView(R.id.player), this.videoItemData.getId(), this.videoItemData.getTitle(), this.videoItemData.getPicUrl().getUrl(), this.videoItemData.getUrl(), this.videoItemData.getCollectid(), this.videoItemData.getPicUrl().getCacheKey());
    }
}
