package com.zallarix.ccplayer.servicemodules.trends.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Hands a retry tap to BaseViewHolder.retryTrends, using the operate icon as the source view.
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
        TrendsAdapter.BaseViewHolder.retryTrends(holder, holder.operateIcon, parent, position);
    }

}
