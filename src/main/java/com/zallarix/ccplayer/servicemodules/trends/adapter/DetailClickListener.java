/*
 * On click, opens the trend detail screen for the holder's current trend id through the adapter's
 * context, passing the fixed argument 4.
 */
package com.zallarix.ccplayer.servicemodules.trends.adapter;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.trends.activities.TrendsDetailActivity;

class DetailClickListener implements View.OnClickListener {
    final TrendsAdapter.BaseViewHolder holder;

    DetailClickListener(TrendsAdapter.BaseViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
            TrendsDetailActivity.startForResult(holder.adapter.context, holder.trends.getId(), 4);
    }
}
