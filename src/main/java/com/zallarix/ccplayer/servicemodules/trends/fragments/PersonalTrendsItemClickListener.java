/*
 * Opens the detail screen for a tapped trend in the personal list and starts it for a result with
 * request code 4.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.servicemodules.trends.activities.TrendsDetailActivity;
import com.zallarix.ccplayer.servicemodules.trends.models.Trends;

class PersonalTrendsItemClickListener implements AdapterView.OnItemClickListener {

    final PersonalTrendsFragment fragment;

    PersonalTrendsItemClickListener(PersonalTrendsFragment personalTrendsFragment) {
        this.fragment = personalTrendsFragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (i >= 0) {
            // Turns the list position into an adapter index by subtracting the header rows; with
            // one header, position 3 maps to item 2. Taps on headers or footers fall outside 0 to
            // count minus 1 and are ignored.
            int headerViewsCount = i - this.fragment.listView.getHeaderViewsCount();
            if (headerViewsCount >= 0 && headerViewsCount < this.fragment.getAdapter().getCount()) {
                Trends trends = this.fragment.getAdapter().getItem(headerViewsCount);
                if (trends != null) {
                    TrendsDetailActivity.startForResult(this.fragment.getActivity(), trends.getId(), 4);
                }
            }
        }
    }
}
