/*
 * Runnable that requests the next batch of news for the news activity, choosing the source from
 * the activity's state. When listType is 0 and pageEndReached is false, it reads a batch of push
 * records from the local PushNewsTable, keeps them in activity.pushNewsList, and asks the server
 * for their details. In all other cases it requests unread messages that follow the id of the last
 * loaded item, and only when at least one item is loaded.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.push.PushNews;
import com.zallarix.ccplayer.servicemodules.database.PushNewsTable;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsNews;

class TrendsNewsLoadTask implements Runnable {

    final TrendsNewsActivity activity;

    TrendsNewsLoadTask(TrendsNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.listType == 0) {
            if (activity.pageEndReached) {
                if (activity.newsList.size() > 0) {
                    ApiRequests.fetchUnreadMessages(activity,
                            "", 1, 10, activity.newsList.get(activity.newsList.size() - 1).id,
                            20, null, 0);
                }
            } else {
                // Batch size is 10, capped by remainingUnread. With 7 left, 7 records are queried;
                // with 0 or fewer, nothing is sent.
                int count = 10;
                if (activity.remainingUnread < count) {
                    count = activity.remainingUnread;
                }
                if (count > 0) {
                    // The loop reads indexes 0 to count - 1, so the query result must hold at
                    // least count entries.
                    activity.pushNewsList = PushNewsTable.queryGroupOne(count);
                    String[] params = new String[count];
                    for (int i = 0; i < count; ++i) {
                        PushNews curNews = activity.pushNewsList.get(i);
                        // sender uid - own uid - action - entity id
                        params[i] = curNews.fromUid + "-" + activity.account.getUid() + "-" + curNews.action + "-" + curNews.entityId;
                    }
                    ApiRequests.fetchFtaiMessages(activity, "", 1, params);
                }
            }
        } else {
            // An empty list has no last id to page from, so no request is made.
            if (activity.newsList.size() > 0) {
                ApiRequests.fetchUnreadMessages(activity,
                        "", 1, 10, activity.newsList.get(activity.newsList.size() - 1).id,
                        20, null, 0);
            }
        }
    }

}
