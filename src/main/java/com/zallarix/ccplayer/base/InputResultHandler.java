/*
 * Applies text from a BanChecker.BanTextListener callback to a MessageDialog: null or empty text
 * dismisses the dialog, and any other text replaces its message.
 */
package com.zallarix.ccplayer.base;

import android.text.TextUtils;

import com.zallarix.widget.dialog.MessageDialog;

final class InputResultHandler implements BanChecker.BanTextListener {
    final MessageDialog messageDialog;

    InputResultHandler(MessageDialog messageDialog) {
        this.messageDialog = messageDialog;
    }

    @Override
    public void onTextUpdate(String text) {
        if (TextUtils.isEmpty(text)) {
            this.messageDialog.dismiss();
            return;
        }
        this.messageDialog.setMessage(text);
    }
}
