/*
 * Click handler bound to one trend when it is built; a click asks the fragment to request that
 * trend through requestTrends.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.trends.models.Trends;

class TrendsClickListener implements View.OnClickListener {

    final BaseGameHubRefreshListViewFragment fragment;
    final Trends trends;

    TrendsClickListener(BaseGameHubRefreshListViewFragment baseGameHubRefreshListViewFragment, Trends trends) {
        this.fragment = baseGameHubRefreshListViewFragment;
        this.trends = trends;
    }

    public void onClick(View view) {
        this.fragment.requestTrends(this.trends);
    }
}
