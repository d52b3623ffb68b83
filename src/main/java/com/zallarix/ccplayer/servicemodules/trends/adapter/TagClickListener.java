/*
 * Reports a tap on a circle link tag as an item click whose view is the row's linkLayout.
 * linkLayout is tagged with the holder's yxCircleLink, so the receiver can read the link from it.
 * Nothing happens when the link is null or the adapter has no itemClickListener; parent must be an
 * AdapterView.
 */
package com.zallarix.ccplayer.servicemodules.trends.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

class TagClickListener implements View.OnClickListener {
    
    final TrendsAdapter.YxCircleLinkViewHolder holder;
    final ViewGroup parent;
    final int position;
    
    TagClickListener(TrendsAdapter.YxCircleLinkViewHolder holder, ViewGroup parent, int position){
        this.holder = holder;
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(holder.yxCircleLink != null && holder.adapter.itemClickListener != null){
            holder.linkLayout.setTag(holder.yxCircleLink);
            holder.adapter.itemClickListener.onItemClick((AdapterView<?>) parent, holder.linkLayout,
                    position, holder.adapter.getItemId(position));
        }
    }

}
