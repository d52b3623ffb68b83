package com.zallarix.ccplayer.servicemodules.yxcircle.fragments;

import com.zallarix.ccplayer.servicemodules.yxcircle.adapters.CircleMemberAdapter;

/** A member's gag button: remembers whom to gag and offers the gag choices. */
class MemberItemListener implements CircleMemberAdapter.OnItemListener {
    final CircleMemberListFragment fragment;

    MemberItemListener(CircleMemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGagClick(int position) {
        // viewerId keeps the member's uid. The gag choices look the member up again by position
        // and send getUcId.
        fragment.viewerId = fragment.members.get(position).getUid();
        fragment.showGagDialog(position);
    }
}
