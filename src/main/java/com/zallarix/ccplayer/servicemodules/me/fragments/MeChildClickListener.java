/*
 * Forwards a child tap in the Me fragment's expandable list to the discovery manager, which gets
 * the fragment and the tapped item.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import com.zallarix.ccplayer.servicemodules.config.AppDynamicConfig;

class MeChildClickListener implements ExpandableListView.OnChildClickListener {
    final MeFragment fragment;

    MeChildClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long childId) {
        // While the fragment is detached from its activity, the tap is ignored.
        if (this.fragment.getActivity() != null) {
            // The adapter's child at the tapped group and child position is cast to a
            // DiscoveryItem, so the adapter must hold only such items.
            this.fragment.discoveryManager.handleItemClick(this.fragment, (AppDynamicConfig.DiscoveryItem) this.fragment.adapter.getChild(groupPosition, childPosition));
        }
        // Returning false marks the click as not consumed.
        return false;
    }
}
