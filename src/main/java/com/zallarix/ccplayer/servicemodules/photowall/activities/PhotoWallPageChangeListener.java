/*
 * Marks each picture a ViewPager page shows as visited in the detail activity's visitedIds, and
 * asks the activity to load more once the last loaded picture is selected. The activity's
 * wallList, hasMore and loading fields decide when this happens, and only onPageSelected does any
 * work.
 */
package com.zallarix.ccplayer.servicemodules.photowall.activities;

import android.support.v4.view.ViewPager;

import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWall;
import com.zallarix.util.ListUtil;

/**
 * Counts each picture shown as visited, and loads the next page when the last loaded picture is
 * reached.
 */
class PhotoWallPageChangeListener implements ViewPager.OnPageChangeListener {

    final PhotoWallDetailActivity activity;

    PhotoWallPageChangeListener(PhotoWallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        PhotoWall wall = ListUtil.getItem(activity.wallList, position);
        if (wall != null) {
            activity.visitedIds.add(wall.getId());
        }
        // The loading check keeps a second request from starting while one is running. For
        // example, with 10 walls loaded, selecting position 9 calls loadMore if more exist.
        if (position >= activity.wallList.size() - 1 && activity.hasMore && !activity.loading) {
            activity.loadMore();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
