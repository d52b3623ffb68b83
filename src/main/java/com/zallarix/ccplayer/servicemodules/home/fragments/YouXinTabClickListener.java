/*
 * Opens the category panel for a YouXinFragment: it logs a statistic, starts the host's animator,
 * shows the panel in place of the tab bar, refreshes the panel and records the hash of the current
 * category list.
 */
package com.zallarix.ccplayer.servicemodules.home.fragments;

import android.view.View;

import com.zallarix.util.StatisticsUtil;

class YouXinTabClickListener implements View.OnClickListener {

    final YouXinFragment host;

    YouXinTabClickListener(YouXinFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        StatisticsUtil.onEvent(host.getActivity(), "hp_tab_xl");
        host.animator.start();
        host.categoryPanel.setVisibility(View.VISIBLE);
        host.tabBar.setVisibility(View.GONE);
        host.refreshCategoryPanel();
        // The hash is taken after the panel refresh, so it matches the list the panel shows.
        host.categoriesHash = host.categories.hashCode();
    }
}
