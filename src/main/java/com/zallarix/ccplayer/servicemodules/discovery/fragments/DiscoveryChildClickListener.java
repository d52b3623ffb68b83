/*
 * Routes taps on child rows of the discovery list to the fragment's presenter. It looks up the
 * tapped item through the fragment's adapter and passes it to handleItemClick, and does nothing
 * while the fragment has no activity.
 */
package com.zallarix.ccplayer.servicemodules.discovery.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import com.zallarix.ccplayer.servicemodules.config.AppDynamicConfig;

class DiscoveryChildClickListener implements ExpandableListView.OnChildClickListener {
    final DiscoveryFragment fragment;

    DiscoveryChildClickListener(DiscoveryFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // getActivity() is null before attach and after detach, so the adapter lookup and the
        // presenter call are skipped in those windows.
        if (null != fragment.getActivity()) {
            AppDynamicConfig.DiscoveryItem item = (AppDynamicConfig.DiscoveryItem) fragment.adapter.getChild(groupPosition,
                                                                            childPosition);
            fragment.presenter.handleItemClick(fragment, item);
        }
        // Returning false reports the click as not consumed, so the ExpandableListView still
        // performs its own default child-click handling.
        return false;
    }

}
