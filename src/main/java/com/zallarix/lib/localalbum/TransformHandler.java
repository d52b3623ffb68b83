package com.zallarix.lib.localalbum;

import com.zallarix.lib.showlargeimage.showimage.SmoothImageView;

/**
 * After the enter transition the pager shows; after the exit transition the browser closes.
 */
class TransformHandler implements SmoothImageView.OnTransformListener {

    final BrowserAlbumLargeImagesActivity activity;

    TransformHandler(BrowserAlbumLargeImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransformComplete(int mode) {
        // Any mode other than the enter transition counts as the exit and closes the browser.
        if (mode == SmoothImageView.STATE_TRANSFORM_IN) {
            activity.showPagerView();
            // Paging is turned on only after the pager is shown.
            activity.viewPager.setEnabled(true);
        } else {
            activity.finish();
        }
    }
}
