/*
 * On click, deletes the trend through the fragment and then removes its row from
 * GameHubTrendsTable by id, so both the fragment and the local table drop the same trend.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.database.GameHubTrendsTable;
import com.zallarix.ccplayer.servicemodules.trends.models.Trends;

class DeleteTrendsClickListener implements View.OnClickListener {
    final BaseGameHubRefreshListViewFragment fragment;
    final Trends trends;

    DeleteTrendsClickListener(BaseGameHubRefreshListViewFragment fragment, final Trends trends) {
       super();
       this.fragment = fragment;
       this.trends = trends;

    }

    @Override
    public void onClick(View v) {
        fragment.deleteTrends(trends);
        GameHubTrendsTable.deleteById(trends.getId());
    }
}
