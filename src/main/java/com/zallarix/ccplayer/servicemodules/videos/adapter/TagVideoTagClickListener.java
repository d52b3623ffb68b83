/*
 * Opens VideoListTagActivity for a tapped tag, passing the adapter's context, categoryId and
 * listType, read at click time, along with the tag.
 */
package com.zallarix.ccplayer.servicemodules.videos.adapter;

import com.zallarix.ccplayer.servicemodules.videos.activities.VideoListTagActivity;
import com.zallarix.widget.TagView;

class TagVideoTagClickListener implements TagView.OnTagClickListener {

    private final TagVideoListAdapter adapter;

    TagVideoTagClickListener(TagVideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onTagClick(TagView.Tag tag) {
        VideoListTagActivity.start(adapter.getContext(), adapter.categoryId, adapter.listType, tag);
    }
}
