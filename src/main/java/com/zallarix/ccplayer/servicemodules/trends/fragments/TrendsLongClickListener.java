/*
 * Starts publishing a trend on long press when the fragment has an activity and the visitor check
 * does not redirect to login. The long press is reported as consumed in every case.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;

class TrendsLongClickListener implements View.OnLongClickListener {
    TrendsLongClickListener(BaseTrendsFragment base) {
        fragment = base;
    }

    final BaseTrendsFragment fragment;

    @Override
    public boolean onLongClick(View v) {
        if (fragment.getActivity() != null && !LoginControlActivity.redirectIfVisitor(fragment.getActivity(), null,
                EBLogin.FROM_TRENDS)) {
            fragment.startPublish((View) null);
        }
        return true;
    }
}
