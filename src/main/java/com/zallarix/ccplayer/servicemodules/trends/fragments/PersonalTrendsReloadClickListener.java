/*
 * On a click, asks the static loadPage for the first page again with 0 as its last argument and
 * then calls refreshList with zeros.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.view.View;

class PersonalTrendsReloadClickListener implements View.OnClickListener {

    final PersonalTrendsFragment fragment;

    PersonalTrendsReloadClickListener(PersonalTrendsFragment personalTrendsFragment) {
        this.fragment = personalTrendsFragment;
    }

    public void onClick(View view) {
        PersonalTrendsFragment.loadPage(this.fragment, 1, 0);
        this.fragment.refreshList(0, 0);
    }
}
