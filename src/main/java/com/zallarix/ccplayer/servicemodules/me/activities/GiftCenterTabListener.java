/*
 * When a gift center tab is selected, looks up the fragment at the same index in the activity's
 * fragment list and asks it to reload if it is empty.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import com.zallarix.ccplayer.servicemodules.me.fragments.GiftCenterFragment;
import com.zallarix.widget.tabbar.TabPagerWithBlank;

class GiftCenterTabListener implements TabPagerWithBlank.OnTabSelectedListener {

    final GiftCenterActivity activity;

    GiftCenterTabListener(GiftCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int tabIndex) {
        // Relies on fragments being in tab order and holding only GiftCenterFragment instances, or
        // the lookup or cast fails.
        GiftCenterFragment fragment = (GiftCenterFragment) activity.fragments.get(tabIndex);
        fragment.reloadIfEmpty();
    }
}
