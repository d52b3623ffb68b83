/*
 * Runs when the first-layer pager settles on a page. It selects the matching category in the
 * fragment, calls VideoPlayerStandard.releaseAll so the previous page's players are released, and
 * logs a tab statistics event.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.views;

import android.support.v4.view.ViewPager;

import com.zallarix.util.StatisticsUtil;
import com.zallarix.widget.video.VideoPlayerStandard;

class FirstLayerPageListener extends ViewPager.SimpleOnPageChangeListener {

    private final FirstLayerVideoFragment fragment;

    FirstLayerPageListener(FirstLayerVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectCategory(position);
        VideoPlayerStandard.releaseAll();
        StatisticsUtil.onEvent(fragment.getContext(), "sp_tab");
    }
}
