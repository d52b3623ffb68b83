/*
 * One-shot pre-draw hook that first removes itself from the game image's observer, then blurs the
 * background; returning true lets that draw go ahead.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.view.ViewTreeObserver;

class GiftPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private final GameGiftDetailsActivity activity;

    GiftPreDrawListener(GameGiftDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.gameImage.getViewTreeObserver().removeOnPreDrawListener(this);

        activity.blurBackground();

        return true;
    }
}
