/*
 * List item click listener that holds its VideosCacheActivity and passes every click, with all
 * four arguments unchanged, to handleOnItemClickListener.
 */
package com.zallarix.ccplayer.servicemodules.videos.activities;

import android.view.View;
import android.widget.AdapterView;

class CacheItemClickListener implements AdapterView.OnItemClickListener {
    final VideosCacheActivity activity;

    CacheItemClickListener(VideosCacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.handleOnItemClickListener(parent, view, position, id);
    }
}
