/*
 * Click handler that finishes the publish activity passed in at construction whenever its view is
 * clicked, closing that screen.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final TrendsPublishActivity activity;

    CloseClickListener(TrendsPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
