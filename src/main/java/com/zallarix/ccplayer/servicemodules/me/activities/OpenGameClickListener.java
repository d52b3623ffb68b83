/*
 * Click handler that opens the home screen at the tab for the game of the gift currently held by
 * the gift details screen.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.HomeActivity;

class OpenGameClickListener implements View.OnClickListener {

    private final GameGiftDetailsActivity activity;

    OpenGameClickListener(GameGiftDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HomeActivity.startHomeAtTab(activity.getContext(), activity.gift.getGameId());
    }
}
