/*
 * Handles taps on a post-link row. When a post link exists and the adapter has an item click
 * listener, it tags the link layout with that post and reports the tap with the row position and
 * the adapter's item id. With no post, the tap does nothing.
 */
package com.zallarix.ccplayer.servicemodules.trends.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zallarix.ccplayer.servicemodules.trends.models.TrendsLinkPost;

class LinkPostClickListener implements View.OnClickListener {
    final TrendsAdapter.PostLinkViewHolder holder;
    final TrendsLinkPost post;
    final ViewGroup parent;
    final int position;

    LinkPostClickListener(TrendsAdapter.PostLinkViewHolder holder, TrendsLinkPost post, ViewGroup parent, int position) {
        this.holder = holder;
        this.post = post;
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
            if (post != null && holder.adapter.itemClickListener != null) {
                holder.linkLayout.setTag(post);
                holder.adapter.itemClickListener.onItemClick((AdapterView<?>) parent, holder.linkLayout, position, holder.adapter.getItemId(position));
            }
    }
}
