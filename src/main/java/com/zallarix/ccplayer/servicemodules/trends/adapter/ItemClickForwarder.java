/*
 * Turns a click inside a nested AdapterView into a click on the outer row, reporting the row's own
 * position and item id instead of the inner position. anchor must be an AdapterView, and the
 * adapter's itemClickListener must be set, since neither is checked.
 */
package com.zallarix.ccplayer.servicemodules.trends.adapter;

import android.view.View;
import android.widget.AdapterView;

class ItemClickForwarder implements AdapterView.OnItemClickListener{
    
    final TrendsAdapter.BaseViewHolder holder;
    final View anchor;
    final int position;

    ItemClickForwarder(TrendsAdapter.BaseViewHolder holder, View anchor, int position){
        this.holder = holder;
        this.anchor = anchor;
        this.position = position;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postiton, long id) {
        holder.adapter.itemClickListener.onItemClick((AdapterView<?>) anchor, view, position
                , holder.adapter.getItemId(position));
    }

}
