/*
 * Tag-click handler that opens VideoListTagActivity for the clicked tag, using the adapter's
 * channel and source ids. bindItem makes one per row that has tags.
 */
package com.zallarix.ccplayer.servicemodules.videos.adapter;

import com.zallarix.ccplayer.servicemodules.videos.activities.VideoListTagActivity;
import com.zallarix.widget.TagView;

class TagClickListener implements TagView.OnTagClickListener {
    final VideoListAdapter adapter;

    TagClickListener(VideoListAdapter videoListAdapter) {
        this.adapter = videoListAdapter;
    }

    @Override
    public void onTagClick(TagView.Tag tag) {
        VideoListTagActivity.start(this.adapter.getContext(), this.adapter.channelId, this.adapter.sourceId, tag);
    }
}
