/*
 * Hands a click to the activity's dismissDialog, so the activity decides what closes; this
 * listener holds no Dialog of its own.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final WebSubjectArticleActivity activity;

    DismissDialogClickListener(WebSubjectArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.dismissDialog();
    }
}
