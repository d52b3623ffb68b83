/*
 * When a keyed timeout fires, shows the loading dialog with a searching message and then starts
 * the search. The key and payload passed to onTimeOut are ignored.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import com.zallarix.ccplayer.socket.core.KeyedTimeoutTask;

class SearchGiftTimeoutListener implements KeyedTimeoutTask.TimeoutListener {

    final SearchGiftActivity activity;

    SearchGiftTimeoutListener(SearchGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeOut(String s, Object o) {
        activity.loadingDialog.show(true, "正在搜索...");
        activity.search();
    }
}
