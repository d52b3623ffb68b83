package com.zallarix.ccplayer.servicemodules.community.activities;

/**
 * Closes the activity when run, for example when posted to run later.
 */
class WebSubjectArticleActivity$9 implements Runnable {
    final WebSubjectArticleActivity activity;

    WebSubjectArticleActivity$9(WebSubjectArticleActivity webSubjectArticleActivity) {
        this.activity = webSubjectArticleActivity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
