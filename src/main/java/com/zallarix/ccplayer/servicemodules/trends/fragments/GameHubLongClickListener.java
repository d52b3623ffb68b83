/*
 * A long press opens the publish screen through startPublish, but only while the fragment is
 * attached and when LoginControlActivity.redirectIfVisitor returns false for the game hub source.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;

class GameHubLongClickListener implements View.OnLongClickListener {

    final GameHubFragment fragment;

    GameHubLongClickListener(GameHubFragment gameHubFragment) {
        this.fragment = gameHubFragment;
    }

    public boolean onLongClick(View view) {
        if (this.fragment.getActivity() != null && !LoginControlActivity.redirectIfVisitor(this.fragment.getActivity(), null, EBLogin.FROM_GAME_HUB)) {
            this.fragment.startPublish((View) null);
        }
        // Always consumes the press.
        return true;
    }
}
