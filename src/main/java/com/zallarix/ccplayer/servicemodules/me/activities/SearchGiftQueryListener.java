/*
 * Relays keyword events from the search view. A changed keyword goes to the activity's
 * onKeywordChanged, and clearing the keyword resets the search.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import com.zallarix.widget.BaseSearchView;

class SearchGiftQueryListener implements BaseSearchView.OnKeywordListener {

    final SearchGiftActivity activity;

    SearchGiftQueryListener(SearchGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeywordChanged(String s) {
        activity.onKeywordChanged(s);
    }

    @Override
    public void onKeywordCleared() {
        activity.resetSearch();
    }
}
