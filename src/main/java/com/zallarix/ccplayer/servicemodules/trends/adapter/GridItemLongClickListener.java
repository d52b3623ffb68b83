/*
 * On a long press in the picture grid, tags the pressed view with the holder's trend and passes it
 * to the adapter's long-click listener with the row position and id 2. The parent must be an
 * AdapterView, and returning false leaves the event unconsumed.
 */
package com.zallarix.ccplayer.servicemodules.trends.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

class GridItemLongClickListener implements View.OnLongClickListener {
    final TrendsAdapter.PictureViewHolder holder;
    final ViewGroup parent;
    final int position;

    GridItemLongClickListener(TrendsAdapter.PictureViewHolder holder, ViewGroup parent, int position) {
        this.holder = holder;
        this.parent = parent;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        v.setTag(holder.trends);
        holder.adapter.itemLongClickListener.onItemLongClick((AdapterView<?>) parent, v, position, 2L);
        return false;
    }
}
