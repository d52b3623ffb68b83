/*
 * Back button of the circle's title bar: asks the fragment to finish its activity.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.fragments;

import android.view.View;

/** Back button: closes the circle. */
class LeftBackClickListener implements View.OnClickListener {
    final YXCircleFragment fragment;

    LeftBackClickListener(YXCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Delegates to the fragment, which decides how the activity is closed.
        fragment.finishActivity();
    }
}
