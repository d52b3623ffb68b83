/*
 * Passes a long press on a row to the adapter's itemLongClickListener. The pressed view is tagged
 * with the row's trends, so the receiver can read the trends from the view.
 */
package com.zallarix.ccplayer.servicemodules.trends.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

class ItemLongClickListener implements View.OnLongClickListener{
    
    final TrendsAdapter.BaseViewHolder holder;
    final ViewGroup parent;
    final int position;
    
    ItemLongClickListener(TrendsAdapter.BaseViewHolder holder, ViewGroup parent, int position){
        this.holder = holder;
        this.parent = parent;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if(holder.adapter.itemLongClickListener != null){
            v.setTag(holder.trends);
            // The id is passed as 1, not as the adapter's item id.
            holder.adapter.itemLongClickListener.onItemLongClick((AdapterView<?>) parent, v,
                    position, 1L);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

}
