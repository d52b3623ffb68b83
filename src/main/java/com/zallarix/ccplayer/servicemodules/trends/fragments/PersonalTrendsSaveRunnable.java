/*
 * Writes the fragment's whole trendsList into the local trends table when run. The list is read at
 * run time, so it includes changes made after the task was posted.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.ccplayer.servicemodules.database.GameHubTrendsTable;

class PersonalTrendsSaveRunnable implements Runnable {

    final PersonalTrendsFragment fragment;

    PersonalTrendsSaveRunnable(PersonalTrendsFragment personalTrendsFragment) {
        this.fragment = personalTrendsFragment;
    }

    public void run() {
        GameHubTrendsTable.insertAll(this.fragment.trendsList);
    }
}
