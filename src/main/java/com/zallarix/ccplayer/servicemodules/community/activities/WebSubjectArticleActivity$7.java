package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

/**
 * A tap on this view starts the same refresh as a pull-down.
 */
class WebSubjectArticleActivity$7 implements View.OnClickListener {
    final WebSubjectArticleActivity activity;

    WebSubjectArticleActivity$7(WebSubjectArticleActivity webSubjectArticleActivity) {
        this.activity = webSubjectArticleActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.pullDownToRefresh();
    }
}
