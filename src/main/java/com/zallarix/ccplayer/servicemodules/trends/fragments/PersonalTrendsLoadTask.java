/*
 * Reads the stored trends for the fragment's uid from the local trends table, then posts them to
 * the UI thread in a PersonalTrendsUpdateTask. When the fragment is detached nothing is read.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.app.Activity;

import com.zallarix.ccplayer.servicemodules.database.GameHubTrendsTable;
import com.zallarix.ccplayer.servicemodules.trends.models.Trends;

import java.util.ArrayList;

class PersonalTrendsLoadTask implements Runnable {

    final PersonalTrendsFragment fragment;

    PersonalTrendsLoadTask(PersonalTrendsFragment personalTrendsFragment) {
        this.fragment = personalTrendsFragment;
    }

    public void run() {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            ArrayList<Trends> trendsByUid = GameHubTrendsTable.getTrendsByUid(this.fragment.uid);
            activity.runOnUiThread(new PersonalTrendsUpdateTask(this, trendsByUid));
        }
    }
}
