/*
 * Handles the 24-hour choice of the gag dialog. It closes the dialog and asks the fragment to mute
 * the member at the stored list position.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.fragments;

import android.view.View;

/** Gags the member for 24 hours. */
class Gag24HoursListener implements View.OnClickListener {
    final CircleMemberListFragment fragment;
    /**
     * Index into the fragment's members list, fixed when the dialog was built.
     */
    final int position;

    Gag24HoursListener(CircleMemberListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        fragment.gagDialog.dismiss();
        // Passes 24 as the forbidden time; GagForeverListener passes -1 for the same call.
        fragment.muteMember(24, fragment.members.get(position).getUcId(), position);
    }
}
