/*
 * Wraps a finish() call on the article activity in a Runnable, so it can be passed wherever a
 * Runnable is accepted.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

class ArticleFinishRunnable implements Runnable {
    final WebSubjectArticleActivity activity;

    ArticleFinishRunnable(WebSubjectArticleActivity webSubjectArticleActivity) {
        this.activity = webSubjectArticleActivity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
