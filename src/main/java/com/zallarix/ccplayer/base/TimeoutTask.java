/*
 * Runs when the wait times out: DialogManager closes the dialog and shows the error toast, then
 * the dismiss listener gets the current dialog.
 */
package com.zallarix.ccplayer.base;

class TimeoutTask implements Runnable {
    final DialogManager dialogManager;

    TimeoutTask(DialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public void run() {
        this.dialogManager.onTimeout();
        if (this.dialogManager.dismissListener != null) {
            this.dialogManager.dismissListener.onDismiss(this.dialogManager.currentDialog);
        }
    }
}
