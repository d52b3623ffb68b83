package com.zallarix.lib.localalbum;

/**
 * Runs the exit transition once the bars are hidden.
 */
class BackPressHandler implements Runnable {

    final BrowserAlbumLargeImagesActivity activity;

    /**
     * Keeps a strong reference to the activity until this task runs.
     */
    BackPressHandler(BrowserAlbumLargeImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitWithTransition();
    }
}
