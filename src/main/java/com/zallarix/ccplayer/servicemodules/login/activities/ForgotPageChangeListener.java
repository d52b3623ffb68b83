package com.zallarix.ccplayer.servicemodules.login.activities;

import android.support.v4.view.ViewPager;

/**
 * Hands the selected page of the retrieve-password pager to LoginForgotActivity.
 */
class ForgotPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final LoginForgotActivity activity;

    ForgotPageChangeListener(LoginForgotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Only selection is passed on; scroll and state changes keep SimpleOnPageChangeListener's
        // empty defaults.
        activity.onPageSelected(position);
    }
}
