/*
 * Relays side-tab selections to the owning RolesManagerFragment's presenter. The selected position
 * is passed unchanged to selectTab.
 */
package com.zallarix.ccplayer.servicemodules.story.fragments;

import com.zallarix.widget.sidetab.SideSelectorTab;

class RolesManagerSideSelectorListener implements SideSelectorTab.OnTabSelectListener {
    final RolesManagerFragment fragment;

    RolesManagerSideSelectorListener(RolesManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSideTabSelected(int position) {
        fragment.presenter.selectTab(position);
    }
}
