/*
 * Long-click listener that passes each long press unchanged to
 * VideosCacheActivity.handleOnItemLongClickListener.
 */
package com.zallarix.ccplayer.servicemodules.videos.activities;

import android.view.View;
import android.widget.AdapterView;

class CacheItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final VideosCacheActivity activity;

    CacheItemLongClickListener(VideosCacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.handleOnItemLongClickListener(parent, view, position, id);
        // Returning true marks the long press as consumed, so the list does not also deliver it as
        // an ordinary item click.
        return true;
    }
}
