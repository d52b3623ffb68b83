/*
 * Runnable that discards the trends draft: it blanks the draft text held on the activity's account
 * and deletes the stored "trendsdraft" config entry.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import com.zallarix.ccplayer.servicemodules.database.ConfigDao;

class ClearDraftTask implements Runnable {

    final TrendsPublishActivity activity;

    ClearDraftTask(TrendsPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.account.setTrendsContent("");
        ConfigDao.delete("trendsdraft");
    }

}
