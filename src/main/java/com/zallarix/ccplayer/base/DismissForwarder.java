/*
 * Relays a dialog's dismiss event to whatever listener the DialogManager holds when the event
 * happens, and does nothing when none is set.
 */
package com.zallarix.ccplayer.base;

import android.content.DialogInterface;

class DismissForwarder implements DialogInterface.OnDismissListener {
    final DialogManager dialogManager;

    DismissForwarder(DialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.dialogManager.dismissListener != null) {
            this.dialogManager.dismissListener.onDismiss(dialog);
        }
    }
}
