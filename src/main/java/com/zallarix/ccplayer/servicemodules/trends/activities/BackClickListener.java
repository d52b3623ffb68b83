/*
 * Click handler that closes the publish screen it was given, by calling finish on that activity
 * when the view is tapped.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final TrendsPublishActivity activity;

    BackClickListener(TrendsPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
