/*
 * When a dialog is dismissed, cancels OkGo requests tagged with that dialog and hides the soft
 * keyboard for the controller's activity.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.views;

import android.content.DialogInterface;

import com.zallarix.util.ActivityUtil;
import com.lzy.okgo.OkGo;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final RedEnvelopeDialogController owner;

    DialogDismissListener(RedEnvelopeDialogController owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // cancel requests tagged with this dialog
        OkGo.getInstance().cancelTag(dialog);
        // release() nulls the listener, so after release the keyboard step is skipped but the
        // cancellation still runs.
        if (owner.listener != null)
            ActivityUtil.hideKeyboard(owner.listener.getTag());
    }
}
