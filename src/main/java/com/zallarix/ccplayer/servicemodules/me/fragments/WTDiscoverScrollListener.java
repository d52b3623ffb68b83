package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.zallarix.widget.headerViewPager.HeaderViewPager;

/**
 * Switches the discover page into its expanded state when the header pager reaches a scroll limit.
 */
class WTDiscoverScrollListener implements HeaderViewPager.OnScrollListener {
    final WTDiscoverFragment fragment;

    WTDiscoverScrollListener(WTDiscoverFragment paramWTDiscoverFragment) {
        this.fragment = paramWTDiscoverFragment;
    }

    public void onScroll(int paramInt1, int paramInt2) {
        // Acts only when both values are equal and no animation is running, so a running animation
        // is not interrupted.
        if ((paramInt1 == paramInt2) && (!this.fragment.animating)) {
            this.fragment.contentView.setScrollDisable();
            HomeActivity localHomeActivity = (HomeActivity) this.fragment.getActivity();
            // The view changes happen only while a host activity exists.
            if (localHomeActivity != null) {
                // The title is removed from the layout.
                this.fragment.titleView.setVisibility(View.GONE);
                this.fragment.setExpanded(true);
                this.fragment.expanded = true;
                this.fragment.backIcon.setVisibility(View.VISIBLE);
            }
        }
    }
}
