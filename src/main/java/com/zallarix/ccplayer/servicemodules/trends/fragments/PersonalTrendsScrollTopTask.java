/*
 * Runnable that jumps the personal trends list back to its first row by setting the selection to
 * 0.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

class PersonalTrendsScrollTopTask implements Runnable {

    final PersonalTrendsFragment fragment;

    PersonalTrendsScrollTopTask(PersonalTrendsFragment personalTrendsFragment) {
        this.fragment = personalTrendsFragment;
    }

    public void run() {
        this.fragment.listView.setSelection(0);
    }
}
