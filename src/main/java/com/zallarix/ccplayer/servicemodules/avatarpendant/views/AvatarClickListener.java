/*
 * Avatar taps load the user's owned pendants: unless LoginControlActivity.requireLogin returns
 * true, it requests type 16 on page 0, and that response opens the selection dialog.
 */
package com.zallarix.ccplayer.servicemodules.avatarpendant.views;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;

class AvatarClickListener implements View.OnClickListener {
    final PendantFragment fragment;

    AvatarClickListener(PendantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!LoginControlActivity.requireLogin(this.fragment.getContext())) {
            this.fragment.requestPendants(0, "", 16);
        }
    }
}
