/*
 * Item click handler that acts only on a click at viewPosition 0. It then calls loadCircleNews
 * with the activity's selectedNewsId and 0, provided the position captured at construction is a
 * valid index into newsList.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.view.View;
import android.widget.AdapterView;

class TrendsNewsItemClickListener implements AdapterView.OnItemClickListener {

    final TrendsNewsActivity activity;
    final int position;

    TrendsNewsItemClickListener(TrendsNewsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int viewPosition, long id) {
        switch (viewPosition) {
            case 0:
                if (position >= 0 && position < activity.newsList.size()) {
                    activity.loadCircleNews(activity.selectedNewsId, 0);
                }
                break;
        }
    }

}
