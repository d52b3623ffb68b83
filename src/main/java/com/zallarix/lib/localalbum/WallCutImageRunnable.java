package com.zallarix.lib.localalbum;

/**
 * Shows the loaded bitmap in the cover cutter once its view is laid out.
 */
class WallCutImageRunnable implements Runnable {

    final PhotoWallCutActivity activity;

    WallCutImageRunnable(PhotoWallCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // activity.bitmap must be loaded before this runs; running after layout lets the zoom fit
        // the view's size.
        activity.cutImageView.setImageWithZoom(activity.bitmap, true);
    }
}
