/*
 * Sends a tap on a discover list row to the discover manager, together with the fragment and the
 * DiscoveryItem at that position.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.servicemodules.config.AppDynamicConfig;
import com.zallarix.util.ListUtil;

class WTDiscoverItemClickListener implements AdapterView.OnItemClickListener {
    final WTDiscoverFragment fragment;

    WTDiscoverItemClickListener(WTDiscoverFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // The position is looked up in the fragment's discoverItems list through ListUtil.getItem,
        // not through the adapter.
        AppDynamicConfig.DiscoveryItem discoveryItem = ListUtil.getItem(this.fragment.discoverItems, i);
        // When no item comes back, the tap does nothing.
        if (discoveryItem != null) {
            this.fragment.discoverManager.handleItemClick(this.fragment, discoveryItem);
        }
    }
}
