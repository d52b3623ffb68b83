/*
 * Receives the bitmap produced by an image task and shows it in the gift details activity's
 * blurred image view; a null result leaves whatever image the view already had.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.graphics.drawable.BitmapDrawable;

import com.zallarix.util.image.ImageUtil;

class GameGiftImageCallback implements ImageUtil.BitmapTask.Callback {

    final GameGiftDetailsActivity activity;

    GameGiftImageCallback(GameGiftDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BitmapDrawable drawable) {
        if (drawable != null) {
            activity.blurredImage.setImageDrawable(drawable);
        }
    }
}
