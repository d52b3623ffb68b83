/*
 * Click handler that forwards a tap to VideosCacheActivity.doCacheAction, building a CacheAction
 * with no cache item, position -1 and action code 3.
 */
package com.zallarix.ccplayer.servicemodules.videos.activities;

import android.view.View;

class CacheActionClickListener implements View.OnClickListener {
    final VideosCacheActivity activity;

    CacheActionClickListener(VideosCacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VideosCacheActivity.doCacheAction(this.activity, this.activity.new CacheAction(null, -1, 3));
    }
}
