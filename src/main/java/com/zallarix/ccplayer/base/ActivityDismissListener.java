/*
 * Passes each dismiss event of its dialog to the onDismiss method of the BaseActivity given at
 * construction.
 */
package com.zallarix.ccplayer.base;

import android.content.DialogInterface;

class ActivityDismissListener implements DialogInterface.OnDismissListener {
    final BaseActivity activity;

    ActivityDismissListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.onDismiss(dialog);
    }
}
