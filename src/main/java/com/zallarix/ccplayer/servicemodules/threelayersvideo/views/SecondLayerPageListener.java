/*
 * Keeps the second layer in step when its pager changes page. It releases the video players,
 * highlights the matching tab, records the position and points the scrolling header at that page's
 * list.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.views;

import android.support.v4.view.ViewPager;

import com.zallarix.widget.video.VideoPlayerStandard;

class SecondLayerPageListener extends ViewPager.SimpleOnPageChangeListener {

    final SecondLayerVideoFragment fragment;

    SecondLayerPageListener(SecondLayerVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        VideoPlayerStandard.releaseAll();
        // Until the scroll helper and its tab strip exist, nothing else is synced beyond the
        // release above.
        if (fragment.scrollHelper == null || fragment.scrollHelper.getTabStrip() == null) {
            return;
        }
        fragment.scrollHelper.selectTab(position);

        fragment.currentPos = position;
        ThirdLayerVideoListFragment listFragment = fragment.fragments
                .get(position);

        // The header must scroll with the newly visible list, so it is switched before that list
        // is asked to load.
        fragment.headerViewPager.setCurrentScrollableContainer(listFragment);
        listFragment.refreshIfEmpty();
    }
}
