package com.zallarix.widget;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.config.AppDynamicConfig;

/**
 * A tap on a profile tab runs the action of its type.
 */
class ProfileTabClickListener implements View.OnClickListener {

    private final ProfileTabLayout layout;
    private final AppDynamicConfig.DiscoveryItem item;

    ProfileTabClickListener(ProfileTabLayout layout, AppDynamicConfig.DiscoveryItem item) {
        this.layout = layout;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Only the item's type is passed; the layout decides what that type does.
        layout.handleTabClick(item.getType());
    }
}
