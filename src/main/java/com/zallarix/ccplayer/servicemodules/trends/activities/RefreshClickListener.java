/*
 * Click handler that reloads the news screen by calling loadCircleNews on the activity with the
 * arguments 0 and 1.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final TrendsNewsActivity activity;

    RefreshClickListener(TrendsNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadCircleNews(0, 1);
    }

}
