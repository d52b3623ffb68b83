/*
 * Routes clicks on a guide page's skip and experience buttons to the fragment's finish(true),
 * which moves on to the next screen.
 */
package com.zallarix.ccplayer.servicemodules.appguide;

import android.view.View;

class AppGuideClickListener implements View.OnClickListener {

    final AppGuideFragment fragment;

    AppGuideClickListener(AppGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finish(true);
    }
}
