/*
 * Cancel choice of the gag dialog: only dismisses it, without muting anyone.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.fragments;

import android.view.View;

/** Closes the gag dialog. */
class GagCancelListener implements View.OnClickListener {
    final CircleMemberListFragment fragment;

    GagCancelListener(CircleMemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Closes the fragment's gag dialog and nothing else.
        fragment.gagDialog.dismiss();
    }
}
