/*
 * Watches the discover fragment's header pager. When the content is scrolled all the way to its
 * maximum, it locks scrolling, hides the title, shows the back icon and marks the fragment
 * expanded. The animator listener later clears the flags this sets.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.zallarix.widget.headerViewPager.HeaderViewPager;

class WTDiscoverScrollListener implements HeaderViewPager.OnScrollListener {
    final WTDiscoverFragment fragment;

    WTDiscoverScrollListener(WTDiscoverFragment fragment) {
        this.fragment = fragment;
    }

    public void onScroll(int currentY, int maxY) {
        // Acts only at the exact maximum while animating is false; for example, currentY 300 with
        // maxY 300 triggers it, but 299 does not.
        if ((currentY == maxY) && (!this.fragment.animating)) {
            this.fragment.contentView.setScrollDisable();
            HomeActivity homeActivity = (HomeActivity) this.fragment.getActivity();
            if (homeActivity != null) {
                // The title is removed from the layout.
                this.fragment.titleView.setVisibility(View.GONE);
                // Both the setter and the raw field are set; the animator listener later resets
                // the field alone to false.
                this.fragment.setExpanded(true);
                this.fragment.expanded = true;
                this.fragment.backIcon.setVisibility(View.VISIBLE);
            }
        }
    }
}
