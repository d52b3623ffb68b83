/*
 * Click handler for a row's more button: it gives the row's VideoItemData to the adapter's shared
 * VideoActionPopup with show(data), then calls its no-argument show().
 */
package com.zallarix.ccplayer.servicemodules.videos.adapter;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;

class TagVideoMoreClickListener implements View.OnClickListener {

    private final TagVideoListAdapter adapter;
    private final VideoItemData data;

    TagVideoMoreClickListener(TagVideoListAdapter adapter, VideoItemData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        adapter.actionHelper.show(data);
        adapter.actionHelper.show();
    }
}
