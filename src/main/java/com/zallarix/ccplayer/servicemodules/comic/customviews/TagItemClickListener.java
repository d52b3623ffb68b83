/*
 * Forwards a click on one tag view to the owning TagsView's current tag listener, passing the tag
 * it was built with; clicks are ignored while no listener is set.
 */
package com.zallarix.ccplayer.servicemodules.comic.customviews;

import android.view.View;

import com.zallarix.widget.TagView;

class TagItemClickListener implements View.OnClickListener {

    final TagView.Tag tag;

    final TagsView tagsView;

    TagItemClickListener(TagsView tagsView, TagView.Tag tag) {
        this.tagsView = tagsView;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        if (tagsView.onTagClickListener != null) {
            tagsView.onTagClickListener.onTagClick(tag);
        }
    }
}
