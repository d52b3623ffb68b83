/*
 * Click handler that passes taps on the gift button to the gift details screen, which decides what
 * the tap does.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.view.View;

class GiftButtonClickListener implements View.OnClickListener {

    private final GameGiftDetailsActivity activity;

    GiftButtonClickListener(GameGiftDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.onGiftButtonClicked();
    }
}
