/*
 * On a tab switch, records page statistics, tells the sub fragment of the tab being left through
 * onTabLeave, then makes the new index current and loads its data if the tab is empty.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.util.StatisticsUtil;
import com.zallarix.util.ListUtil;
import com.zallarix.widget.tabbar.TabPagerWithBlank;

class GameHubTabChangeListener implements TabPagerWithBlank.OnTabChangeListener {

    final GameHubFragment fragment;

    GameHubTabChangeListener(GameHubFragment gameHubFragment) {
        this.fragment = gameHubFragment;
    }

    public void onTabSelected(int index) {
        StatisticsUtil.startFragmentPage(this.fragment, this.fragment.getCurrentTabKey());
        StatisticsUtil.endFragmentPage(this.fragment, StatisticsUtil.TAB_TITLES[this.fragment.currentIndex]);
        // A null sub fragment for the old index skips the leave call.
        SubGameHubFragment subGameHubFragment = (SubGameHubFragment) ListUtil.getItem(this.fragment.fragments, this.fragment.currentIndex);
        if (subGameHubFragment != null) {
            subGameHubFragment.onTabLeave();
        }
        // currentIndex must still hold the old tab in the lines above, so it changes only after
        // the tab being left has been handled.
        fragment.currentIndex = index;
        fragment.loadDataIfEmpty(index);
    }
}
