/*
 * On a click, reloads page 1 of the personal trends through the static loadPage, passing 0 as its
 * last argument, then refreshes the list view with both values 0.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.view.View;

class PersonalTrendsRefreshClickListener implements View.OnClickListener {

    final PersonalTrendsFragment fragment;

    PersonalTrendsRefreshClickListener(PersonalTrendsFragment personalTrendsFragment) {
        this.fragment = personalTrendsFragment;
    }

    public void onClick(View view) {
        PersonalTrendsFragment.loadPage(this.fragment, 1, 0);
        this.fragment.refreshList(0, 0);
    }
}
