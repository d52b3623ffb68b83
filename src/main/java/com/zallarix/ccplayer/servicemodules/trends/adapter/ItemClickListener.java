/*
 * Reports a click on a row view to the adapter's itemClickListener as an AdapterView item click.
 * It uses the position fixed when the listener was made and the adapter's item id for it. parent
 * must be an AdapterView; when no listener is set, the click is ignored.
 */
package com.zallarix.ccplayer.servicemodules.trends.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

class ItemClickListener implements View.OnClickListener{
    
    final TrendsAdapter.BaseViewHolder holder;
    final ViewGroup parent;
    final int position;
    
    ItemClickListener(TrendsAdapter.BaseViewHolder holder, ViewGroup parent, int position){
        this.holder = holder;
        this.parent = parent; 
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(holder.adapter.itemClickListener != null){
            holder.adapter.itemClickListener.onItemClick((AdapterView<?>) parent, v,
                    position, holder.adapter.getItemId(position));
        }
    }

}
