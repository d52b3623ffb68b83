/*
 * Click handler for the sign-in dialog's close icon: it dismisses the manager's sign-in dialog,
 * but only while that dialog exists and is showing.
 */
package com.zallarix.ccplayer.base;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final DialogManager dialogManager;

    DismissClickListener(DialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public void onClick(View v) {
        if (this.dialogManager.signInDialog != null && this.dialogManager.signInDialog.isShowing()) {
            this.dialogManager.signInDialog.dismiss();
        }
    }
}
