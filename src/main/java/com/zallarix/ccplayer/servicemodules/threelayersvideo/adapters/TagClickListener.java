/*
 * Handles tag taps for a ThirdLayerVideoItemView by opening VideoListTagActivity with the tapped
 * tag and the category and sub-category ids fixed at construction, using the item view's context.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.adapters;

import com.zallarix.ccplayer.servicemodules.videos.activities.VideoListTagActivity;
import com.zallarix.widget.TagView;

class TagClickListener implements TagView.OnTagClickListener {
    final ThirdLayerVideoItemView view;
    final int categoryId;
    final int subCategoryId;

    TagClickListener(ThirdLayerVideoItemView view, int categoryId, int subCategoryId) {
        this.view = view;
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
    }

    @Override
    public void onTagClick(TagView.Tag tag) {
        VideoListTagActivity.start(view.getContext(), categoryId, subCategoryId, tag);
    }
}
