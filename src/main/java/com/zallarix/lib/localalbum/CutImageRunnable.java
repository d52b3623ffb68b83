/*
 * When run, this passes the activity's current bitmap field to its cut image view with the flag
 * true; the field is read at run time, not at construction.
 */
package com.zallarix.lib.localalbum;

class CutImageRunnable implements Runnable {
    final PhotoCutActivity activity;

    CutImageRunnable(PhotoCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cutImageView.setBitmap(activity.bitmap,true);
    }
}
