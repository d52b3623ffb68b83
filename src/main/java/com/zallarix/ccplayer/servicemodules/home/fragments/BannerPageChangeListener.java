package com.zallarix.ccplayer.servicemodules.home.fragments;

import android.support.v4.view.ViewPager;

/**
 * Shows the title of the banner item that the header pager turned to; the pager may run as an
 * endless pager, so the position is taken modulo the item count.
 */
class BannerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final YouXinPageFragment fragment;

    BannerPageChangeListener(YouXinPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Size 0 is guarded against because the modulo below would divide by zero, and the title
        // view may not be set yet.
        int size = fragment.scrollDatas.size();
        if (size > 0 && fragment.titleView != null) {
            // Example: with 3 banner items, endless position 7 shows item 7 % 3 = 1.
            fragment.titleView.setText(fragment.scrollDatas.get(position % size).getTitle());
        }
    }
}
