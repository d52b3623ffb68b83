/*
 * One listener per tag chip. It reads tagsView.tagClickListener at click time, so a listener set
 * after binding still receives clicks, and clicks do nothing while none is set.
 */
package com.zallarix.ccplayer.servicemodules.prcommunity;

import android.view.View;

import com.zallarix.widget.TagView;

class TagClickListener implements View.OnClickListener {
    final PrTagsView tagsView;
    final TagView.Tag tag;

    TagClickListener(PrTagsView tagsView, TagView.Tag tag) {
        this.tagsView = tagsView;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        if (tagsView.tagClickListener != null) {
            tagsView.tagClickListener.onTagClick(tag);
        }
    }
}
