/*
 * Handles a click on the tab bar hint by hiding the keyboard, then either retrying unsent trends
 * or opening the news screen with the unread count.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.content.Intent;
import android.view.View;

import com.zallarix.ccplayer.servicemodules.trends.activities.TrendsNewsActivity;
import com.zallarix.util.ActivityUtil;

class GameHubUnreadClickListener implements View.OnClickListener {

    final GameHubFragment fragment;

    GameHubUnreadClickListener(GameHubFragment gameHubFragment) {
        this.fragment = gameHubFragment;
    }

    public void onClick(View view) {
        if (this.fragment.getActivity() != null) {
            ActivityUtil.hideKeyboard(this.fragment.getActivity());
            // A hint containing the send-failed text clears and hides hint 0, asks the first sub
            // fragment to resend its pending trends and returns without opening the news screen.
            if (this.fragment.tabPager.getHintText().contains("发送失败")) {
                this.fragment.tabPager.setHintText((String) null, 0);
                this.fragment.tabPager.setHintVisible(0, false);
                ((SubGameHubFragment) this.fragment.fragments.get(0)).resendPendingTrends();
                return;
            }
            Intent intent = new Intent(this.fragment.getActivity(), TrendsNewsActivity.class);
            // Passes the current unread count to the news activity under the key
            // UNREAD_NEWS_COUNT.
            intent.putExtra("UNREAD_NEWS_COUNT", this.fragment.unreadCount);
            this.fragment.startActivity(intent);
        }
    }
}
