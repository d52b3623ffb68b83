/*
 * Restarts sending a failed trends item. It marks the item as posting, refreshes the row's status
 * views, then reports failLayout, not the tapped view, as the clicked view at the stored position.
 */
package com.zallarix.ccplayer.servicemodules.trends.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import com.zallarix.ccplayer.servicemodules.trends.models.Trends;

class ResendClickListener implements View.OnClickListener{
    
    final TrendsAdapter.BaseViewHolder holder;
    final ViewGroup parent;
    final int position;
    ResendClickListener(TrendsAdapter.BaseViewHolder holder, ViewGroup parent, int position){
        this.holder = holder;
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The status changes before the listener check, so the row shows posting even when no
        // listener is set.
        holder.trends.setSendStatus(Trends.STATE_POSTING);
        holder.updateSendStatus();
        if(holder.adapter.itemClickListener != null){
            holder.adapter.itemClickListener.onItemClick((AdapterView<?>) parent, holder.failLayout,
                    position, holder.adapter.getItemId(position));
        }
    }

}
