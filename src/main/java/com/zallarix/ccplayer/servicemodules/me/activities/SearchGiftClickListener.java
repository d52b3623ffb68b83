/*
 * Runs the activity's search task when the search button is pressed, depending on the time since
 * the activity's lastClickTime.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import com.zallarix.widget.BaseSearchView;

class SearchGiftClickListener implements BaseSearchView.OnSearchClickListener {

    final SearchGiftActivity activity;

    SearchGiftClickListener(SearchGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchClick() {
        long time = System.currentTimeMillis();
        // A lastClickTime of 0 or less counts as 1001 ms, so with no recorded click the search
        // does not run. With 600 ms since the last click, the interval is 600 and the search runs.
        long interval = activity.lastClickTime > 0 ? time - activity.lastClickTime : 1001;
        // 距上次点击不超过1秒时才执行搜索
        if (interval <= 1000) {
            activity.searchTask.execute();
        }
    }
}
