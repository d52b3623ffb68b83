/*
 * Forwards a click on another view to the activity's candyBtn through performClick, so both views
 * run candyBtn's click handling.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

class CandyButtonClickListener implements View.OnClickListener {
    final WebSubjectArticleActivity activity;

    CandyButtonClickListener(WebSubjectArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.candyBtn.performClick();
    }
}
