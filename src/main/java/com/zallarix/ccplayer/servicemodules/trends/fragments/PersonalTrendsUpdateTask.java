/*
 * Runs on the UI thread with the rows read by PersonalTrendsLoadTask, adds them to the fragment's
 * trendsList, notifies the adapter and refreshes the list.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import java.util.ArrayList;

class PersonalTrendsUpdateTask implements Runnable {

    final PersonalTrendsLoadTask owner;
    final ArrayList list;

    PersonalTrendsUpdateTask(PersonalTrendsLoadTask personalTrendsLoadTask, ArrayList arrayList) {
        this.owner = personalTrendsLoadTask;
        this.list = arrayList;
    }

    public void run() {
        // Appends rather than replaces, so rows already in trendsList stay.
        this.owner.fragment.trendsList.addAll(this.list);
        this.owner.fragment.getAdapter().notifyDataSetChanged();
        this.owner.fragment.refreshList(0, 0);
    }
}
