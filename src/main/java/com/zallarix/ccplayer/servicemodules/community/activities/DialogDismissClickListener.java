/*
 * When tapped, dismisses the Dialog it was built with, rather than whatever dialog the activity
 * itself closes through dismissDialog.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final WebSubjectArticleActivity activity;
    final Dialog dialog;

    DialogDismissClickListener(WebSubjectArticleActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
