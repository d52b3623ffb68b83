/*
 * Adapter item-action listener that wraps each VideoCache, its position and its action code in a
 * CacheAction. It routes that action to VideosCacheActivity.doCacheAction, the same entry point
 * CacheActionClickListener uses with a null item.
 */
package com.zallarix.ccplayer.servicemodules.videos.activities;

import com.zallarix.ccplayer.servicemodules.videos.adapter.VideoCacheAdapter;
import com.zallarix.ccplayer.servicemodules.videos.models.VideoCache;

class CacheChangeCallback implements VideoCacheAdapter.ItemActionListener {
    final VideosCacheActivity activity;

    CacheChangeCallback(VideosCacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(VideoCache cache, int pos, int action) {
        VideosCacheActivity.doCacheAction(this.activity, this.activity.new CacheAction(cache, pos, action));
    }
}
