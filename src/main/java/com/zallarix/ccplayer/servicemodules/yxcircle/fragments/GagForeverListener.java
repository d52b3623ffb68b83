/*
 * Handles the permanent choice of the gag dialog. It closes the dialog and mutes the member at the
 * stored position with forbidden time -1.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.fragments;

import android.view.View;

/** Gags the member for good (forbidden time -1). */
class GagForeverListener implements View.OnClickListener {
    final CircleMemberListFragment fragment;
    /**
     * Index into the fragment's members list, captured when the dialog was shown.
     */
    final int position;

    GagForeverListener(CircleMemberListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        fragment.gagDialog.dismiss();
        // The member is looked up again at click time, so the position must still be valid in
        // members.
        fragment.muteMember(-1, fragment.members.get(position).getUcId(), position);
    }
}
