/*
 * Click handler that keeps the draft text captured at construction: it sets it on the activity's
 * account, persists it under the "trendsdraft" config key, then closes the screen.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.database.ConfigDao;

class SaveDraftClickListener implements View.OnClickListener {

    final TrendsPublishActivity activity;
    final String draft;

    SaveDraftClickListener(TrendsPublishActivity activity, String draft) {
        this.activity = activity;
        this.draft = draft;
    }

    @Override
    public void onClick(View view) {
        activity.account.setTrendsContent(draft);
        ConfigDao.save("trendsdraft", draft);
        // Finishing comes last, after the draft is stored on the account and in config.
        activity.finish();
    }

}
