/*
 * Click handler for a row's praise area: it gives the row's VideoItemData to the adapter's shared
 * VideoActionPopup with show(data), then calls onPraiseClick with the holder captured for that
 * row.
 */
package com.zallarix.ccplayer.servicemodules.videos.adapter;

import android.view.View;

import com.adapter.base.list.ViewHolder;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;

class PraiseClickListener implements View.OnClickListener {

    private final TagVideoListAdapter adapter;
    private final VideoItemData data;
    private final ViewHolder holder;

    PraiseClickListener(TagVideoListAdapter adapter, VideoItemData data, ViewHolder holder) {
        this.adapter = adapter;
        this.data = data;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.actionHelper.show(data);
        adapter.actionHelper.onPraiseClick(holder);
    }
}
