/*
 * Forwards a tap on a picture-grid cell to the adapter's item click listener, passing the tapped
 * view's own id as the item id. That listener must be set before any tap.
 */
package com.zallarix.ccplayer.servicemodules.trends.adapter;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final TrendsAdapter.PictureViewHolder holder;

    GridItemClickListener(TrendsAdapter.PictureViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        View clickView = view;
        holder.adapter.itemClickListener.onItemClick(parent, clickView, position, clickView.getId());
    }
}
