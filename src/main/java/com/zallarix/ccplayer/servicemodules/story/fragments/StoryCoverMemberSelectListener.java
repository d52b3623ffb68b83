/*
 * Returns a chosen cover to the activity that opened the cover list. The member's picture URL goes
 * into the cover extra, the result is set to RESULT_OK and the activity finishes.
 */
package com.zallarix.ccplayer.servicemodules.story.fragments;

import android.app.Activity;
import android.content.Intent;

import com.zallarix.ccplayer.servicemodules.story.adapters.StoryCoverAdapter;
import com.zallarix.ccplayer.servicemodules.story.models.StoryCoverMember;

class StoryCoverMemberSelectListener implements StoryCoverAdapter.OnCoverSelectedListener {
    final StoryCoverListFragment fragment;

    StoryCoverMemberSelectListener(StoryCoverListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMemberSelected(StoryCoverMember member) {
        // A null member or a detached fragment is ignored and the screen stays open.
        if (member != null && fragment.getActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("cover", member.getPicUrl());
            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            fragment.getActivity().finish();
        }
    }
}
