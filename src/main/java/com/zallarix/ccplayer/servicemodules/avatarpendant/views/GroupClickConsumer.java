/*
 * Group-click listener that PendantFragment.setListener installs on the shop's ExpandableGridView,
 * whose groups onPendantsLoaded expands after each shop-list load.
 */
package com.zallarix.ccplayer.servicemodules.avatarpendant.views;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickConsumer implements ExpandableListView.OnGroupClickListener {
    final PendantFragment fragment;

    GroupClickConsumer(PendantFragment fragment) {
        this.fragment = fragment;
    }

    // Consume group clicks so the groups stay expanded
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
