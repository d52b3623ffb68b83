/*
 * Closes the given dialog when its view is clicked, and does nothing if no dialog was supplied.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.app.Dialog;
import android.view.View;

class ArticleCloseDialogClickListener implements View.OnClickListener {
    final WebSubjectArticleActivity activity;
    final Dialog dialog;

    ArticleCloseDialogClickListener(WebSubjectArticleActivity webSubjectArticleActivity, Dialog dialog) {
        this.activity = webSubjectArticleActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
