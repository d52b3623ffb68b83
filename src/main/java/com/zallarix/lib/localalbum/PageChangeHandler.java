/*
 * Passes each page selection on to the browser activity: it records the index in imagePosition,
 * refreshes the position window for that index against imageCount, and moves the check mark to
 * that page; scroll progress and scroll state are ignored.
 */
package com.zallarix.lib.localalbum;

import android.support.v4.view.ViewPager;

/**
 * Keeps the indicator and the check mark on the page now shown.
 */
class PageChangeHandler implements ViewPager.OnPageChangeListener {

    final BrowserAlbumLargeImagesActivity activity;

    PageChangeHandler(BrowserAlbumLargeImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.imagePosition = position;
        activity.updateImageWindow(position, position, activity.imageCount);
        activity.updateRightImageState(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
