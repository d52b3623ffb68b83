package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.ccplayer.servicemodules.database.GameHubTrendsTable;
import com.zallarix.ccplayer.servicemodules.trends.models.Trends;

import java.util.ArrayList;

class PersonalTrendsLoadTask implements Runnable {

    final PersonalTrendsFragment fragment;

    PersonalTrendsLoadTask(PersonalTrendsFragment personalTrendsFragment) {
        this.fragment = personalTrendsFragment;
    }

    /**
     * Reads the cached trends for uid here, then hands them to the UI thread. A detached fragment
     * loads nothing.
     */
    public void run() {
        if (this.fragment.getActivity() != null) {
            ArrayList<Trends> trendsByUid = GameHubTrendsTable.getTrendsByUid(this.fragment.uid);
            // The list change and the adapter notify have to run on the UI thread, so they are
            // posted there.
            this.fragment.getActivity().runOnUiThread(new PersonalTrendsUpdateTask(this, trendsByUid));
        }
    }
}
