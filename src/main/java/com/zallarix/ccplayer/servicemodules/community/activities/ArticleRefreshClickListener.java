/*
 * Starts a pull-down refresh of the article activity when the attached view is clicked, for
 * example from a retry button.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

class ArticleRefreshClickListener implements View.OnClickListener {
    final WebSubjectArticleActivity activity;

    ArticleRefreshClickListener(WebSubjectArticleActivity webSubjectArticleActivity) {
        this.activity = webSubjectArticleActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.pullDownToRefresh();
    }
}
