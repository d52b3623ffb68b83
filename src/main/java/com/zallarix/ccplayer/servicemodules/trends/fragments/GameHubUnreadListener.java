/*
 * When the pending count changes, rewrites hint slot 1 of the tab bar from the fragment's
 * unreadCount; for example, 3 gives "3条新消息", and a count of zero or less clears the hint.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

class GameHubUnreadListener implements SubGameHubFragment.PendingCountListener {

    final GameHubFragment fragment;

    GameHubUnreadListener(GameHubFragment gameHubFragment) {
        this.fragment = gameHubFragment;
    }

    public void onPendingCountChanged(int i) {
        if (this.fragment.unreadCount > 0) {
            this.fragment.tabPager.setHintText(new StringBuilder(String.valueOf(this.fragment.unreadCount)).append("条新消息").toString(), 1);
        } else {
            this.fragment.tabPager.setHintText((String) null, 1);
        }
    }
}
