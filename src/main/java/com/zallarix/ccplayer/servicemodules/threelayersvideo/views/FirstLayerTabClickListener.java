/*
 * A tab click moves the fragment's pager to the clicked position and logs the same tab statistics
 * event that page changes log.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.views;

import com.zallarix.util.StatisticsUtil;
import com.zallarix.widget.ColumnHorizontalScrollView;

class FirstLayerTabClickListener implements ColumnHorizontalScrollView.OnTabClickListener {

    private final FirstLayerVideoFragment fragment;

    FirstLayerTabClickListener(FirstLayerVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabClick(int pos) {
        // Passing false jumps straight to the page instead of animating through the pages in
        // between.
        fragment.viewPager.setCurrentItem(pos, false);
        StatisticsUtil.onEvent(fragment.getContext(), "sp_tab");
    }
}
