/*
 * Forwards a click on the view it is attached to into the gift details activity, which then loads
 * the gift.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.view.View;

class GameGiftClickListener implements View.OnClickListener {

    final GameGiftDetailsActivity activity;

    GameGiftClickListener(GameGiftDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadGift();
    }
}
