/*
 * Click handler for a trends row that ignores which view was tapped and delegates to the holder.
 * It always anchors at operateIcon, with the row's parent and the stored position.
 */
package com.zallarix.ccplayer.servicemodules.trends.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Opens the row's favor and comment popup at the operate icon.
 */
class RetryClickListener implements View.OnClickListener{
    final TrendsAdapter.BaseViewHolder holder;
    final ViewGroup parent;
    final int position;
    
    RetryClickListener(TrendsAdapter.BaseViewHolder holder, ViewGroup parent, int position){
        this.holder = holder;
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.showFavorPopup(holder.operateIcon, parent, position);
    }

}
