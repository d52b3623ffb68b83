/*
 * Forwards each ViewPager page selection to the guide fragment's updateIndicator, so the
 * highlighted indicator item follows the page the user swipes to.
 */
package com.zallarix.ccplayer.servicemodules.appguide;

import android.support.v4.view.ViewPager;

class AppGuidePageListener extends ViewPager.SimpleOnPageChangeListener {

    final AppGuideFragment fragment;

    AppGuidePageListener(AppGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        fragment.updateIndicator(position);
    }
}
