/*
 * More icon of the circle's title bar: delegates to the fragment to open the circle's info page.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.fragments;

import android.view.View;

/** More icon: opens the circle's info page. */
class RightMoreClickListener implements View.OnClickListener {
    final YXCircleFragment fragment;

    RightMoreClickListener(YXCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment decides how the info page is opened.
        fragment.openCircleInfo();
    }
}
