package com.zallarix.ccplayer.servicemodules.photowall.activities;

import com.zallarix.ccplayer.api.ApiRequests;

/**
 * Asks for the page after the last news shown; the answer is appended (busy).
 */
class LoadMoreRunnable implements Runnable {

    final NewsActivity activity;

    LoadMoreRunnable(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // An empty list has no last id to page from, so no request starts.
        if (activity.newsList.isEmpty()) {
            return;
        }
        // Tells NewsRequest to append this page instead of replacing the list.
        activity.busy = true;
        int lastId = activity.newsList.get(activity.newsList.size() - 1).getId();
        ApiRequests.getUnreadMessages(activity, 1, null, activity.pageSize, lastId, 0, activity.request);
    }
}
